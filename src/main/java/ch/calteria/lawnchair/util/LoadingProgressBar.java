package ch.calteria.lawnchair.util;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The "please wait" screen shown while an interstitial is asked for. */
public class LoadingProgressBar extends Activity {

    /** The wait screen on display. */
    public static LoadingProgressBar go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("message"));
        setContentView(message);
        // Set before the pending request runs, so an ad close can finish this screen. It is never
        // cleared.
        go = this;
        SmartAdInterstitial.onWaitScreenShown();
    }
}
