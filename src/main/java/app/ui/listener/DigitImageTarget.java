/*
 * Glide target that shows a loaded image on the activity's analog dial view and then reports slot
 * 1 as done. Each ClockActivity target reports its own slot number once its image is placed.
 */
package app.ui.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.briroria.lcdclock.view.ClockActivity;

public class DigitImageTarget extends SimpleTarget<Drawable> {
    public final ClockActivity activity;

    public DigitImageTarget(ClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) resource;
        ClockActivity.getAnalogDial(activity).setImageDrawable(drawable);
        // Called only after the image is set, so the slot number signals that the view is ready.
        ClockActivity.markSegmentDoneOf(activity, 1);
    }
}
