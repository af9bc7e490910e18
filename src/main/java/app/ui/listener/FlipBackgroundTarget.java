/*
 * Glide target that puts one loaded image behind both the hour and the minute flip views, then
 * reports slot 5 as done.
 */
package app.ui.listener;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.briroria.lcdclock.view.ClockActivity;

public class FlipBackgroundTarget extends SimpleTarget<Drawable> {
    public final ClockActivity activity;

    public FlipBackgroundTarget(ClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) resource;
        // The plain background colour is made transparent before the flip-text background is
        // applied, so the image is not covered by the view's colour.
        ClockActivity.getHourFlip(activity).setBackgroundColor(Color.TRANSPARENT);
        ClockActivity.getHourFlip(activity).setFlipTextBackground(drawable);
        ClockActivity.getMinuteFlip(activity).setBackgroundColor(Color.TRANSPARENT);
        ClockActivity.getMinuteFlip(activity).setFlipTextBackground(drawable);
        // Slot 5 is reported once, after both flip views are updated.
        ClockActivity.markSegmentDoneOf(activity, 5);
    }
}
