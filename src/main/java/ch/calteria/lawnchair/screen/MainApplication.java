/*
 * Application class that creates one a_2 object per process in onCreate, stored in a public field,
 * and reads the reward flag from default shared preferences.
 */
package ch.calteria.lawnchair.screen;

import android.app.Application;
import android.preference.PreferenceManager;

import module.themejunky.com.tj_gae.a_2;

public class MainApplication extends Application {

    public a_2 mGAEA;

    @Override
    public void onCreate() {
        super.onCreate();
        mGAEA = new a_2(this);
    }

    /** The stored reward flag: false until a reward is recorded. */
    public boolean isThemeRewarded() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isThemeRewarded", false);
    }
}
