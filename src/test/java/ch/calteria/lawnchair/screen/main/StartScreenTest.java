/*
 * Robolectric tests of MainActivityBase, the start screen. They cover the timed loading screen,
 * the three-page pager and the bottom bars it swaps, the skip button's interstitial path, share,
 * apply and download, the follow-up notification, the tap hint and the step indicator. Every ad
 * request here is answered with no ad, so the ad flows always end in their failure branches.
 * Checks read log messages under the tags "Analytics", "InfoAds" and "NoFillAdNetwork". The static
 * helpers are also used by MainScreenTest.
 */
package ch.calteria.lawnchair.screen.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ch.calteria.lawnchair.util.LoadingProgressBar;

import com.themejunky.launcher.os12hd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * The intent parameter lets a test launch the screen with extras, such as the notification's
     * isFromPush.
     */
    static MainActivityBase start(Intent intent) {
        return Robolectric.buildActivity(MainActivityBase.class, intent).setup().get();
    }

    static MainActivityBase start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivityBase.class));
    }

    /**
     * ShadowLog keeps messages for the whole test unless cleared, so this returns everything
     * logged under the tag so far.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * This registers a ResolveInfo for the ACTION_MAIN plus CATEGORY_HOME query, the same query
     * setPositionOfLauncher runs. Apps are returned in registration order, so the first one added
     * has index 0.
     */
    static void addHomeApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Home";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), info);
    }

    static ViewPager pager(Activity activity) {
        return (ViewPager) activity.findViewById(R.id.viewPager);
    }

    /**
     * A ViewGroup draws its last child last, so a bar that is the final child is the one shown on
     * top of its siblings.
     */
    static boolean inFront(Activity activity, int id) {
        View bar = activity.findViewById(id);
        ViewGroup parent = (ViewGroup) bar.getParent();
        return parent.getChildAt(parent.getChildCount() - 1) == bar;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsLoadingThenPagerAndLogsFirstEntryOnce() {
        MainActivityBase activity = start();
        assertFalse(activity.getSupportActionBar().isShowing());
        View loading = activity.findViewById(R.id.loadingScreenId);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The pager is already filled with its three pages while the loading screen covers it.
        assertEquals(3, pager(activity).getAdapter().getCount());

        // StartProgressBar advances one step every 30 ms. With a max of 100 it shows 0% to 100%
        // over 101 steps, about 3 s. After showing 100, the check 100 < 100 fails and the loading
        // screen goes GONE, so 5 s is enough.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ProgressBar bar = (ProgressBar) activity.findViewById(com.facebook.ads.R.id.progressBar);
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals("100%", text(activity, R.id.textLoading));
        assertEquals(View.GONE, loading.getVisibility());
        // The container is still hidden right after loading ends and is checked again one second
        // later.
        assertEquals(View.GONE, activity.findViewById(R.id.container).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        assertTrue(logs("Analytics").contains("Themes | Buttons | Is First Entry"));

        // Preferences survive across activities within one test, so this second start sees the
        // first-entry key already set to false and logs no event.
        ShadowLog.clear();
        start();
        assertFalse(logs("Analytics").contains("Themes | Buttons | Is First Entry"));
    }

    @Test
    public void pageChangesSwitchBarsAndAskForSwipeAds() {
        MainActivityBase activity = start();
        ViewPager pager = pager(activity);
        pager.setCurrentItem(1);
        assertTrue(inFront(activity, R.id.mBottom_download));
        assertEquals(activity.getString(R.string.download1), text(activity, R.id.txt_download));
        assertEquals(View.GONE, activity.findViewById(R.id.img_shake).getVisibility());
        assertTrue(logs("Analytics").contains("Themes | Buttons | Swipe from page 1 to page 2"));

        pager.setCurrentItem(2);
        assertEquals(activity.getString(R.string.download2), text(activity, R.id.txt_download));

        pager.setCurrentItem(0);
        assertTrue(inFront(activity, R.id.mBottom_apply));
        View share = activity.findViewById(R.id.img_shake);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertNotNull(share.getAnimation());
        // Each of the three page changes makes the ads manager log one "request flow swipe"
        // message under the tag set by c("InfoAds").
        assertEquals(3, logs("InfoAds").stream().filter(m -> m.startsWith("request flow swipe")).count());
    }

    @Test
    public void skipToFirstOfferWaitsForInterstitialThenFailsBackToSwipe() {
        MainActivityBase activity = start();
        // Skip on page 0 moves to page 1 and starts LoadingProgressBar, because the interstitial
        // is asked for with the wait screen shown.
        activity.findViewById(R.id.txt_skip).performClick();
        assertEquals(1, pager(activity).getCurrentItem());
        Intent wait = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingProgressBar.class.getName(), wait.getComponent().getClassName());

        // While the interstitial is pending, page changes leave the bars alone.
        pager(activity).setCurrentItem(2);
        // The apply bar stays in front even though page 2 is selected, because the interstitial
        // has not answered yet.
        assertTrue(inFront(activity, R.id.mBottom_apply));

        // Building the wait screen runs its onCreate, which calls onWaitScreenShown and releases
        // the pending request.
        LoadingProgressBar waitScreen = Robolectric.buildActivity(LoadingProgressBar.class, wait).setup().get();
        assertEquals(activity.getString(R.string.ad_please_wait),
                ((TextView) ((ViewGroup) waitScreen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        // Each no-ad answer is posted to the main looper. Idling delivers the first one, whose
        // retry posts the second, until the listener is told of the failure.
        ShadowLooper.idleMainLooper();
        assertTrue(waitScreen.isFinishing());
        // The facebook unit is logged first, so FACEBOOK was the network asked for and ADMOB the
        // fallback. Each request carries the test devices recorded for its network.
        assertEquals(List.of("interstitial facebook-placement test devices [4203ac3c-525f-4883-8517-443587ba0c83]",
                "interstitial admob-interstitial-unit test devices [218B019204A8600B6645F546390E63CD]"), logs("NoFillAdNetwork"));
        // After the failure the screen asks for the swipe flow again, so that message is the
        // latest InfoAds entry.
        assertTrue(logs("InfoAds").get(logs("InfoAds").size() - 1).startsWith("request flow swipe"));

        // Skip on the last page shows no interstitial and must leave page changes working.
        activity.findViewById(R.id.txt_skip).performClick();
        // This page change must swap the bars again, showing that no pending state was left
        // blocking them.
        pager(activity).setCurrentItem(1);
        assertTrue(inFront(activity, R.id.mBottom_download));
    }

    @Test
    public void shareOpensChooserWithShareText() {
        MainActivityBase activity = start();
        activity.findViewById(R.id.img_shake).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.app_name), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void applyOpensThisLauncherOrFirstHomeAndSchedulesFollowUpOnce() {
        // With only this app registered, no package matches setPositionOfLauncher's search, so the
        // position stays 0.
        addHomeApp("com.other.home");
        MainActivityBase first = start();
        // On page 0 the download layout performs the apply action.
        first.findViewById(R.id.layout_download).performClick();
        assertEquals("com.other.home", shadowOf(first).getNextStartedActivity().getPackage());
        // Within 15 simulated seconds the screen finishes and stores shownPush and a nonzero
        // firstPush time.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertTrue(first.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("shownPush", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getLong("firstPush", 0) > 0);

        // The matching app is added second and gets index 1, so the last-match loop picks it over
        // com.other.home at index 0.
        addHomeApp("com.themejunky.launcher.home");
        MainActivityBase activity = start();
        activity.findViewById(R.id.layout_apply).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals("com.themejunky.launcher.home", home.getPackage());
        // shownPush is already true from the first run, and this time the activity is still
        // running after the same 15 s.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void downloadOpensTheOfferOfThePage() {
        MainActivityBase activity = start();
        pager(activity).setCurrentItem(1);
        // Page 1 and page 2 each open a different store link through the same download layout.
        activity.findViewById(R.id.layout_download).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.keyboard.plus.themekey.bigbuttons"),
                shadowOf(activity).getNextStartedActivity().getData());
        pager(activity).setCurrentItem(2);
        activity.findViewById(R.id.layout_download).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.livewallpaper.redhearts"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void followUpNotificationOpensStartScreenOnFirstOffer() throws Exception {
        addHomeApp("com.other.home");
        start().findViewById(R.id.layout_apply).performClick();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Nothing is posted after 34 simulated seconds but one notification is posted by 35, so
        // the follow-up comes due within that last second.
        ShadowLooper.idleMainLooper(34, TimeUnit.SECONDS);
        assertEquals(0, manager.getActiveNotifications().length);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Notification notification = manager.getActiveNotifications()[0].getNotification();
        assertEquals("Are you ready for more?", notification.extras.getString(Notification.EXTRA_TITLE));

        // getSavedIntent returns the intent wrapped by the PendingIntent, which carries isFromPush
        // set to true.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("isFromPush", false));
        ShadowLog.clear();
        // Opened from the notification, the screen starts on page 1 with the download bar in
        // front. It asks for no ad flow and cancels the notification.
        MainActivityBase activity = start(tap);
        assertEquals(1, pager(activity).getCurrentItem());
        assertTrue(inFront(activity, R.id.mBottom_download));
        assertEquals(activity.getString(R.string.download1), text(activity, R.id.txt_download));
        assertTrue(logs("InfoAds").stream().noneMatch(m -> m.startsWith("request flow")));
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    public void tappingPagerImageHintsToSwipeOnce() {
        MainActivityBase activity = start();
        // Idling lets the pager lay out its pages, so child 0 exists before it is clicked.
        ShadowLooper.idleMainLooper();
        View page = pager(activity).getChildAt(0);
        page.performClick();
        page.performClick();
        assertEquals("Swipe to see the offers!", ShadowToast.getTextOfLatestToast());
        // Two taps produce only one toast, which is the hint shown once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(logs("Analytics").stream().anyMatch(m -> m.startsWith("Themes | Buttons | Screen clicked on page")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stepIndicatorMarksTheCurrentPage() {
        MainActivityBase activity = start();
        View steps = activity.findViewById(R.id.step_view);
        pager(activity).setCurrentItem(2);
        // Idling lets the page change draw. The indicator redraws from view-tree scroll changes
        // rather than from a pager listener.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Bitmap bitmap = Bitmap.createBitmap(steps.getWidth(), steps.getHeight(), Bitmap.Config.ARGB_8888);
        steps.draw(new Canvas(bitmap));
        // StepIndicator uses radius = height/4 and spaces its dots 4·radius = height apart. With
        // three dots, dot 1 is at the centre and dot 2 is one height to the right. For example, a
        // height of 40 gives a radius of 10 and a spacing of 40.
        float gap = steps.getHeight();
        int y = steps.getHeight() / 2;
        int x = steps.getWidth() / 2;
        // Page 2 is current, so the centre dot is grey and the dot one gap to the right has the
        // marked colour.
        assertEquals(android.graphics.Color.LTGRAY, bitmap.getPixel(x, y));
        assertEquals(android.graphics.Color.rgb(0x15, 0x65, 0xC0), bitmap.getPixel((int) (x + gap), y));
    }
}
