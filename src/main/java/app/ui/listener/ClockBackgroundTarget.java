package app.ui.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;

import b.d.a.g.a.f_2;
import b.d.a.g.b.b_2;

import com.briroria.lcdclock.view.ClockActivity;

public class ClockBackgroundTarget extends f_2 {
    public final ConstraintLayout layout;

    public ClockBackgroundTarget(ClockActivity activity, ConstraintLayout layout) {
        this.layout = layout;
    }

    /**
     * Expects a Drawable and sets it as the layout background; any other resource type throws
     * ClassCastException.
     */
    @Override
    public void a(@NonNull Object resource, @Nullable b_2 transition) {
        Drawable drawable = (Drawable) resource;
        layout.setBackground(drawable);
    }
}
