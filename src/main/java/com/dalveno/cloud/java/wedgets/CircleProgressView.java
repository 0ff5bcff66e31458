/*
 * Draws a square gauge: a background arc, a progress arc over it, a caption under the arc, and a
 * day count with its unit in the middle. Styled attributes set the colors, text sizes and ring
 * thickness ratio. setPercentage caps the value, rebuilds the gradient and requests a redraw.
 * onDraw reads the current size, percent and day string on every pass, and builds the arc bounds
 * lazily; onSizeChanged clears those bounds so they are rebuilt for the new size.
 */
package com.dalveno.cloud.java.wedgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.dalveno.cloud.R;

public class CircleProgressView extends View {

    /**
     * Cap for progressPercent: 73 × 3.6 = 262.8 degrees, exactly the sweep of the background arc,
     * so a full progress arc covers it end to end.
     */
    private final float MAXVALUE = 73.0f;
    /**
     * Text drawn in the middle; a new value only shows on the next redraw, since setDay does not
     * invalidate.
     */
    private String day="0";
    //进度条颜色
    private int progressColor;
    //背景进度条颜色
    private int bgColor;
    //开启渐变色
    private boolean isGradient;
    //渐变色
    private int startColor,endColor;
    //画笔
    private Paint mPaint,mPointPaint;
    //半径与圆环宽度比例
    private int radius;
    //渐变
    private LinearGradient gradient;
    // 半径与圆环宽度比例
    public static final int WIDTH_RADIUS_RATIO = 8;
    //最大值
    public static final int MAX = 100;
    //进度值
    private float progressPercent;
    //矩形
    private RectF rectF;

    private Paint mTextPaint,mDayPaint,mTextDayPaint;
    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        //自定义属性
        super(context, attrs);
        // Every constructor comes here: it reads the styled attributes (defaults without them) and
        // creates the three text paints that onDraw uses.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        bgColor = array.getColor(R.styleable.CircleProgressView_bgColor, getResources().getColor(R.color.gray));
        progressColor = array.getColor(R.styleable.CircleProgressView_progressColor, getResources().getColor(R.color.orange));
        // Divisor applied to half the width to get the ring thickness; it must be nonzero, because
        // onDraw divides by it.
        radius = array.getInt(R.styleable.CircleProgressView_radius, WIDTH_RADIUS_RATIO);
        isGradient = array.getBoolean(R.styleable.CircleProgressView_isGradient, false);
        startColor = array.getColor(R.styleable.CircleProgressView_startColor, getResources().getColor(R.color.colorBlack));
        endColor = array.getColor(R.styleable.CircleProgressView_endColor, getResources().getColor(R.color.colorBlack));


        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(array.getColor(R.styleable.CircleProgressView_bottomTextColor, Color.WHITE));
        mTextPaint.setTextSize(array.getDimension(R.styleable.CircleProgressView_bottomTextSize, 12));
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(4);

        mDayPaint = new Paint();
        mDayPaint.setAntiAlias(true);
        mDayPaint.setColor(array.getColor(R.styleable.CircleProgressView_middleDayTextColor, Color.WHITE));
        mDayPaint.setTextSize(array.getDimension(R.styleable.CircleProgressView_middleDayTextSize, 50));
        mDayPaint.setStyle(Paint.Style.FILL);
        mDayPaint.setStrokeWidth(4);

