/*
 * Glide target that places the hour hand image on the analog clock. It shifts the hand vertically
 * by the skin layout's hour offset, then reports slot 2 as done.
 */
package app.ui.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.briroria.lcdclock.entity.Skin;
import com.briroria.lcdclock.view.ClockActivity;

public class HourHandTarget extends SimpleTarget<Drawable> {
    public final ClockActivity activity;
    public final Skin.Layout layout;

    public HourHandTarget(ClockActivity activity, Skin.Layout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) resource;
        ClockActivity.getAnalogHour(activity).setImageDrawable(drawable);
        // The offset comes from the skin layout given at construction, so each skin can move its
        // hand to line up with the dial centre.
        ClockActivity.getAnalogHour(activity).setTranslationY(layout.getAnalogHandOffset().getHour());
        // Slot 2 is reported only after both the image and the offset are applied.
        ClockActivity.markSegmentDoneOf(activity, 2);
    }
}
