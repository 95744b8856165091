/*
 * Robolectric tests of MainScreenActivity. The loading animation loads and then hides, apply is
 * blocked behind a popup until the reward flag is stored, and the best-theme button opens a fixed
 * store link. Home-app registration and log reading come from StartScreenTest. Each test keeps its
 * controller so @After can destroy that activity.
 */
package ch.calteria.lawnchair.screen.main;

import static ch.calteria.lawnchair.screen.main.StartScreenTest.addHomeApp;
import static ch.calteria.lawnchair.screen.main.StartScreenTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.themejunky.launcher.os12hd.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * This holds the running test's activity, so destroy() can tear it down after each test.
     */
    private ActivityController<MainScreenActivity> controller;

    private MainScreenActivity start() {
        controller = Robolectric.buildActivity(MainScreenActivity.class).setup();
        return controller.get();
    }

    /** Destroying the screen clears its Glide request, which the next test would otherwise wait on. */
    @After
    public void destroy() {
        controller.destroy();
    }

    @Test
    public void opensWithLoadingAnimationThatHides() throws Exception {
        MainScreenActivity activity = start();
        assertFalse(activity.getSupportActionBar().isShowing());
        ImageView animation = (ImageView) activity.findViewById(R.id.loading_animation);
        // Glide decodes off the main thread, so the test polls for up to 100 × 50 ms = 5 s of real
        // time. It idles the looper each round so the loaded drawable is delivered.
        for (int i = 0; i < 100 && animation.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(animation.getDrawable());
        assertEquals(View.VISIBLE, animation.getVisibility());
        // loadingHandler posts its hide task 3000 ms ahead, so idling exactly 3 simulated seconds
        // runs it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, animation.getVisibility());
    }

    @Test
    public void applyNeedsTheReward() {
        // The home app is registered before start(), so the home-activity query made on that
        // screen can find it.
        addHomeApp("com.themejunky.launcher.home");
        MainScreenActivity activity = start();
        activity.findViewById(R.id.btn_apply).performClick();
        // A null result means no activity was started while the reward flag was still false.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btnUnlockTheme).performClick();
        // The popup's unlock button is checked only through the analytics event it logs.
        assertTrue(logs("Analytics").contains("Push | Buttons | Button : \"Apply Theme Unlock Theme\""));

        // commit() writes synchronously, so the next click reads true. isThemeRewarded otherwise
        // defaults to false.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isThemeRewarded", true).commit();
        activity.findViewById(R.id.btn_apply).performClick();
        // Once rewarded, apply starts the registered home app and confirms with a toast.
        assertEquals("com.themejunky.launcher.home", shadowOf(activity).getNextStartedActivity().getPackage());
        assertEquals("Theme applied successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bestThemeOpensFixedStoreLinkWhenListIsEmpty() {
        // No home app or best-theme list is set up here, so the fixed link is the only outcome.
        MainScreenActivity activity = start();
        activity.findViewById(R.id.btn_best).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.themejunky.launchers"), view.getData());
    }
}
