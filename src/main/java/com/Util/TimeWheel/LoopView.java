/*
 * Drags add to one offset, totalScrollY, which smoothScroll then moves to the nearest whole row.
 * selectedIndex and onDraw both turn that offset plus initPosition into rows, wrapping or clamping
 * by the loop flag.
 */
package com.Util.TimeWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A wheel picker: a vertical list of items that the user drags; the item in the middle row is the
 * selected one. When the wheel comes to rest it snaps to an item (MessageHandler runs the steps) and
 * reports the selected index to its LoopListener. By default the items repeat endlessly; setNotLoop()
 * stops the wheel at the first and last item.
 */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final MessageHandler handler = new MessageHandler(this);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Painted via String.valueOf; setArrayList keeps the caller's list itself, not a copy.
     */
    private ArrayList items = new ArrayList();
    private LoopListener listener;
    private boolean loop = true;
    /**
     * Twice the text size in pixels; also the divisor that turns the offset into rows.
     */
    private float itemHeight;
    private int initPosition;
    /**
     * Pixels dragged away from initPosition; positive means later items.
     */
    private float totalScrollY;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuter.setColor(Color.GRAY);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setColor(Color.BLACK);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setNotLoop() {
        loop = false;
    }

    /** The size is in scaled pixels (sp). */
    public void setTextSize(int size) {
        // Example: 16 sp at scaledDensity 2 gives 32 px text, 64 px rows and a 320 px tall wheel.
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        paintOuter.setTextSize(px);
        paintCenter.setTextSize(px);
        itemHeight = px * 2;
        requestLayout();
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    public void setArrayList(ArrayList list) {
        items = list;
        invalidate();
    }

    public void setInitPosition(int position) {
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    /** The index of the item in the middle row. */
    private int selectedIndex() {
        // Example: offset -70, rows 64 px, initPosition 0: round gives -1; with 10 looping items
        // the double modulo gives 9, otherwise it clamps to 0.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (items.isEmpty()) {
            return 0;
        }
        if (loop) {
            return ((index % items.size()) + items.size()) % items.size();
        }
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    final void itemSelected() {
        if (listener != null) {
            listener.onItemSelect(selectedIndex());
        }
    }

    /** One step of snapping the wheel to the nearest item; the last step reports the selection. */
    static void smoothScroll(LoopView view) {
        // Example: offset 100, rows 64 px: target 128; each step halves the gap (114, 121, ...)
        // until it is within 1 px, then snaps and stops rescheduling.
        float target = Math.round(view.totalScrollY / view.itemHeight) * view.itemHeight;
        if (!view.loop) {
            // Without looping the target stays between the first and last item.
            float min = -view.initPosition * view.itemHeight;
            float max = (view.items.size() - 1 - view.initPosition) * view.itemHeight;
            target = Math.max(min, Math.min(max, target));
        }
        float rest = target - view.totalScrollY;
        if (Math.abs(rest) <= 1) {
            view.totalScrollY = target;
            view.handler.sendEmptyMessage(1000);
            view.handler.sendEmptyMessage(3000);
        } else {
            view.totalScrollY += rest / 2;
            view.handler.sendEmptyMessage(1000);
            view.handler.sendEmptyMessageDelayed(2000, 10);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Example: offset 100, rows 64 px: first is 1 and offset 36, so row i=1 lands 28 px below
        // centre, inside half a row, and item 2 gets the centre paint, as selectedIndex says.
        int first = initPosition + (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - (first - initPosition) * itemHeight;
        // Runs i from -3 to 3, one more row each side than VISIBLE_ITEMS, so partly shown rows are
        // filled.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = first + i;
            if (loop) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            // Shifting by half of descent plus ascent centres the glyphs on y.
            canvas.drawText(String.valueOf(items.get(index)), getWidth() / 2f,
                    y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops the delayed 2000 message smoothScroll queues before the new drag begins.
                handler.removeMessages(2000);
                lastY = event.getY();
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the offset toward later items.
                totalScrollY += lastY - event.getY();
                lastY = event.getY();
                invalidate();
                break;
            default:
                // Lift, cancel and other actions send 2000, the message smoothScroll queues
                // between steps.
                handler.sendEmptyMessage(2000);
                break;
        }
        return true;
    }
}
