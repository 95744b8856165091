package ch.calteria.wallpaperpicker.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class e {

    /** The view intent for a link. */
    public static Intent a(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static void a(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