        mTextDayPaint = new Paint();
        mTextDayPaint.setAntiAlias(true);
        mTextDayPaint.setColor(array.getColor(R.styleable.CircleProgressView_middleDayTextColor, Color.WHITE));
        mTextDayPaint.setTextSize(array.getDimension(R.styleable.CircleProgressView_middleTextSize, 12));
        mTextDayPaint.setStyle(Paint.Style.FILL);
        mTextDayPaint.setStrokeWidth(4);
        //回收
        array.recycle();
        // Creates the arc paint; it must run before the first onDraw, which uses mPaint
        // unconditionally.
        init();
    }

    //重写构造

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    //重写on measure
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //相同的宽高与高度
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        gradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);
        // The arc bounds follow the new size on the next draw.
        rectF = null;
    }

    public void setDay(String day){
        this.day=day;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int center = getWidth() / 2;
        //进度的宽度
        int arcWidth = center / radius;
        //画背景底层圆环
        mPaint.setShader(null);
        mPaint.setStrokeWidth(arcWidth);
        mPaint.setColor(bgColor);
        // 用于定义的圆弧的形状和大小的界限
        if (rectF == null) {
            // Inset by half the stroke (12 px in the example, by integer division) so the stroke
            // stays inside the view: the rectangle spans 12 to 388.
            rectF = new RectF(arcWidth / 2, arcWidth / 2, center * 2 - arcWidth / 2, center * 2 - arcWidth / 2);
        }
        // Starts 220 degrees counterclockwise from three o'clock and sweeps 262.8 degrees
        // clockwise, leaving a gap at the bottom where the caption goes.
        canvas.drawArc(rectF, -220, 262.8f, false, mPaint);
        //根据进度画圆弧
        if (isGradient) {
            //渐变
            mPaint.setShader(gradient);
        } else {
            mPaint.setColor(progressColor);
        }
        // Sweep is percent × 3.6 degrees, so 50 gives 180 degrees; the 73 cap keeps it from
        // running past the background arc's end.
        canvas.drawArc(rectF, -220, progressPercent * 3.6f, false, mPaint);

        int textWidth = getTextWidth(mTextPaint, "距离线路到期");

        // x centers the caption across the arc rectangle's width; the baseline sits 10 dp above
        // the rectangle's height, inside the bottom gap between the arc's ends.
        Point point = new Point((int) ((rectF.width() - textWidth)/2), (int) rectF.height()- SizeUtils.dp2px(10));

        int textHeight = getTextHeight(mTextPaint, "距离线路到期");
        canvas.drawText("距离线路到期",point.x,point.y,mTextPaint);


        int textDayWidth = getTextWidth(mDayPaint, day);
        int textDayHeight = getTextHeight(mDayPaint, day);
        int textTianWidth = getTextWidth(mTextDayPaint, "天");
        int textTianHeight = getTextHeight(mTextDayPaint, "天");

        // The day text, a 5 dp gap and the unit are centered as one run; the baseline is dropped
        // by a third of the day text's height so the digits look vertically centered.
        Point pointDay = new Point((int) (rectF.centerX()-(textDayWidth+SizeUtils.dp2px(5)+textTianWidth)/2), (int) (rectF.centerY()+textDayHeight/3));

        canvas.drawText(day,pointDay.x,pointDay.y,mDayPaint);
        canvas.drawText("天",pointDay.x+textDayWidth+SizeUtils.dp2px(5),pointDay.y,mTextDayPaint);



    }

    /**
     * Sums each character's width rounded up, so the result can exceed the measured string width:
     * widths 6.2 and 7.0 give 7 + 7 = 14. Null or empty text gives 0.
     */
    public int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Height of the text's tight bounding box, not the font's line height; null or empty text
     * gives 0.
     */
    public static int getTextHeight(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            Rect rect = new Rect();
            paint.getTextBounds(str, 0, str.length(), rect);
            iRet = rect.bottom - rect.top;
        }
        return iRet;
    }
    private void init() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        //圆角笔触
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
    }

    public void setPercentage(float percentage) {
        this.progressPercent = percentage;
        if (this.progressPercent > MAXVALUE) {
            this.progressPercent = MAXVALUE;
        }
        // Rebuilt with the current size and start and end colors; changes from the color setters
        // reach the gradient only here or in onSizeChanged.
        gradient = new LinearGradient(getWidth(), 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.MIRROR);
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setGradient(boolean gradient) {
        isGradient = gradient;
    }

    public float getMAXVALUE() {
        return MAXVALUE;
    }
}
