/*
 * Runs a three-page onboarding screen: a ViewPager with a step indicator, a bottom bar that
 * switches between an apply panel on the first page and a download panel on the others, and
 * buttons to skip, share, apply the launcher or open store listings. onCreate inflates the layout
 * and calls fetchViewAndInit, which wires views, listeners, the pager and adsManager; a launch
 * carrying the "isFromPush" extra then jumps straight to the second page. Page changes, clicks and
 * interstitial callbacks share currentPage, previousPage and isSkipPressed, and a skip from the
 * first page leaves isSkipPressed set until the interstitial callbacks for transaction id 10 clear
 * it. Calls to mGAE.a run only when is_first_entry is true, apart from the download taps on the
 * second and third pages.
 */
package ch.calteria.lawnchair.screen.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.SharedPreferencesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.calteria.lawnchair.screen.MainApplication;
import ch.calteria.lawnchair.util.LoadingProgressBar;
import ch.calteria.lawnchair.util.SmartAd;
import ch.calteria.lawnchair.util.SmartAdInterstitial;
import ch.calteria.lawnchair.util.StartProgressBar;
import ch.calteria.lawnchair.util.Stuff;

import com.layer_net.stepindicator.StepIndicator;
import com.themejunky.launcher.os12hd.R;

import java.util.Arrays;
import java.util.List;

/**
 * Serves as its own click listener, SmartAdInterstitial listener and b.a.a.a_2.a_3 callback
 * target; the empty callbacks below only satisfy those interfaces.
 */
public class MainActivityBase extends AppCompatActivity implements View.OnClickListener, b.a.a.a_2.a_3, SmartAdInterstitial.OnSmartAdInterstitialListener{

    /**
     * Starts as this activity; the skip button hands it to
     * SmartAdInterstitial.showAdWidthCallback, so a subclass that assigns another listener takes
     * over the close and fail callbacks for transaction 10.
     */
    protected SmartAdInterstitial.OnSmartAdInterstitialListener adInsterstitialListener = this;

    public b.a.a_2 adsManager;
    /**
     * Passed with the flow name "swipe" on every adsManager.a call in this class; Arrays.asList
     * backs it with an array, so the list is fixed-size.
     */
    protected List<String> flowAds = Arrays.asList(
            "admob",
            "appnext"
    );

    private RelativeLayout container;
    private LinearLayout layout_apply, layout_download;
    private LinearLayout  mBottom_apply,mBottom_download;
    private StepIndicator stepView;
    private TextView txt_download, txt_skip;
    private ImageView img_shake;
    private ViewPager viewPager;
    /**
     * The skip button sets it true only when leaving the first page and false from any other page;
     * the close and fail callbacks for transaction 10 also clear it. While true, onPageSelected
     * bypasses its whole switch.
     */
    protected boolean isSkipPressed = false;

    protected module.themejunky.com.tj_gae.a_2 mGAE;
    /**
     * Index into the HOME activity list from PackageManager; stays 0, the first entry, when
     * setPositionOfLauncher finds no matching package.
     */
    protected int positionThisLauncher = 0;

    private String TAG = "testingLog2";
    /**
     * Both hold 1-based page numbers (pager position plus one) and start at 1 to match the first
     * page.
     */
    private int currentPage = 1;
    private int previousPage = 1;
    /**
     * Set once per activity by Stuff.isFirstEntry keyed on this class's simple name; false until
     * fetchViewAndInit reaches that call, and it gates the mGAE.a calls below.
     */
    private boolean is_first_entry;

    private com.theme.junky.pushnotificationlib.a_2 managerPush = new com.theme.junky.pushnotificationlib.a_2();

    protected View nLoadingScreenId;
    protected ImageView imageView;
    protected TextView textLoading;
    protected ProgressBar progressBar;

