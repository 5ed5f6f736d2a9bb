/*
 * Shows a colour-wheel bitmap centred in the view, a stroked ring marking its usable area, and a
 * small dot that follows the finger. onMeasure fixes the centre and puts the dot back on it, and
 * onDraw places all three shapes from that centre and the bitmap size. A down or move touch inside
 * the circle tested by downInCircle moves the dot. A lift inside that circle reads the bitmap
 * pixel under the finger, recolours the ring with it and passes the red, green and blue parts to
 * the listener, so setOnColorPicker must be called before the first such lift.
 */
package android.zerosmart.com.zeroblelight.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.zerosmart.com.zeroblelight.R;

public class BitmapColorPicker extends View {
    private Bitmap mBitmap;
    private Paint pOuter, pMove;
    private float centerX, centerY, moveX, moveY;
    private int rMove;
    private OnColorPicker onColorPicker;

    public BitmapColorPicker(Context context) {
        super(context);
        init();
    }

    public BitmapColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /*初始化*/
    private void init() {
        // Decoded once; the bitmap's width and height set the draw offset, the ring radius and the
        // hit radius.
        mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rgb_picker);
        rMove = 16;
        /*移动指示圆*/
        pMove = new Paint();
        pMove.setColor(getResources().getColor(R.color.textColorWhite));
        pMove.setAntiAlias(true);
        /*可点击区域*/
        pOuter = new Paint();
        pOuter.setColor(getResources().getColor(R.color.textColorWhite));
        pOuter.setAntiAlias(true);
        pOuter.setStyle(Paint.Style.STROKE);
        pOuter.setStrokeWidth(6);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These are integer halves, so an odd width such as 301 gives a centre of 150; every
        // measure pass also moves the dot back to the centre.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        moveX = centerX;
        moveY = centerY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn 15 px inside the bitmap's half width, but downInCircle accepts touches
        // only up to 30 px inside it, so the hit area lies within the ring.
        super.onDraw(canvas);
        /*颜色选择框*/
        canvas.drawBitmap(mBitmap, centerX - mBitmap.getWidth() / 2, centerY - mBitmap.getHeight() / 2, null);
        /*可点击区域*/
        canvas.drawCircle(centerX, centerY, mBitmap.getWidth() / 2 - 15, pOuter);
        /*移动指示小圆*/
        canvas.drawCircle(moveX, moveY, rMove, pMove);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pColor;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Truncated so the dot sits on the same whole-pixel coordinates that ACTION_UP
                // reads.
                float fmoveX = (int) event.getX();
                float fmoveY = (int) event.getY();
                if (downInCircle(fmoveX, fmoveY)) {
                    moveX = fmoveX;
                    moveY = fmoveY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // For a 400 px wide bitmap centred at x 300, the offset is 100, so a lift at x 250
                // reads bitmap column 150.
                if (downInCircle(upX, upY)) {
                    // The bitmap is drawn centred, so the view point is shifted by its draw offset.
                    pColor = mBitmap.getPixel(upX - (int) (centerX - mBitmap.getWidth() / 2),
                            upY - (int) (centerY - mBitmap.getHeight() / 2));
                    pOuter.setColor(pColor);
                    onColorPicker.pickerColor(Color.red(pColor), Color.green(pColor), Color.blue(pColor));
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps the following move and up events coming to this
        // view.
        return true;
    }

    /*判断是否在颜色框内*/
    private boolean downInCircle(float fx, float fy) {
        // Compares squared distances, which avoids a square root; for a 400 px wide bitmap the
        // radius is 170, so the limit is 28900.
        return (centerX - fx) * (centerX - fx) + (centerY - fy) * (centerY - fy) <=
                ((mBitmap.getWidth() / 2 - 30) * (mBitmap.getWidth() / 2 - 30));
    }

    /*颜色事件监听*/
    public interface OnColorPicker {
        void pickerColor(int r, int g, int b);
    }

    public void setOnColorPicker(OnColorPicker onColorPicker) {
        this.onColorPicker = onColorPicker;
    }
}
