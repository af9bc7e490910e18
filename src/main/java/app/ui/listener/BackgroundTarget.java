/*
 * Glide target that applies one loaded image as the background of the clock's four digit anchors.
 * Like the other ClockActivity targets, it then reports its own slot number, here 6, so the
 * activity can track which skin images have arrived.
 */
package app.ui.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.briroria.lcdclock.view.ClockActivity;

public class BackgroundTarget extends SimpleTarget<Drawable> {
    public final ClockActivity activity;

    public BackgroundTarget(ClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) resource;

        ClockActivity.getHourLeftAnchor(activity).setBackground(drawable);
        ClockActivity.getHourRightAnchor(activity).setBackground(drawable);
        ClockActivity.getMinuteLeftAnchor(activity).setBackground(drawable);
        ClockActivity.getMinuteRightAnchor(activity).setBackground(drawable);
        // Reported only after all four anchors are set, so slot 6 marks the finished group of four
        // rather than any single view.
        ClockActivity.markSegmentDoneOf(activity, 6);
    }
}
