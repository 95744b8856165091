package ch.calteria.lawnchair.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Stuff {

    /** True the first time it is asked for this name on this install, false ever after. */
    public static boolean isFirstEntry(Context context, String name) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean first = preferences.getBoolean("isFirstEntry" + name, true);
        // Written before returning, so one call uses up the first entry. apply() writes to disk
        // later, but later reads already see false.
        preferences.edit().putBoolean("isFirstEntry" + name, false).apply();
        return first;
    }
}