    /**
     * Fills the adapter with three images, links the step indicator to the pager, and installs the
     * page listener that drives the bottom bar; it passes mGAE to the adapter, so mGAE must be set
     * first.
     */
    private void initViewPager() {
        final ViewPagerAdapter adapter = new ViewPagerAdapter(MainActivityBase.this, mGAE);
        // Array order is page order, so position 0 shows R.mipmap.three and position 2 shows
        // R.mipmap.two.
        Integer[] listing = {
                R.mipmap.three,
                R.mipmap.one,
                R.mipmap.two,};

        adapter.setData(listing);

        viewPager.setAdapter(adapter);

        // attaching the view pager to our step view
        stepView.setupWithViewPager(viewPager);
        stepView.setClickable(false);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts to 1-based: swiping from position 0 to 1 sets currentPage to 2 and logs
                // "from page 1 to page 2", since previousPage still holds the old value here.
                currentPage = position + 1;
                Log.d(TAG, "Swipe from page" + " " + previousPage + " " + "to page" + " " + currentPage + " " + "isSkipPressed" + " " + isSkipPressed);
                if(is_first_entry) {
                    mGAE.a(R.string.analytics_event_themes, "Buttons", "Swipe from page" + " " + previousPage + " " + "to page" + " " + currentPage);

                }
                // Updated only after the log and the mGAE.a call so both can report the page being
                // left.
                previousPage = currentPage;

                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                SmartAd.addTestDevice(SmartAd.ADMOB, "215F1D397D30505DAF2BEBCA0D6B87C0");
                SmartAd.addTestDevice(SmartAd.FACEBOOK, "4203ac3c-525f-4883-8517-443587ba0c83");

                // A skip from the first page sets the flag before moving to position 1, so that
                // landing neither calls adsManager.a nor changes the bottom panel or texts; the
                // skip's own interstitial is shown instead.
                if (!isSkipPressed) {
                    switch (position) {
                        // First page: the apply panel comes to the front and the share image
                        // appears running the shake animation loaded above.
                        case 0:
                            adsManager.a(flowAds, "swipe");
                            mBottom_apply.bringToFront();
                            txt_skip.setVisibility(View.GONE);
                            txt_download.setText(getString(R.string.download3));
                            img_shake.setVisibility(View.VISIBLE);
                            img_shake.startAnimation(anim);
                            break;
                        // Second and third pages bring the download panel forward with their own
                        // label, hide the share image and stop its shake.
                        case 1:
                            if(!getIntent().getBooleanExtra("isFromPush", false)){
                                adsManager.a(flowAds, "swipe");
                            }
                            mBottom_download.bringToFront();
                            txt_download.setText(getString(R.string.download1));
                            txt_skip.setVisibility(View.GONE);
                            img_shake.setVisibility(View.GONE);
                            img_shake.clearAnimation();
                            break;
                        case 2:
                            adsManager.a(flowAds, "swipe");
                            mBottom_download.bringToFront();
                            txt_download.setText(getString(R.string.download2));
                            txt_skip.setVisibility(View.GONE);
                            img_shake.setVisibility(View.GONE);
                            img_shake.clearAnimation();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void afterInterstitialIsClosed(String flowId) {
    }

    /**
     * Must run after setContentView, since every view field here comes from findViewById on the
     * inflated layout. Order matters: mGAE is read before initViewPager hands it to the adapter,
     * and adsManager exists before onCreate may move the pager to the second page, whose
     * page-selected handler calls it.
     */
    public void fetchViewAndInit() {
        viewPager = findViewById(R.id.viewPager);
        layout_apply = findViewById(R.id.layout_apply);
        layout_download = findViewById(R.id.layout_download);
        mBottom_apply = findViewById(R.id.mBottom_apply);
        mBottom_download = findViewById(R.id.mBottom_download);
        stepView = findViewById(R.id.step_view);
        txt_download = findViewById(R.id.txt_download);
        txt_skip = findViewById(R.id.txt_skip);
        img_shake = findViewById(R.id.img_shake);

        container = findViewById(R.id.container);
        textLoading = findViewById(R.id.textLoading);
        progressBar = findViewById(com.facebook.ads.R.id.progressBar);
        imageView = findViewById(R.id.imageView1);
        nLoadingScreenId = findViewById(R.id.loadingScreenId);

        txt_skip.setOnClickListener(this);
        img_shake.setOnClickListener(this);
        layout_apply.setOnClickListener(this);
        layout_download.setOnClickListener(this);
        mGAE = ((MainApplication) getApplication()).mGAEA;
        loadingBanner();
        startGifLoading();
        setPositionOfLauncher();

        initViewPager();
        initAdsManager();

        // Assigned after the pager and ads setup; the handlers that read it run only on later page
        // changes and clicks.
        is_first_entry = Stuff.isFirstEntry(this, MainActivityBase.class.getSimpleName());
        if(is_first_entry){
            mGAE.a(R.string.analytics_event_themes, "Buttons", "Is First Entry");
        }

        Log.d(TAG, "is_first_entry Mainactivity " + is_first_entry);
    }

    /**
     * Builds adsManager around this activity and gives it the two ad-unit ids from string
     * resources plus the "InfoAds" name; it must run before any adsManager.a(flowAds, ...) call so
     * the field is not null.
     */
    public void initAdsManager() {
        adsManager = new b.a.a_2(this);
        adsManager.a(this);
        adsManager.a(false);

        adsManager.a(getString(R.string.AdmobAdUnit));
        adsManager.b(getString(R.string.AppNextAdUnit));
        adsManager.c("InfoAds");

        Log.d(TAG, "init done");
    }

    /**
     * Left empty, so these interface callbacks have no effect on this screen.
     */
    @Override
    public void loadInterFailed() {

    }

    @Override
    public void loadedInterAds() {

    }

    /**
     * Shows container 6000 ms after the call, through a Handler bound to the calling thread's
     * looper, which is the main thread when reached from onCreate.
     */
    protected void loadingBanner() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("testttt", "banner started");
                container.setVisibility(View.VISIBLE);
            }
        }, 6000);
    }

    @Override
    public void onClick(View v) {
        SmartAd.addTestDevice(SmartAd.ADMOB, "215F1D397D30505DAF2BEBCA0D6B87C0");
        SmartAd.addTestDevice(SmartAd.FACEBOOK, "4203ac3c-525f-4883-8517-443587ba0c83");
        switch (v.getId()){
            case R.id.txt_skip:
                if(is_first_entry) {
                    mGAE.a(R.string.analytics_event_themes, "Buttons", "Skip button pressed on page" + " " + currentPage);
                }
                Log.d(TAG, "Skip button pressed on page" + " " + currentPage + " " + "isSkipPressed" + " " + isSkipPressed);
                // Set only when the skip lands on page 1, where the interstitial below clears it.
                isSkipPressed = viewPager.getCurrentItem() == 0;
                // Example: on the first page getCurrentItem is 0, the flag becomes true and the
                // pager moves to 1; from position 1 it moves to 2 with the flag false; from
                // position 2 the request for 3 is clamped by ViewPager to the last page, so
                // nothing changes.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

                // True only after a skip from the first page; the interstitial carries transaction
                // id 10, which the close and fail callbacks below match to clear isSkipPressed.
                if(viewPager.getCurrentItem() == 1){
                    SmartAdInterstitial.showAdWidthCallback(this, getString(R.string.ad_please_wait), SmartAd.FACEBOOK, getString(R.string.AdmobAdUnit), getString(R.string.FacebookAdUnit),
                            true, adInsterstitialListener, 10);
                }
                break;
            case R.id.img_shake:
                if(is_first_entry) {
                    mGAE.a(R.string.analytics_event_themes, "Buttons", "Shake button pressed");
                }
                Log.d(TAG, "Shake button pressed");
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
                shareIntent.setType("text/plain");
                // Wraps the share text in a chooser titled with the app name, so the user picks
                // the target app each time.
                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.app_name)));
                break;

            case R.id.layout_apply:
                if(is_first_entry) {
                    mGAE.a(R.string.analytics_event_themes, "Buttons", "Apply button pressed");
                }
                Log.d(TAG, "Apply button pressed");
                // Builds a HOME intent pinned to the package at positionThisLauncher in the
                // queried HOME list, so the launcher chosen by setPositionOfLauncher opens
                // directly.
                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY).get(positionThisLauncher).activityInfo.packageName));
                // The follow-up notification is scheduled at most once: "shownPush" is set as it
                // is scheduled, so later presses skip it. The activity finishes 15 seconds after
                // the press.
                if(!PreferenceManager.getDefaultSharedPreferences(MainActivityBase.this).getBoolean("shownPush", false)) {
                    SharedPreferencesCompat.EditorCompat.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(MainActivityBase.this).edit().putBoolean("shownPush", true));
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            showNotification(getApplicationContext());
                            finish();
                        }
                    }, 15000);
                }
                break;
            case R.id.layout_download:
                if(is_first_entry) {
                    mGAE.a(R.string.analytics_event_themes, "Buttons", "Download button pressed on page" + " " + currentPage);
                }
                Log.d(TAG, "Download button pressed on page" + " " + currentPage);
                // Items 1 and 2 each open a fixed store listing through ACTION_VIEW, and these
                // mGAE.a calls run whether or not is_first_entry is set.
                if(viewPager.getCurrentItem() == 1){
                    mGAE.a(R.string.analytics_event_themes, "Buttons", getString(R.string.download1) + " " + "Pressed");
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.keyboard.plus.themekey.bigbuttons"));
                    startActivity(myIntent);
                }else if(viewPager.getCurrentItem() == 2){
                    mGAE.a(R.string.analytics_event_themes, "Buttons", getString(R.string.download2) + " " + "Pressed");
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.livewallpaper.redhearts"));
                    startActivity(myIntent);
                }else {
                    if(is_first_entry) {
                        mGAE.a(R.string.analytics_event_themes, "Buttons", "Apply button pressed");
                    }
                    Log.d(TAG, "Apply button pressed");
                    startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY).get(positionThisLauncher).activityInfo.packageName));
                    if(!PreferenceManager.getDefaultSharedPreferences(MainActivityBase.this).getBoolean("shownPush", false)) {
                        SharedPreferencesCompat.EditorCompat.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(MainActivityBase.this).edit().putBoolean("shownPush", true));
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                showNotification(getApplicationContext());
                                finish();
                            }
                        }, 15000);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_start);
        getSupportActionBar().hide();
        fetchViewAndInit();

        // A push launch opens on the second page; setCurrentItem fires onPageSelected while the
        // extra is still present, so case 1 skips its adsManager.a call.
        if(getIntent().getBooleanExtra("isFromPush", false)){
            viewPager.setCurrentItem(1);
            managerPush.a(MainActivityBase.this);
            // Only this landing skips the swipe ad; later visits to page 1 request it.
            getIntent().removeExtra("isFromPush");
            Log.d("testPush", "1");
        }else{
            Log.d("testPush", "2");
        }



    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Matches the id 10 given to the skip interstitial; other ids are ignored. Clearing the flag
     * lets later page changes update the bottom panel again.
     */
    @Override
    public void onSmartAdInterstitialClose(int transactionId) {
        Log.d("InfoAds", "onSmartAdInterstitialClose " + transactionId);
        switch (transactionId) {
            case 10:
                isSkipPressed = false;
                break;
        }
    }

    @Override
    public void onSmartAdInterstitialFail(int transactionId) {
        Log.d("InfoAds", "onSmartAdInterstitialFail " + transactionId);

        // On failure the adsManager.a(flowAds, "swipe") call that onPageSelected bypassed during
        // the skip is made here, before the flag is cleared.
        switch (transactionId) {
            case 10:
                LoadingProgressBar.go.finish();
                adsManager.a(flowAds, "swipe");
                isSkipPressed = false;
                break;
        }
    }

    /**
     * Scans the HOME activity list and keeps the index of the last entry whose package name
     * contains the fragment in the check; with three entries where only index 1 matches,
     * positionThisLauncher becomes 1. The list is queried afresh on each read, so the indexes
     * assume it does not change during the loop.
     */
    public void setPositionOfLauncher(){
        int size = getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY).size();
        for(int i = 0;i<size;i++){
            Log.d("infadsw", getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY).get(i).activityInfo.packageName);
            if(getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY).get(i).activityInfo.packageName.contains("com.themejunky.launcher")){
                 positionThisLauncher = i;
            }
        }
    }

    /**
     * Passes the title, text, icon, timing numbers and this class to managerPush.a, then records
     * shownPush as true and firstPush as the current time in milliseconds; the onClick branches
     * have already set shownPush before their delayed call reaches here.
     */
    public void showNotification(Context context){
        managerPush.a(MainActivityBase.this, true, "Are you ready for more?", "Check out other cool apps, free for download.",
                R.mipmap.ic_launcher, 20L, 60 * 60 * 3L, 0L, "TestPush", MainActivityBase.class);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivityBase.this).edit();
        editor.putBoolean("shownPush", true);
        editor.putLong("firstPush", System.currentTimeMillis());
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * Hands the loading image, progress bar, text and loading-screen view to StartProgressBar, so
     * it must run after fetchViewAndInit has looked them up.
     */
    protected void startGifLoading(){
        new StartProgressBar().startProgressBar(imageView, progressBar, textLoading, nLoadingScreenId);
    }

}
