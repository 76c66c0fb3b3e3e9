/*
 * Draws a draggable image tag: a translucent halo with a white dot, a short white line, and a
 * translucent rounded box holding the text, placed to the left or right of the dot. Setting the
 * text or direction requests layout. onMeasure measures the text, onLayout calls reLayout to place
 * every shape for the current direction, and onDraw paints them scaled about the view centre.
 * Touch input either drags the view by rewriting its frame, flips direction on a tap near the dot,
 * or reports a tap on the label, with the listener clamping positions and hearing moves. Positions
 * are stored as fractions of the outer frame size.
 */
package com.taobao.taopai.business.image.edit.tag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.utils.TPViewUtil;

/**
 * 图片标签控件: 由圆点、连线和圆角文字框组成,支持拖动和切换方向
 */
public class OnionLabel extends View {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    private final String TAG = "OnionLabel";

    /**
     * 布局方向: 0: 向左;
     */
    public static final int LEFT = 0;
    /**
     * 布局方向: 1: 向右;
     */
    public static final int RIGHT = 1;

    /**
     * 绘制内容相对控件边缘的内边距
     */
    public float olPadding = 24;

    /**
     * 横线的长度
     */
    private static final float mLineWidth = 31;
    /**
     * 白色小圆的半径
     */
    private static final float mWhiteCircleRadius = 6;
    /**
     * twinkle圆的最大半径
     */
    private static final float mTwinkleMaxRadius = 16;
    /**
     * label背景圆角半径
     */
    private static final float mRoundRectRadius = 24;

    /**
     * Size of the outer frame the label sits in. updatePos and the adjusted position getters
     * divide by these to turn pixels into fractions, so they must be non-zero.
     */
    private int outerWidth = 800;
    private int outerHeight = 1066;

    /**
     * 外框实际宽度
     *
     * @param outerWidth outerWidth
     */
    public void setOuterWidth(int outerWidth) {
        this.outerWidth = outerWidth;
    }

    /**
     * 外框实际高度
     *
     * @param outerHeight outerHeight
     */
    public void setOuterHeight(int outerHeight) {
        this.outerHeight = outerHeight;
    }

    private int mIndex;
    private int mLayoutDirection;
    /**
     * Width of the shown text in pixels. It is refreshed in onMeasure and read by reLayout, so
     * shape positions rely on a measure pass having run first.
     */
    private float mTextsWidth;
    private float mTextHeight;
    private Paint mBackgroundPaint;
    private Paint mForegroundPaint;
    private Paint mForegroundStrokePaint;
    /**
     * mLabelText is what gets measured and drawn, possibly truncated; mRealLabelText keeps the
     * full text given to setLabelText and is what a tap reports.
     */
    private String mLabelText = "";
    private String mRealLabelText = "";
    /**
     * Label position as fractions of the outer frame, written by updatePos after a drag or a
     * direction flip.
     */
    private float mLabelPosX;
    private float mLabelPosY;
    private ILabelListener listener;

    //在父控件中的位置
    /**
     * twinkle圆,中心位置和半径
     */
    private Values vTwinkleCircle;
    /**
     * 白色小圆,中心位置和半径
     */
    private Values vWhiteCircle;
    /**
     * 横线,起始位置和终点位置
     */
    private Values vLine;
    /**
     * 文字位置xy
     */
    private Values vText;

    private Paint mTextPaint;
    private RectF mRoundRectPos;
    private RectF mRoundRectPosOut;
    private float mScaleFactor;
    private int lastX;
    private int lastY;
    private int mTouchSlop;
    /**
     * Pointer id recorded on touch down. It is set to -1 once a drag starts or the gesture is
     * cancelled, which makes the release count as a drag end instead of a tap.
     */
    private int mActivePointerId;

    /**
     * Shared by all labels; -1 turns off truncation in setLabelText.
     */
    public static int maxTagLen = -1;

    private Rect rect;

