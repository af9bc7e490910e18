/*
 * Draws a two-digit flip card from two stacked text views of equal size. flip() computes the new
 * value with wraparound and puts it on the lower view. It then either sets the value on the upper
 * view at once, or rotates the upper view edge-on and swaps its text when the rotation ends. Only
 * one animation runs at a time, because a new flip ends the previous one first.
 */
package com.briroria.lcdclock.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The page-turning clock's card: the shown value lies on top of the next one, and a flip turns the
 * shown page down to uncover the next value. Values are shown as two digits.
 */
public class FlipLayout extends FrameLayout {

    /**
     * The upper view, the page that turns.
     */
    public TextView mVisibleTextView;
    /**
     * The lower view; it already holds the new value while the upper page turns.
     */
    public TextView mInvisibleTextView;
    /**
     * flip() keeps this in step; setCurrentValue changes it without changing either view's text.
     */
    public int currentValue;
    /**
     * Null until the first animated flip.
     */
    public ObjectAnimator flipAnimator;

    public FlipLayout(Context context) {
        this(context, null);
    }

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInvisibleTextView = createTextView(context);
        mVisibleTextView = createTextView(context);
        // The next value lies below the shown one.
        addView(mInvisibleTextView);
        // Added second, so it is drawn above the other view.
        addView(mVisibleTextView);
    }

    private TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        // Both views fill the card, so the lower one lines up exactly under the upper.
        textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        return textView;
    }

    public TextView getmVisibleTextView() {
        return mVisibleTextView;
    }

    public TextView getmInvisibleTextView() {
        return mInvisibleTextView;
    }

    public void setFLipTextType(Typeface typeface) {
        mVisibleTextView.setTypeface(typeface);
        mInvisibleTextView.setTypeface(typeface);
    }

    public void setFLipTextColor(int color) {
        mVisibleTextView.setTextColor(color);
        mInvisibleTextView.setTextColor(color);
    }

    public void setFlipTextBackground(Drawable drawable) {
        mVisibleTextView.setBackground(drawable);
        Drawable.ConstantState state = drawable.getConstantState();
        // Each view gets its own drawable copy, so bounds and state set by one view do not affect
        // the other. Without a constant state, both views share the one drawable.
        mInvisibleTextView.setBackground(state != null ? state.newDrawable() : drawable);
    }

    public void setCurrentValue(int value) {
        this.currentValue = value;
    }

    /**
     * Advances the value by steps: minutes wrap at 60, hours at 24, or run 1 to 12 in 12-hour mode.
     * With animate the shown page turns down over 500 ms, otherwise the new value shows at once.
     */
    public void flip(int steps, boolean animate, boolean isHour, boolean is24Hour) {
        // max is the count of values and first the lowest value: minutes 0 to 59, hours 0 to 23,
        // or 1 to 12 on the 12-hour clock.
        int max = !isHour ? 60 : (is24Hour ? 24 : 12);
        int first = isHour && !is24Hour ? 1 : 0;
        // Subtracting first makes the range start at 0 for the modulo, and adding max before the
        // second modulo keeps negative steps in range. On the 12-hour clock, 12 plus 1 gives (12 %
        // 12) + 1 = 1; for minutes, 0 minus 1 gives 59.
        currentValue = ((currentValue + steps - first) % max + max) % max + first;
        // Locale.ENGLISH keeps the digits ASCII in every device locale; 7 becomes "07".
        final String text = String.format(Locale.ENGLISH, "%02d", currentValue);
        if (flipAnimator != null) {
            // end() runs the old animation's end listener, so its text is set and its rotation
            // reset before this flip changes the views.
            flipAnimator.end();
        }
        // The lower view takes the new value first, so it is what the turning page uncovers.
        mInvisibleTextView.setText(text);
        if (!animate) {
            mVisibleTextView.setText(text);
            return;
        }
        // The shown page turns about its middle, where the card folds, until it stands edge-on, then
        // takes the new value and lies flat again.
        flipAnimator = ObjectAnimator.ofFloat(mVisibleTextView, View.ROTATION_X, 0f, -90f);
        flipAnimator.setDuration(500);
        flipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mVisibleTextView.setText(text);
                // The text and the angle change together, so the page reappears flat and already
                // shows the new value.
                mVisibleTextView.setRotationX(0f);
            }
        });
        flipAnimator.start();
    }
}
