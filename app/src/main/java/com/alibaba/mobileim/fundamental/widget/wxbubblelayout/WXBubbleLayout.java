/*
 * Draws a bubble shape, optionally with an arrow on one side, behind the children of a
 * RelativeLayout. The constructor reads sizes, radii, colors and the arrow direction from XML
 * attributes. Every onLayout then builds a fresh WXBubble from those fields and the view's current
 * width and height, and dispatchDraw paints it before the children so they sit on top. Setters
 * change the fields and return this for chaining. The radius and color setters call requestLayout,
 * while the arrow and stroke setters take effect on the next layout pass.
 */
package com.alibaba.mobileim.fundamental.widget.wxbubblelayout;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WXBubbleLayout extends RelativeLayout {
    private float mArrowHeight;
    private float mArrowWidth;
    /**
     * Offset of the arrow along its edge. For the *_CENTER directions, initDrawable overwrites it
     * at each layout, so getArrowPosition then returns the computed value.
     */
    private float mArrowPosition;
    private float mCornersRadius;
    /**
     * Per-corner radii. When their sum is positive they replace mCornersRadius; otherwise the
     * single radius applies to every corner.
     */
    private float mTopLeftRadius = 0, mTopRightRadius = 0, mBottomLeftRadius = 0, mBottomRightRadius = 0;
    private int mStrokeColor;
    private float mStrokeWidth;
    private int mBubbleColor;
    private WXBubbleArrowDirection mWXBubbleArrowDirection;
    private WXBubble mWXBubble;
    public static float DEFAULT_STROKE_WIDTH = -1;
    private boolean hasArrow;

    static {
        ReportUtil.addClassCallTime(-1238348042);
    }

    public WXBubbleLayout(Context context) {
        this(context, null);
    }

    public WXBubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WXBubbleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Below API 16 the view is drawn in a software layer rather than with hardware
        // acceleration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Attributes missing from the XML fall back to zero sizes, a transparent fill and stroke,
        // and a LEFT arrow; convertDpToPixel(0, ...) is always 0.
        TypedArray td = getContext().obtainStyledAttributes(attrs, R.styleable.WXBubbleLayout);
        mArrowWidth = td.getDimension(R.styleable.WXBubbleLayout_wxbl_arrowWidth, convertDpToPixel(0, context));
        mArrowHeight = td.getDimension(R.styleable.WXBubbleLayout_wxbl_arrowHeight, convertDpToPixel(0, context));
        mCornersRadius = td.getDimension(R.styleable.WXBubbleLayout_wxbl_cornersRadius, 0);

        mTopLeftRadius = td.getDimension(R.styleable.WXBubbleLayout_wxbl_topLeftRadius, 0);
        mTopRightRadius = td.getDimension(R.styleable.WXBubbleLayout_wxbl_topRightRadius, 0);
        mBottomLeftRadius = td.getDimension(R.styleable.WXBubbleLayout_wxbl_bottomLeftRadius, 0);
        mBottomRightRadius = td.getDimension(R.styleable.WXBubbleLayout_wxbl_bottomRightRadius, 0);
        mArrowPosition = td.getDimension(R.styleable.WXBubbleLayout_wxbl_arrowPosition, convertDpToPixel(0, context));
        mBubbleColor = td.getColor(R.styleable.WXBubbleLayout_wxbl_bubbleColor, Color.TRANSPARENT);
        mStrokeWidth = td.getDimension(R.styleable.WXBubbleLayout_wxbl_strokeWidth, 0);
        mStrokeColor = td.getColor(R.styleable.WXBubbleLayout_wxbl_strokeColor, Color.TRANSPARENT);
        int pos = td.getInt(R.styleable.WXBubbleLayout_wxbl_arrowDirection, WXBubbleArrowDirection.LEFT.getValue());
        mWXBubbleArrowDirection = WXBubbleArrowDirection.fromInt(pos);
        hasArrow = true;
        td.recycle();
        initPadding();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The bubble is rebuilt in the view's own coordinates, from (0,0) to its size, so it
        // follows every size change.
        initDrawable(0, getWidth(), 0, getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // mWXBubble is null until the first layout, so a draw before that shows only the children.
        if (mWXBubble != null)
            mWXBubble.draw(canvas);
        super.dispatchDraw(canvas);
    }

    private void initDrawable(int left, int right, int top, int bottom) {
        // An inverted rectangle returns early and leaves the previous bubble in place.
        if (right < left || bottom < top)
            return;
        RectF rectF = new RectF(left, top, right, bottom);
        switch (mWXBubbleArrowDirection) {
            case LEFT_CENTER:
            case RIGHT_CENTER:
                // Centered arrows are recomputed from the size, and the halving is integer
                // division. A height of 101 with an arrow height of 20 gives 50 - 10 = 40.
                mArrowPosition = ((bottom - top) / 2) - (mArrowHeight / 2);
                break;
            case TOP_CENTER:
            case BOTTOM_CENTER:
                mArrowPosition = ((right - left) / 2) - (mArrowWidth / 2);
                break;
            default:
                break;
        }

        float tlr = mTopLeftRadius, trr = mTopRightRadius, brr = mBottomRightRadius, blr = mBottomLeftRadius;
        // Example: radii 8, 0, 0, 0 sum to 8, so the per-corner constructor runs with those values
        // and mCornersRadius is ignored. That constructor takes bottom-left before bottom-right.
        float sum = tlr + trr + brr + blr;
        if (sum > 0.0)
            mWXBubble = new WXBubble(rectF, mArrowWidth,
                    tlr, trr, blr, brr,
                    mArrowHeight,
                    mArrowPosition,
                    mStrokeWidth,
                    mStrokeColor,
                    mBubbleColor,
                    mWXBubbleArrowDirection);
        else
            mWXBubble = new WXBubble(rectF, mArrowWidth,
                    mCornersRadius,
                    mArrowHeight,
                    mArrowPosition,
                    mStrokeWidth,
                    mStrokeColor,
                    mBubbleColor,
                    mWXBubbleArrowDirection);
    }

    static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by density relative to 160 dpi: at 480 dpi, 10 dp gives 10 * 3 = 30 px.
        return dp * (metrics.densityDpi / 160f);
    }

    public WXBubbleLayout setArrowDirection(WXBubbleArrowDirection mWXBubbleArrowDirection) {
        resetPadding();
        this.mWXBubbleArrowDirection = mWXBubbleArrowDirection;
        initPadding();
        return this;
    }

    public WXBubbleLayout setArrowWidth(float mArrowWidth) {
        resetPadding();
        this.mArrowWidth = mArrowWidth;
        initPadding();
        return this;
    }

    /**
     * requestLayout leads to onLayout, which rebuilds the bubble with the new radius.
     */
    public WXBubbleLayout setCornersRadius(float mCornersRadius) {
        this.mCornersRadius = mCornersRadius;
        this.requestLayout();
        return this;
    }

    /**
     * Setting all four to 0 makes initDrawable fall back to the single radius from
     * setCornersRadius(float).
     */
    public WXBubbleLayout setCornersRadius(float topLeftRadius,
                                           float topRightRadius,
                                           float bottomLeftRadius,
                                           float bottomRightRadius) {
        this.mTopLeftRadius = topLeftRadius;
        this.mTopRightRadius = topRightRadius;
        this.mBottomLeftRadius = bottomLeftRadius;
        this.mBottomRightRadius = bottomRightRadius;
        this.requestLayout();
        return this;
    }


    public WXBubbleLayout setArrowHeight(float mArrowHeight) {
        resetPadding();
        this.mArrowHeight = mArrowHeight;
        initPadding();
        return this;
    }

    public WXBubbleLayout setArrowPosition(float mArrowPosition) {
        resetPadding();
        this.mArrowPosition = mArrowPosition;
        initPadding();
        return this;
    }

    public WXBubbleLayout setBubbleColor(int mBubbleColor) {
        this.mBubbleColor = mBubbleColor;
        this.requestLayout();
        return this;
    }

    public WXBubbleLayout setStrokeWidth(float mStrokeWidth) {
        resetPadding();
        this.mStrokeWidth = mStrokeWidth;
        initPadding();
        return this;
    }

    public WXBubbleLayout setStrokeColor(int mStrokeColor) {
        this.mStrokeColor = mStrokeColor;
        this.requestLayout();
        return this;
    }

    public WXBubbleArrowDirection getArrowDirection() {
        return mWXBubbleArrowDirection;
    }

    public float getArrowWidth() {
        return mArrowWidth;
    }

    public float getCornersRadius() {
        return mCornersRadius;
    }

    public float getArrowHeight() {
        return mArrowHeight;
    }

    public float getArrowPosition() {
        return mArrowPosition;
    }

    public int getBubbleColor() {
        return mBubbleColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    private void initPadding() {

    }

    private void resetPadding() {

    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    /**
     * 如果设置为false，则将隐藏箭头
     *
     * @param hasArrow
     */
    public void setHasArrow(boolean hasArrow) {
        // Hiding the arrow zeroes its position, height and width. Passing true later does not
        // bring the old values back, so they must be set again.
        this.hasArrow = hasArrow;
        if (!hasArrow) {
            setArrowPosition(0);
            setArrowHeight(0);
            setArrowWidth(0);
        }
    }
}
