package app.ui.listener;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import b.d.a.g.a.f_2;
import b.d.a.g.b.b_2;

import com.briroria.lcdclock.view.ClockActivity;

public class DigitImageTarget extends f_2 {
    public final ClockActivity activity;

    public DigitImageTarget(ClockActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the loaded image on the analog dial, then reports segment 1 as loaded.
     */
    @Override
    public void a(@NonNull Object resource, @Nullable b_2 transition) {
        Drawable drawable = (Drawable) resource;
        ClockActivity.getAnalogDial(activity).setImageDrawable(drawable);
        ClockActivity.markSegmentDoneOf(activity, 1);
    }
}
