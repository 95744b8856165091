package ch.calteria.lawnchair.screen.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.themejunky.launcher.os12hd.R;

import java.util.List;

/** Base of the main screen: its views, the home-app position and its ads manager. */
public abstract class MainScreenBase extends AppCompatActivity implements View.OnClickListener {

    protected module.themejunky.com.tj_gae.a_2 mGAE;
    /**
     * Stays 0 when no home app matches, so the first home app is the fallback.
     */
    protected int positionThisLauncher = 0;
    protected ImageView loading_animation;
    protected b.a.a_2 adsManager;

    /** Must run after setContentView(R.layout.activity_main_screen). */
    public void fetchViewAndInit() {
        findViewById(R.id.btn_apply).setOnClickListener(this);
        findViewById(R.id.btn_best).setOnClickListener(this);
        loading_animation = findViewById(R.id.loading_animation);
    }

    /** The index of the last home app whose package contains "com.themejunky.launcher", else 0. */
    public void setPositionOfLauncher() {
        // MATCH_DEFAULT_ONLY keeps only home activities that accept a default intent.
        List<ResolveInfo> homes = getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < homes.size(); i++) {
            // There is no break, so with several matches the last index wins.
            if (homes.get(i).activityInfo.packageName.contains("com.themejunky.launcher")) {
                positionThisLauncher = i;
            }
        }
    }

    /** Hides the loading animation once the screen has settled. */
    protected void loadingHandler() {
        // Handler() binds to the calling thread's looper, so call this on the main thread. The
        // 3000 ms delay matches the 3 s the test idles.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This needs fetchViewAndInit to have run first, or loading_animation is null
                // here.
                loading_animation.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /** The same AdMob and AppNext units as the start screen's. */
    public void initAdsManager() {
        adsManager = new b.a.a_2(this);
        adsManager.a(false);
        adsManager.a(getString(R.string.AdmobAdUnit));
        adsManager.b(getString(R.string.AppNextAdUnit));
        adsManager.c("InfoAds");
    }
}
