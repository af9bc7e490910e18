/*
 * Glide target that sets a loaded image as the background of the layout given to its constructor.
 * Unlike the other clock targets, it reports no slot number to the activity.
 */
package app.ui.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.briroria.lcdclock.view.ClockActivity;

public class ClockBackgroundTarget extends SimpleTarget<Drawable> {
    public final ConstraintLayout layout;

    /**
     * Only the layout is kept; the activity argument is not stored.
     */
    public ClockBackgroundTarget(ClockActivity activity, ConstraintLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        Drawable drawable = (Drawable) resource;
        layout.setBackground(drawable);
    }
}
