/*
 * Main screen whose apply button opens the launcher at positionThisLauncher only when the
 * application reports the theme as rewarded, and otherwise shows an unlock dialog. onCreate
 * inflates its layout, calls the inherited setup methods and loads the loading animation with
 * Glide, then reads mGAE and is_first_entry, which gate the mGAE.a calls in the click handlers.
 */
package ch.calteria.lawnchair.screen.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import ch.calteria.lawnchair.retrofit.model.InternalAds;
import ch.calteria.lawnchair.screen.MainApplication;
import ch.calteria.lawnchair.util.Stuff;
import ch.calteria.wallpaperpicker.a.IntentUtils;

import com.bumptech.glide.Glide;
import com.themejunky.launcher.os12hd.R;

import java.util.ArrayList;
import java.util.List;

public class MainScreenActivity extends MainScreenBase{

    /**
     * Holds the last dialog built by popupNonVip; each call creates and shows a new one.
     */
    private AlertDialog alertPopUpVip;

    /**
     * Of these lists only bestList is read here, by the best-theme button, which uses its first
     * store URL.
     */
    private List<InternalAds> bestList = new ArrayList<>();
    private List<InternalAds> bannerList = new ArrayList<>();
    private List<InternalAds> getMoreList = new ArrayList<>();

    private boolean isReturnedFromShare = false;

    /**
     * Computed from this class's simple name, so it is tracked apart from the other screens'
     * checks.
     */
    private boolean is_first_entry;
    private String TAG = "testingLog2";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                if(is_first_entry) {
                    mGAE.a(R.string.analytics_event_push, "Buttons", "Button : \"Apply Theme\"");
                }
                Log.d(TAG, "apply pressed, onCreate");
                    // The rewarded path pins a HOME intent to the package at positionThisLauncher
                    // and confirms with a toast; otherwise the unlock dialog opens.
                    if (((MainApplication) getApplication()).isThemeRewarded()) {
                        Log.d(TAG,"rewarded");
                        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                                .addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY).get(positionThisLauncher).activityInfo.packageName));
                        Toast.makeText(MainScreenActivity.this, "Theme applied successfully!", Toast.LENGTH_LONG).show();
                    }
                    else{
                        Log.d(TAG,"not rewarded");
                        popupNonVip();
                    }
                break;
            case R.id.btn_best:
                if(is_first_entry) {
                    mGAE.a(R.string.analytics_event_push, "Buttons", "Button : \"Our Best Theme\"");
                }
                // With an empty bestList this falls back to a fixed store listing; otherwise the
                // first entry's store URL opens.
                IntentUtils.startActivity(MainScreenActivity.this, IntentUtils.viewIntent(bestList.size() > 0 ? bestList.get(0).getStoreUrl() : "https://play.google.com/store/apps/details?id=com.themejunky.launchers"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("infadsw", "MainScreenActivity - onCreate");
        setContentView(R.layout.activity_main_screen);

        getSupportActionBar().hide();

        fetchViewAndInit();

        setPositionOfLauncher();

        loadingHandler();
        // Glide loads the raw loading_launcher resource into loading_animation, which lets an
        // animated image play.
        Glide.with(MainScreenActivity.this).load(R.raw.loading_launcher).into(loading_animation);

        Log.d("Wadas", "onCreate");

        initAdsManager();

        // mGAE and is_first_entry are set last; the click handlers read them only after onCreate
        // returns.
        mGAE = ((MainApplication) getApplication()).mGAEA;
        is_first_entry = Stuff.isFirstEntry(this, MainScreenActivity.class.getSimpleName());
        Log.d(TAG, "is_first_entry MainScreenActivity " + is_first_entry);
    }


    public void popupNonVip() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainScreenActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.custom_nonvip, null);
        alertDialogBuilder.setView(dialogView);
        alertPopUpVip = alertDialogBuilder.create();
        alertPopUpVip.show();

        // The unlock button's handler only calls mGAE.a, and only on a first entry.
        dialogView.findViewById(R.id.btnUnlockTheme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(is_first_entry) {
                    mGAE.a(R.string.analytics_event_push, "Buttons", "Button : \"Apply Theme Unlock Theme\"");
                }

            }
        });

    }
}
