/*
 * Draws a vertical rounded track, recWidth by recHeight, centred in the view, with a circular
 * thumb on it. Down and move touches pass their y to updateProgress, which pins the thumb to a
 * track end or lets it follow the finger, and maps its position to a progress from 100 at the top
 * to 0 at the bottom. The lift then gives that last value to the listener, so setOnProgressChanged
 * must be called first. setCurProgress takes an outside value, halves it and only repositions the
 * thumb.
 */
package android.zerosmart.com.zeroblelight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.zerosmart.com.zeroblelight.R;
import android.zerosmart.com.zeroblelight.util.AppUtil;

public class VerticalSeekBarLeft extends View {
    private Paint paintRec, paintCir, paintText;
    private float centerX, centerY, cirX, cirY;
    /**
     * Sizes are in pixels converted from dp; at a scale of 1 the thumb can travel 144 - 2 * 10 =
     * 124 px.
     */
    public int recWidth = AppUtil.dip2px(6), recHeight = AppUtil.dip2px(144);
    /**
     * Static, so the thumb radius is shared by every instance.
     */
    public static int cirR = AppUtil.dip2px(10);
    /**
     * Last value computed from a touch, in the range 0 to 100.
     */
    private int progress;
    private OnProgressChanged onProgressChanged;

    public VerticalSeekBarLeft(Context context) {
        super(context);
        init();
    }

    public VerticalSeekBarLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /*初始化*/
    private void init() {
        paintCir = new Paint();
        paintCir.setAntiAlias(true);
        paintCir.setStyle(Paint.Style.FILL);
        paintCir.setColor(getResources().getColor(R.color.linkage_progress_cir));
        paintRec = new Paint();
        paintRec.setAntiAlias(true);
        paintRec.setStyle(Paint.Style.FILL);
        paintRec.setColor(getResources().getColor(R.color.linkage_progress_rec));
        paintText = new Paint();
        paintText.setAntiAlias(true);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setColor(getResources().getColor(R.color.linkage_progress_cir));
        paintText.setTextSize(AppUtil.dip2px(14));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = getMeasuredWidth() / 2;
        // The circle keeps its offset from the centre, so it starts centred and a progress set
        // before a measure pass stays.
        cirY += getMeasuredHeight() / 2 - centerY;
        centerY = getMeasuredHeight() / 2;
        // The thumb is always on the horizontal centre line, whatever x the touch had.
        cirX = centerX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /*绘制进度条背景*/
        canvas.drawRoundRect(new RectF(centerX - recWidth / 2, centerY - recHeight / 2,
                centerX + recWidth / 2, centerY + recHeight / 2), 10, 10, paintRec);
        /*画圆*/
        canvas.drawCircle(cirX, cirY, cirR, paintCir);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only y is used, so a touch anywhere across the width drags the thumb.
        float moveY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Passing false keeps the listener quiet while dragging.
                updateProgress(moveY, false);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Reports the value from the last down or move; the lift's own y is not applied.
                onProgressChanged.getProgress(progress);
                invalidate();
                break;
        }
        // Consuming every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /*进度监听*/
    public interface OnProgressChanged {
        void getProgress(int progress);
    }

    /*设置进度监听*/
    public void setOnProgressChanged(OnProgressChanged onProgressChanged) {
        this.onProgressChanged = onProgressChanged;
    }

    /*更新进度*/
    private void updateProgress(float touchY, boolean shouldToGetProgress) {
        // diff starts at the circle's upper limit, so the middle branch runs from 100 at the top
        // down to 0 at the bottom.
        if (touchY >= centerY + recHeight / 2 - cirR) {
            cirY = centerY + recHeight / 2 - cirR;
            progress = 0;
        } else if (touchY <= centerY - recHeight / 2 + cirR) {
            cirY = centerY - recHeight / 2 + cirR;
            progress = 100;
        } else {
            cirY = touchY;//小圆y方向上
            // With 124 px of travel, a touch 31 px below the upper limit gives diff 31, so 31 /
            // 124 * 100 = 25 and progress is 75.
            float diff = touchY - (centerY - recHeight / 2 + cirR);
            progress = 100 - (int) ((diff) / (recHeight - 2 * cirR) * 100);
            if (progress < 0) {
                progress = 1;
            }
        }
        // When true, the listener is notified at once instead of waiting for the lift.
        if (shouldToGetProgress) {
            onProgressChanged.getProgress(progress);
        }
    }

    /*设置当前进度*/
    public void setCurProgress(int curProgress) {
        // Expects 0 to 200; odd values truncate, so 151 becomes 75.
        curProgress = curProgress / 2;
        // Only exactly 0 and 100 take the end branches; every other value goes through the
        // formula.
        if (curProgress == 0) {
            cirY = centerY + recHeight / 2 - cirR;
        } else if (curProgress == 100) {
            cirY = centerY - recHeight / 2 + cirR;
        } else {
            // Only the circle moves; progress and the listener are untouched. At 75: centerY - 62
            // + 0.25 * 124 = centerY - 31.
            cirY = centerY - recHeight / 2 + cirR + (float) (100 - curProgress) / 100 * (recHeight - 2 * cirR);
        }
        invalidate();
    }
}
