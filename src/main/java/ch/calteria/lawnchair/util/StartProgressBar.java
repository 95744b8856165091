package ch.calteria.lawnchair.util;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.themejunky.launcher.os12hd.R;

/**
 * The start loading screen: the loading GIF, and the bar running to its end with the percentage
 * beside it; then the loading screen is hidden.
 */
public class StartProgressBar {
    /**
     * This is an instance field, so reusing the object starts from where the last run stopped.
     */
    private int progress = 0;

    public void startProgressBar(ImageView imageView, final ProgressBar progressBar, final TextView textLoading, final View loadingScreen) {
        Glide.with(imageView.getContext()).load(R.raw.loading_launcher).into(imageView);
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                textLoading.setText(progress + "%");
                // Post-increment shows 0 through max. For example, max 100 gives 101 steps 30 ms
                // apart, about 3 s, ending on "100%" before hiding.
                if (progress++ < progressBar.getMax()) {
                    handler.postDelayed(this, 30);
                } else {
                    loadingScreen.setVisibility(View.GONE);
                }
            }
        });
    }
}
