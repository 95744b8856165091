package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's compat activity (no registry serves it): a plain Activity
 * whose support action bar hands on to the framework's action bar.
 */
public class c extends Activity {

    public a getSupportActionBar() {
        return new a();
    }

    /** The support action bar; b() hides it. */
    public class a {
        public void b() {
            getActionBar().hide();
        }
    }
}
