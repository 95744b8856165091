/*
 * Each interstitial request is held as a Runnable in one static field, which is shared across
 * calls. showAdWidthCallback stores it, then either starts LoadingProgressBar, whose onCreate
 * calls onWaitScreenShown, or runs it right away. request tries the networks in array order. Each
 * no-ad answer moves it to the next network. Past the last network it reports a failure to the
 * listener, while a closed ad finishes the wait screen and reports a close. A second call made
 * before the wait screen shows replaces the first pending request.
 */
package ch.calteria.lawnchair.util;

import android.app.Activity;
import android.content.Intent;

import adnetwork.NoFillAdNetwork;

/**
 * Shows an interstitial: the wait screen first, then the asked network's ad, else the other's.
 * The answer comes once the wait screen is up.
 */
public class SmartAdInterstitial {

    public interface OnSmartAdInterstitialListener {
        void onSmartAdInterstitialClose(int transactionId);

        void onSmartAdInterstitialFail(int transactionId);
    }

    private static Runnable pendingRequest;

    public static void showAdWidthCallback(Activity activity, String waitMessage, final int network, final String admobUnit, final String facebookUnit,
                                           boolean showWait, final OnSmartAdInterstitialListener listener, final int transactionId) {
        pendingRequest = new Runnable() {
            @Override
            public void run() {
                // The fallback is the network that was not asked for. For example, FACEBOOK (2)
                // yields ADMOB (1), and any value other than ADMOB also yields ADMOB.
                int other = network == SmartAd.ADMOB ? SmartAd.FACEBOOK : SmartAd.ADMOB;
                request(new int[]{network, other}, 0, admobUnit, facebookUnit, listener, transactionId);
            }
        };
        if (showWait) {
            activity.startActivity(new Intent(activity, LoadingProgressBar.class).putExtra("message", waitMessage));
        } else {
            onWaitScreenShown();
        }
    }

    static void onWaitScreenShown() {
        if (pendingRequest != null) {
            // The field is cleared before the run, so a repeated onWaitScreenShown call, or one
            // with nothing stored, does nothing.
            Runnable request = pendingRequest;
            pendingRequest = null;
            request.run();
        }
    }

    private static void request(final int[] networks, final int index, final String admobUnit, final String facebookUnit,
                                final OnSmartAdInterstitialListener listener, final int transactionId) {
        // With two networks, index reaches 2 only after both answered with no ad.
        if (index == networks.length) {
            listener.onSmartAdInterstitialFail(transactionId);
            return;
        }
        int network = networks[index];
        NoFillAdNetwork.requestInterstitial(network == SmartAd.ADMOB ? admobUnit : facebookUnit, SmartAd.testDevices(network), new NoFillAdNetwork.Callback() {
            @Override
            public void onAdClosed() {
                // The wait screen is absent when showWait was false; the null check covers that
                // case.
                if (LoadingProgressBar.go != null) {
                    LoadingProgressBar.go.finish();
                }
                listener.onSmartAdInterstitialClose(transactionId);
            }

            @Override
            public void onNoAd() {
                request(networks, index + 1, admobUnit, facebookUnit, listener, transactionId);
            }
        });
    }
}
