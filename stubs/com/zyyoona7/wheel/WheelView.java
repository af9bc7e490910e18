// Stand-in for the wheel picker view of com.zyyoona7:wheelview, which is not served: a vertical
// scrolling list of items whose middle row is the selected one. Only the members the app calls.
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List data = new ArrayList();
    private int selectedPosition;
    private float dragOffset;
    private float lastY;
    private OnItemSelectedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List data) {
        this.data = data;
        selectedPosition = 0;
        invalidate();
    }

    public List getData() {
        return data;
    }

    /** Moves the wheel; a changed position is told to the listener. */
    public void setSelectedItemPosition(int position) {
        position = Math.max(0, Math.min(position, data.size() - 1));
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(this, data.get(position), position);
        }
    }

    public Object getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    /** 0 left, 1 centre, 2 right. */
    public void setTextAlign(int align) {
        paint.setTextAlign(align == 0 ? Paint.Align.LEFT : align == 2 ? Paint.Align.RIGHT : Paint.Align.CENTER);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        paint.setTextSize(h * 0.7f);
        Paint.Align align = paint.getTextAlign();
        float x = align == Paint.Align.LEFT ? 0 : align == Paint.Align.RIGHT ? getWidth() : getWidth() / 2f;
        int shift = Math.round(dragOffset / h);
        for (int row = -VISIBLE_ITEMS / 2; row <= VISIBLE_ITEMS / 2; row++) {
            int index = selectedPosition - shift + row;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = getHeight() / 2f + (row * h) + (dragOffset - shift * h) + paint.getTextSize() / 3;
            paint.setAlpha(row == 0 ? 255 : 110);
            canvas.drawText(String.valueOf(data.get(index)), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            // Release snaps straight to the nearest row; the library's wheel also flings and
            // animates the scroll, which this stub does not.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int shift = Math.round(dragOffset / itemHeight());
                dragOffset = 0;
                setSelectedItemPosition(selectedPosition - shift);
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelView wheelView, Object data, int position);
    }
}
