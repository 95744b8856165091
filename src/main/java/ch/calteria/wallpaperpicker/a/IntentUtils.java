/*
 * Helpers that build a view intent from a parsed link and start any intent from a context, adding
 * no flags of their own.
 */
package ch.calteria.wallpaperpicker.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /** The view intent for a link. */
    public static Intent viewIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
