package b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

import b.a.a.a_2.a_3;

/**
 * Stand-in for the maker's ads manager (not served by any registry). No ad network is reached
 * here: each request is logged under the tag and answered with loadInterFailed() on the main
 * thread, after the caller's code has returned.
 */
public class a_2 {
    private a_3 listener;
    private String admobUnit, appNextUnit, tag = "a_2";

    public a_2(Context context) {
    }

    public void a(a_3 listener) {
        this.listener = listener;
    }

    public void a(boolean flag) {
    }

    public void a(String admobUnit) {
        this.admobUnit = admobUnit;
    }

    public void b(String appNextUnit) {
        this.appNextUnit = appNextUnit;
    }

    public void c(String tag) {
        this.tag = tag;
    }

    /** Asks for an interstitial from the networks in that order, for the flow. */
    public void a(List<String> networks, String flowId) {
        Log.d(tag, "request flow " + flowId + " from " + networks + " (admob " + admobUnit + ", appnext " + appNextUnit + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.loadInterFailed();
            }
        });
    }
}
