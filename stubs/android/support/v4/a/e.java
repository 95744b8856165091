package android.support.v4.a;

import android.content.SharedPreferences;

/**
 * Stand-in for the support library's shared preferences compat (no registry serves it): the
 * editor helper applies the edit through the framework.
 */
public class e {

    public static class a_2 {
        private static final a_2 INSTANCE = new a_2();

        public static a_2 a() {
            return INSTANCE;
        }

        public void a(SharedPreferences.Editor editor) {
            editor.apply();
        }
    }
}
