package adnetwork;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the ad networks behind SmartAdInterstitial (none can be reached here): every
 * interstitial request is logged and answered later, on the main thread, with no ad.
 */
public class NoFillAdNetwork {

    /** How a request ends: an ad shown and closed, or no ad. */
    public interface Callback {
        void onAdClosed();

        void onNoAd();
    }

    public static void requestInterstitial(String unit, Set<String> testDevices, final Callback callback) {
        Log.d("NoFillAdNetwork", "interstitial " + unit + " test devices " + testDevices);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onNoAd();
            }
        });
    }
}