    public OnionLabel(Context context, int textHeight, int outerWidth, int outerHeight) {
        super(context);
        // Converts dp to px. A value of 0 makes init keep the paint's default text size instead.
        mTextHeight = TPViewUtil.dip2px(getContext(), textHeight);
        this.outerWidth = outerWidth;
        this.outerHeight = outerHeight;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    public String getLabelText() {
        return mLabelText;
    }
    public String getRealLabelText() {
        return mRealLabelText;
    }

    public void setLabelText(String text) {
        // Example: with maxTagLen 5, "abcdefgh" is shown as "abcde..." while mRealLabelText keeps
        // "abcdefgh".
        if (maxTagLen != -1 && text != null && text.length() > maxTagLen) {
            // 超出最大字数后，展示省略号
            mLabelText = text.substring(0, maxTagLen) + "...";
        } else {
            mLabelText = text;
        }
        mRealLabelText = text;
        requestLayout();
    }

    public void setLabelDirection(String direction) {
        // Any value other than "right" gives LEFT. direction must not be null, because equals is
        // called on it.
        if (direction.equals("right")) {
            mLayoutDirection = RIGHT;
        } else {
            mLayoutDirection = LEFT;
        }

        requestLayout();
    }


    private boolean isGuideLabel;

    public void setGuideLabel(boolean guideLabel) {
        isGuideLabel = guideLabel;
    }

    public String getDirection() {
        return mLayoutDirection == RIGHT ? "right" : "left";
    }

    public void setScale(float scaleFactor) {
        this.mScaleFactor = scaleFactor;
        invalidate();
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    /**
     * @return HINT 返回的x是百分比
     */
    public float getLabelPosX() {
        return mLabelPosX;
    }

    /**
     * 在父容器中实际的百分比
     *
     * @return x
     */
    public float getAdjustedPosX() {
        // Adds the dot's x inside the view, doubled, plus the halo radius, as a fraction of outer
        // width. Example: LEFT with 100 px text puts the dot at x 100 + 48 + 31 = 179, so 0.25
        // becomes 0.25 + (358 + 16) / 800 = 0.7175.
        return mLabelPosX + (vTwinkleCircle.value1 * 2 + mTwinkleMaxRadius) / outerWidth;
    }

    /**
     * 在父容器中实际的百分比
     */
    public float getAdjustedPosY() {
        // Same as the x getter; the dot y is 24 in both directions, so the added term is (48 + 16)
        // / outerHeight.
        return mLabelPosY + (vTwinkleCircle.value2 * 2 + mTwinkleMaxRadius) / outerHeight;
    }

    public void setLabelPosX(float labelPosX) {
        mLabelPosX = labelPosX;
    }

    public float getLabelPosY() {
        return mLabelPosY;
    }

    public void setLabelPosY(float labelPosY) {
        this.mLabelPosY = labelPosY;
    }

    public void setListener(ILabelListener listener) {
        this.listener = listener;
    }

    private void init() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        // A text height of 0 from the constructor means the paint's default size is kept and
        // recorded as the text height.
        if (mTextHeight == 0) {
            mTextHeight = mTextPaint.getTextSize();
        } else {
            mTextPaint.setTextSize(mTextHeight);
        }

        if (!mLabelText.isEmpty()) {
            mTextsWidth = mTextPaint.measureText(mLabelText);
        } else {
            mTextsWidth = 0;
        }
        /**
         * background
         */
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 0x4D makes the grey fill about 30% opaque; this paint fills both the halo and the
        // box.
        mBackgroundPaint.setColor(0x4D666666);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        /**
         * foreground
         */
        mForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mForegroundPaint.setColor(Color.WHITE);
        mForegroundPaint.setStyle(Paint.Style.FILL);
        //描边
        mForegroundStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mForegroundStrokePaint.setColor(Color.WHITE);
        mForegroundStrokePaint.setStyle(Paint.Style.STROKE);
        // 2 px white outline, used for the line and the box border.
        mForegroundStrokePaint.setStrokeWidth(2);

        mRoundRectPos = new RectF(0, 0, 0, 0);
        mRoundRectPosOut = new RectF(0, 0, 0, 0);
        vTwinkleCircle = new Values();
        vWhiteCircle = new Values();
        vLine = new Values();
        vText = new Values();
        mLayoutDirection = LEFT;
        mScaleFactor = 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The text is measured again here because setLabelText only requests layout; reLayout, run
        // from onLayout, then uses this width.
        if (!mLabelText.isEmpty()) {
            mTextsWidth = mTextPaint.measureText(mLabelText);
        } else {
            mTextsWidth = 0;
        }
        // Only AT_MOST sizes are replaced; EXACTLY and UNSPECIFIED keep the spec size. Example:
        // 100 px text gives width 100 + 93 + 18 + 48 = 259 and height 96 + 24 = 120.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            widthSize = (int) (mTextsWidth + mLineWidth * 3 + mWhiteCircleRadius * 3 + 2 * olPadding);
            heightSize = (int) (olPadding * 4 + mRoundRectRadius);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = (int) (mTextsWidth + mLineWidth * 3 + mWhiteCircleRadius * 3 + olPadding * 2);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = (int) (olPadding * 4 + mRoundRectRadius);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes every shape position from the current direction and the measured text width
        // after each layout pass.
        reLayout(mLayoutDirection);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        //关于缩放,这里有个小技巧,要先缩放,再转化position
        canvas.scale(mScaleFactor, mScaleFactor, getWidth() / 2, getHeight() / 2);
        //两个圆和横线
        canvas.drawCircle(vTwinkleCircle.value1 + olPadding, vTwinkleCircle.value2 + olPadding, vTwinkleCircle.value3, mBackgroundPaint);
        canvas.drawCircle(vWhiteCircle.value1 + olPadding, vWhiteCircle.value2 + olPadding, vWhiteCircle.value3, mForegroundPaint);
        canvas.drawLine(vLine.value1 + olPadding, vLine.value2 + olPadding, vLine.value3 + olPadding, vLine.value4 + olPadding, mForegroundStrokePaint);

        canvas.drawRoundRect(mRoundRectPos, mRoundRectRadius, mRoundRectRadius, mBackgroundPaint);
        canvas.drawRoundRect(mRoundRectPosOut, mRoundRectRadius, mRoundRectRadius, mForegroundStrokePaint);
        canvas.drawText(mLabelText, vText.value1 + olPadding, vText.value2 + olPadding, mTextPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops the parent from intercepting the rest of this gesture once the finger
                    // is down on the label.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mActivePointerId = event.getPointerId(0);
                lastX = (int) event.getX(0);
                lastY = (int) event.getY(0);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX(0);
                int y = (int) event.getY(0);
                // Before a drag starts, the finger must move farther than the touch slop from the
                // down point. After that the id is -1 and every move drags. lastX and lastY stay
                // fixed because getX is relative to this view, which moves with the finger, so the
                // offset from the down point is the step to apply.
                if (mActivePointerId == -1 || Math.sqrt(Math.pow(x - lastX, 2) + Math.pow(y - lastY, 2)) > mTouchSlop) {
                    // 只有在滑动距离超过一定阈值后才开始拖动
                    mActivePointerId = -1;
                    if (listener != null) {
                        listener.onLabelMove(this, x, y);
                    }
                    dragView(x - lastX, y - lastY);
                }
                break;
            case MotionEvent.ACTION_UP:
                //未拖动时,点击圆点附近就切换方向,否则视为点击label
                if (-1 != mActivePointerId) {
                    int up_pointerIndex = event.findPointerIndex(mActivePointerId);
                    if (hitTest(event.getX(up_pointerIndex), event.getY(up_pointerIndex))) {
                        changeLabelOrientation();//改变方位,刷新
                        updatePos();
                    }else {
                        if (listener != null) {
                            // A guide label reports an empty text instead of its real text.
                            listener.onLabelClicked(getIndex(), isGuideLabel ? "": getRealLabelText());
                        }
                    }
                } else {
                    //拖动结束后更新位置,并回调onLabelMoveRelease
                    updatePos();
                    if (listener != null) {
                        listener.onLabelMoveRelease(this);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                break;
        }
        return true;
    }

    private void changeDirection() {
        if (mLayoutDirection == LEFT) {
            mLayoutDirection = RIGHT;
        } else {
            mLayoutDirection = LEFT;
        }
        // Shapes are recomputed at once, because changeLabelOrientation moves the frame by hand
        // without a layout pass.
        reLayout(mLayoutDirection);
    }

    private void reLayout(int direction) {
        if (direction == LEFT) {//文字在左
            // LEFT: the box spans x 0 to textWidth + 48, the line runs the next 31 px, and the dot
            // and halo sit at its right end. Everything is centred on y 24, half the box height.
            vTwinkleCircle.value1 = mTextsWidth + mRoundRectRadius * 2 + mLineWidth;
            vTwinkleCircle.value2 = mRoundRectRadius;
            vTwinkleCircle.value3 = mTwinkleMaxRadius;
            vWhiteCircle.value1 = mTextsWidth + mRoundRectRadius * 2 + mLineWidth;
            vWhiteCircle.value2 = mRoundRectRadius;
            vWhiteCircle.value3 = mWhiteCircleRadius;
            vLine.value1 = mTextsWidth + mRoundRectRadius * 2 + mLineWidth - mLineWidth;
            vLine.value2 = mRoundRectRadius;
            vLine.value3 = mTextsWidth + mRoundRectRadius * 2 + mLineWidth;
            vLine.value4 = mRoundRectRadius;

            mRoundRectPos.set(olPadding + 0, 0 + olPadding, mTextsWidth + mRoundRectRadius * 2 + olPadding, olPadding + mRoundRectRadius * 2);
            mRoundRectPosOut.set(olPadding + 1, olPadding + 1, mTextsWidth + mRoundRectRadius * 2 - 1 + olPadding, olPadding + mRoundRectRadius * 2 - 1);
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            // Font metrics give a negative top and a positive bottom, so subtracting their halves
            // from the box centre at 24 puts the middle of the glyphs on the middle of the box.
            int baseline = (int) (mRoundRectRadius - fontMetrics.top / 2 - fontMetrics.bottom / 2);
            vText.value1 = mRoundRectRadius;
            vText.value2 = baseline;
        } else {//文字在右
            // RIGHT: the dot sits at x 16 so the halo of radius 16 touches the left edge; the line
            // runs from 16 to 47 and the box starts at 47.
            vTwinkleCircle.value1 = mTwinkleMaxRadius;
            vTwinkleCircle.value2 = mRoundRectRadius;
            vTwinkleCircle.value3 = mTwinkleMaxRadius;
            vWhiteCircle.value1 = mTwinkleMaxRadius;
            vWhiteCircle.value2 = mRoundRectRadius;
            vWhiteCircle.value3 = mWhiteCircleRadius;
            vLine.value1 = mTwinkleMaxRadius;
            vLine.value2 = mRoundRectRadius;
            vLine.value3 = mTwinkleMaxRadius + mLineWidth;
            vLine.value4 = mRoundRectRadius;

            mRoundRectPos.set(mTwinkleMaxRadius + mLineWidth + olPadding, 0 + olPadding, mTextsWidth + mTwinkleMaxRadius + mLineWidth + mRoundRectRadius * 2 + olPadding, olPadding + mRoundRectRadius * 2);
            // The outline rect is inset 1 px on each side of the filled box.
            mRoundRectPosOut.set(mTwinkleMaxRadius + mLineWidth + 1 + olPadding, olPadding + 1, mTextsWidth + mTwinkleMaxRadius + mLineWidth + mRoundRectRadius * 2 - 1 + olPadding, olPadding + mRoundRectRadius * 2 - 1);

            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            int baseline = (int) (mRoundRectRadius - fontMetrics.top / 2 - fontMetrics.bottom / 2);
            vText.value1 = mRoundRectRadius + mTwinkleMaxRadius + mLineWidth;
            vText.value2 = baseline;
        }
    }

    public boolean hitTest(float x, float y) {
        // Checks only x: true within 64 px (four halo radii) either side of the stored dot x,
        // which does not include olPadding.
        return x >= vTwinkleCircle.value1 - mTwinkleMaxRadius * 4 && x <= vTwinkleCircle.value1 + mTwinkleMaxRadius * 4;
    }

    public int getLeftLength() {
        // Twice the dot x minus the view width; changeLabelOrientation adds this to left. Example
        // with 100 px text and width 259: LEFT gives 358 - 259 = 99, RIGHT gives 32 - 259 = -227.
        return (int) vTwinkleCircle.value1 * 2 - getWidth();
    }

    public int getLeftX() {
        return (int) vTwinkleCircle.value1;
    }

    public int getLeftY() {
        return (int) vTwinkleCircle.value2;
    }

    private void dragView(int x, int y) {
        int left = getLeft();
        int top = getTop();

        int width = getWidth();
        int height = getHeight();

        left += x;
        top += y;
        if (listener != null) {
            // The listener returns the final left and top, which lets it bound the position.
            left = listener.onClampLeft(this, left);
            top = listener.onClampTop(this, top);
        }
        // Moves the frame directly without a layout pass, keeping the width and height.
        setLeft(left);
        setRight(left + width);
        setTop(top);
        setBottom(top + height);

    }

    private void updatePos() {
        int left = getLeft();
        int top = getTop();
        // Subtracts the dot offset before dividing. Example: left 400, dot x 179 and outer width
        // 800 give 221 / 800 = 0.27625.
        float fLeft = left - vTwinkleCircle.value1;
        float fTop = top - vTwinkleCircle.value2;
        // 换算成相对外框大小的比例
        setLabelPosX(fLeft / outerWidth);
        setLabelPosY(fTop / outerHeight);
    }


    /**
     * 切换label方向,并调整水平位置
     */
    private void changeLabelOrientation() {
        int left = getLeft();
        int width = getWidth();
        // The offset comes from the old direction's dot x, so it must be read before
        // changeDirection recomputes the shapes.
        left += getLeftLength();
        if (listener != null) {
            left = listener.onClampLeft(this, left);
        }
        changeDirection();
        setLeft(left);
        setRight(left + width);
    }

    public void updateImageRect(Rect rect) {
        this.rect = rect;
    }

    /**
     * Up to four floats per shape: x, y and radius for circles; start x, start y, end x and end y
     * for the line; x and baseline for the text.
     */
    private static class Values {
        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        private float value1 = 0;
        private float value2 = 0;
        private float value3 = 0;
        private float value4 = 0;
    }
}
