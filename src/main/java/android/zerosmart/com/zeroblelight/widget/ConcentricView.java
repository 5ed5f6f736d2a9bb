/*
 * Draws two circles at the view centre: a white ring with a 4 px stroke and radius 24, and a
 * filled disc of radius 23 whose colour comes from setColor. Until setColor is called, the disc
 * uses the Paint default colour, which is black.
 */
package android.zerosmart.com.zeroblelight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.zerosmart.com.zeroblelight.R;

public class ConcentricView extends View {
    private Paint paintOuter, paintInner;
    private float radiusOuter;
    private float radiusInner;
    private float centerX, centerY;

    public ConcentricView(Context context) {
        super(context);
        init();
    }

    public ConcentricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        radiusOuter = 24;
        // The stroke straddles radius 24 and covers roughly 22 to 26, so the 23 px fill reaches
        // under it and leaves no gap.
        radiusInner = radiusOuter - 1;
        paintOuter = new Paint();
        paintOuter.setAntiAlias(true);
        paintOuter.setStyle(Paint.Style.STROKE);
        paintOuter.setStrokeWidth(4);
        paintOuter.setColor(getResources().getColor(R.color.textColorWhite));
        paintInner = new Paint();
        paintInner.setAntiAlias(true);
        paintInner.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The centre is recomputed on every measure pass, so both circles stay centred when the
        // view is resized.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //外圆环
        canvas.drawCircle(centerX, centerY, radiusOuter, paintOuter);
        //内圆
        canvas.drawCircle(centerX, centerY, radiusInner, paintInner);
    }

    /**
     * The argument is a colour resource id that is looked up through the resources, not an ARGB
     * value.
     */
    public void setColor(int color) {
        paintInner.setColor(getResources().getColor(color));
        invalidate();
    }
}
