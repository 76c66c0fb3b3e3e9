package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;

/**
 * 气泡控件，用于显示未读消息数量
 * 支持显示数字，数字最大显示到99，超过则显示99+
 *
 */

public class CeBubble extends View {


    /**
     * Badge view: a filled dot when there is no text, otherwise a pill holding the count or custom
     * text.
     */
    private Paint mBubblePaint = new Paint();
    private Paint mTextPaint = new TextPaint();
    private String mText;
    private boolean mHideUnread;
    private Rect mRect = new Rect();
    private RectF mRectF = new RectF();
    private Context mContext;
    // 指定气泡大小
    private int mBubbleSize;

    /**
     * Sizes below are in dp (text size in sp) and converted to pixels at use.
     */
    private static final int DEFAULT_BUBBLE_SIZE = 8;
    private static final int DEFAULT_TEXT_SIZE = 11;
    private static final int TEXT_PADDING_H = 6;
    private static final int TEXT_PADDING_W = 8;
    private static final String TEXT_OUT_OF_MAX = "99+";
    private static final int MAX_NUM = 99;

    private static final int DEFAULT_BUBBLE_COLOR = Color.parseColor("#FF3333");
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private int mViewWidth;
    private int mViewHeight;

    public CeBubble(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CeBubble(Context context) {
        this(context, null);
    }

    public CeBubble(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Attributes are read once here; later changes go through the setters.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CeBubble);
        int bubbleColor = ta.getColor(R.styleable.CeBubble_bubble_color, DEFAULT_BUBBLE_COLOR);
        mBubbleSize = ta.getDimensionPixelSize(R.styleable.CeBubble_bubble_size, dp2px(DEFAULT_BUBBLE_SIZE));
        int unread = ta.getInt(R.styleable.CeBubble_unread_num, 0);
        int textColor = ta.getColor(R.styleable.CeBubble_text_color, DEFAULT_TEXT_COLOR);
        int textSize = ta.getDimensionPixelSize(R.styleable.CeBubble_text_size, sp2px(DEFAULT_TEXT_SIZE));
        ta.recycle();

        mBubblePaint.setColor(bubbleColor);
        mBubblePaint.setStyle(Paint.Style.FILL);
        mBubblePaint.setAntiAlias(true);

        // A zero or negative unread count yields null text, which makes the view draw a plain dot.
        mText = getText(unread);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs from the parent are ignored; the view always sizes itself to its content.
        measureView();
    }

    private void measureView() {
        if (needShowUnread()) {
            mTextPaint.getTextBounds(mText, 0, mText.length(), mRect);
            mViewHeight = mRect.height() + dp2px(TEXT_PADDING_H);
            // A single character gets a square box, so the pill drawn later becomes a circle; e.g.
            // "5" at height 20px gives 20x20.
            mViewWidth = mText.length() == 1 ?
                    mViewHeight : mRect.width() + dp2px(TEXT_PADDING_W);
        } else {
            mViewHeight = mBubbleSize;
            mViewWidth = mBubbleSize;
        }
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        if (needShowUnread()) {
            Path path = new Path();
            // Left half-circle, top edge, right half-circle, bottom edge; the caps have diameter
            // equal to the view height.
            mRectF.set(0, 0, mViewHeight, mViewHeight);
            path.addArc(mRectF, 90, 180);
            path.lineTo(mViewWidth - (mViewHeight >> 1), 0);
            mRectF.set(mViewWidth - mViewHeight, 0, mViewWidth, mViewHeight);
            path.addArc(mRectF, 270, 180);
            path.lineTo(mViewHeight >> 1, mViewHeight);
            canvas.drawPath(path, mBubblePaint);

            canvas.drawText(mText,
                    mViewWidth >> 1,
                    mViewHeight - (dp2px(TEXT_PADDING_H) >> 1),
                    mTextPaint);
        } else {
            // Dot size comes from bubble_size; it is used only when no text is shown.
            canvas.drawCircle(mBubbleSize >> 1, mBubbleSize >> 1,
                    mBubbleSize >> 1, mBubblePaint);
        }
    }

    private boolean needShowUnread() {
        return !mHideUnread && !TextUtils.isEmpty(mText);
    }

    private String getText(long unread) {
        // 1..99 show the number, above 99 shows "99+", and 0 or less gives null.
        return unread > 0 ?
                unread <= MAX_NUM ?
                        String.valueOf(unread) :
                        TEXT_OUT_OF_MAX
                : null;
    }

    private int sp2px(float spValue) {
        final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 rounds to nearest instead of truncating; e.g. 11sp at scale 2.75 gives 30.25
        // + 0.5, so 30px.
        return (int) (spValue * fontScale + 0.5f);
    }

    private int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 设置显示的未读消息数
     * 显示未读消息数时，若指定了大小，则会被忽略
     *
     * @param unread 未读消息数
     */
    public void setUnreadNum(int unread) {
        mText = getText(unread);
        requestLayout();
    }

    /**
     * 设置显示的未读消息数
     * 显示未读消息数时，若指定了大小，则会被忽略
     *
     * @param unread 未读消息数
     */
    public void setUnreadNum(long unread) {
        mText = getText(unread);
        requestLayout();
    }

    /**
     * 直接设置需要显示的文本
     * 显示文本时，忽略指定的大小
     */
    public void setText(String text) {
        mText = text;
        requestLayout();
    }

    /**
     * 隐藏未读数，显示红点
     */
    public void hideUnreadNum() {
        // Once set, nothing shown here clears this flag, so the dot stays even after a later
        // unread count is set.
        mHideUnread = true;
        requestLayout();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

}
