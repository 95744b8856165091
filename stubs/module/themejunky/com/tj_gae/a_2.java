package module.themejunky.com.tj_gae;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the maker's analytics module (not served by any registry): each event is written
 * to the log, with its name resolved from the string resource; nothing is sent anywhere.
 */
public class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    public void a(int nameRes, String category, String action) {
        Log.i("Analytics", context.getString(nameRes) + " | " + category + " | " + action);
    }
}
