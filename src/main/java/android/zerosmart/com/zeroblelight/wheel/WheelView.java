/*
 * Its state is the current index plus a drag offset in pixels. onDraw lays the items out at
 * itemHeight spacing around the vertical centre, shifted by offsetY, and onTouchEvent updates that
 * offset while the finger moves. On release the offset is turned into a whole number of rows,
 * clamped to the adapter's range and passed to setCurrentItem, which clears the offset and
 * notifies the listener. itemHeight comes only from setTextSize, which init calls before any
 * drawing.
 */
package android.zerosmart.com.zeroblelight.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical wheel: the current item in the middle, its neighbours above and below. A vertical drag
 * scrolls the items; on release the wheel settles on the nearest item and calls the listener.
 */
public class WheelView extends View {
    private ArrayWheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private Paint paintCenter, paintOuter;
    private int currentItem;
    /**
     * Twice the text size in pixels; every row is this tall.
     */
    private float itemHeight;
    private float downY, offsetY;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintCenter.setColor(Color.WHITE);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter = new Paint(paintCenter);
        paintOuter.setColor(Color.GRAY);
        setTextSize(16);
    }

    /**
     * @param size 文字大小（sp）
     */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        paintCenter.setTextSize(px);
        paintOuter.setTextSize(px);
        itemHeight = px * 2;
        invalidate();
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * Moves to the item and calls the listener, as a settled drag does.
     */
    public void setCurrentItem(int index) {
        currentItem = index;
        offsetY = 0;
        invalidate();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Half of descent plus ascent is negative, so subtracting it lowers the baseline until the
        // text is centred on y.
        float textOffset = (paintCenter.descent() + paintCenter.ascent()) / 2;
        // Covers half the height plus one row, and the loop is shifted by the rows dragged so a
        // long drag stays filled. Example: height 400 and itemHeight 80 give centerY 200 and half
        // 3; offsetY 170 gives shift 2, so i runs from -5 to 1.
        int half = (int) (centerY / itemHeight) + 1;
        int shift = Math.round(offsetY / itemHeight);
        for (int i = -half - shift; i <= half - shift; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + offsetY;
            // Only the row within half a row of the centre gets the white paint; every other row
            // is grey.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? paintCenter : paintOuter;
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y - textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offsetY = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                offsetY = event.getY() - downY;
                // A downward drag picks an earlier item: offsetY 100 with itemHeight 80 rounds to
                // 1, so currentItem 5 becomes 4.
                int index = currentItem - Math.round(offsetY / itemHeight);
                int last = adapter == null ? 0 : adapter.getItemsCount() - 1;
                setCurrentItem(Math.max(0, Math.min(index, last)));
                break;
            default:
                break;
        }
        return true;
    }
}
