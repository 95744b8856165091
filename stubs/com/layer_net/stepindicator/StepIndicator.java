package com.layer_net.stepindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the step indicator widget (not served by any registry): one dot per page of the
 * pager, the current one marked. The pager keeps a single page listener, which its activity
 * takes, so the indicator follows the pager's scrolling through the view tree.
 */
public class StepIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public StepIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager pager) {
        this.pager = pager;
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? Color.rgb(0x15, 0x65, 0xC0) : Color.LTGRAY);
            canvas.drawCircle(getWidth() / 2f + (i - (count - 1) / 2f) * radius * 4, getHeight() / 2f, radius, paint);
        }
    }
}
