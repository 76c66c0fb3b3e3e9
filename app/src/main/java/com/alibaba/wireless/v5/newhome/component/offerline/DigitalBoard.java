/*
 * Draws an integer as a row of equal-width rounded cells, one per character, each filled with the
 * background color and holding one bold character. The number is kept as a String array split from
 * its decimal form, set from XML attributes in the attribute constructor or later through
 * setNumber. onMeasure and onDraw share one cell-width rule, the width of "8" plus left and right
 * text padding, so the measured width and the drawn cells line up. Setters that change sizes call
 * requestLayout before invalidate, while color setters only recolor a paint and invalidate.
 */
package com.alibaba.wireless.v5.newhome.component.offerline;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;

/**
 * 简易数字板
 */
public class DigitalBoard extends View {

    /** 默认文字尺寸，单位SP*/
    private static final int DEFAULT_TEXT_SIZE = 16;
    /** 默认文字上下间距，单位DP*/
    private static final int DEFAULT_TEXT_PADDING_TOP_OR_BOTTOM = 2;
    /** 默认文字左右间距，单位DP*/
    private static final int DEFAULT_TEXT_PADDING_LEFT_OR_RIGHT = 1;
    /** 默认背景之间的间距，单位DP*/
    private static final int DEFAULT_INNER_PADDING = 1;

    /** 最大数字*/
    private static final int MAX = 99999;

    /** 默认数字*/
    private static final String[] NUMBERS = new String[]{"0"};

    /** 测量文字*/
    private static final String MEASURE_TEXT = "8";

    /**
     * Fill paint for every cell; init and setBackgroundColor keep its color equal to bgColor.
     */
    private final Paint bgPaint = new Paint();
    /**
     * Reused across onDraw calls: only left and right move per cell, while top and bottom span the
     * full view height.
     */
    private final RectF bgRect = new RectF();

    /** 文字画笔*/
    private final Paint textPaint = new Paint();
    /** 文字尺寸测量*/
    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();

    /** 圆角*/
    private int corner = 0;

    /** 数字*/
    private String[] text = NUMBERS;
    /**
     * All of these are in pixels, converted from dp or sp when set, and are read by both onMeasure
     * and onDraw.
     */
    private int textSize, textPaddingTop, textPaddingBottom, textPaddingLeft, textPaddingRight;
    private int dividePadding;
    @ColorInt
    private int textColor, bgColor;

    /**
     * Code-only constructor: applies the dp and sp defaults and white text on black cells, then
     * init copies them into the paints.
     */
    public DigitalBoard(Context context) {
        super(context);

        textSize = spToPx(DEFAULT_TEXT_SIZE);
        textPaddingTop = dpToPx(DEFAULT_TEXT_PADDING_TOP_OR_BOTTOM);
        textPaddingBottom = dpToPx(DEFAULT_TEXT_PADDING_TOP_OR_BOTTOM);
        textPaddingLeft = dpToPx(DEFAULT_TEXT_PADDING_LEFT_OR_RIGHT);
        textPaddingRight = dpToPx(DEFAULT_TEXT_PADDING_LEFT_OR_RIGHT);

        dividePadding = dpToPx(DEFAULT_INNER_PADDING);

        textColor = 0xFFFFFFFF;
        bgColor = 0xFF000000;

        init();
    }

    public DigitalBoard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before init, because init copies the text size and colors into the paints at
        // that moment.
        initArgs(context, attrs, defStyleAttr);

        init();
    }

    public DigitalBoard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each absent attribute falls back to the same default the code-only constructor uses, and an
     * absent number yields a single "0" cell.
     */
    private void initArgs(Context context, AttributeSet attrs, int defStyleAttr) {
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.DigitalBoard, defStyleAttr, 0);
        if (null != typedArray) {
            // 属性按 R.styleable.DigitalBoard 中的下标读取
            int num = typedArray.getInt(0, 0);
            // 数字转型成数组
            String numStr = String.valueOf(num);
            text = new String[numStr.length()];
            for (int i = 0; i < numStr.length(); i++) {
                text[i] = String.valueOf(numStr.charAt(i));
            }

            textSize = typedArray.getDimensionPixelSize(1,
                    spToPx(DEFAULT_TEXT_SIZE));
            textColor = typedArray.getColor(2, 0xFFFFFFFF);
            bgColor = typedArray.getColor(3, 0xFF000000);
            textPaddingTop = typedArray.getDimensionPixelSize(5,
                    dpToPx(DEFAULT_TEXT_PADDING_TOP_OR_BOTTOM));
            textPaddingBottom = typedArray.getDimensionPixelSize(6,
                    dpToPx(DEFAULT_TEXT_PADDING_TOP_OR_BOTTOM));
            textPaddingLeft = typedArray.getDimensionPixelSize(7,
                    dpToPx(DEFAULT_TEXT_PADDING_LEFT_OR_RIGHT));
            textPaddingRight = typedArray.getDimensionPixelSize(8,
                    dpToPx(DEFAULT_TEXT_PADDING_LEFT_OR_RIGHT));

            dividePadding = typedArray.getDimensionPixelSize(4,
                    dpToPx(DEFAULT_INNER_PADDING));

            // Corner radius in pixels, used for both radii of every cell; 0 draws square cells.
            corner = typedArray.getDimensionPixelOffset(9, 0);
            // Returns the array to the pool once every value is copied out, so it must not be read
            // after this.
            typedArray.recycle();
        }
    }

    /**
     * Pushes the current colors and size into the two paints. Text is left-aligned so that
     * drawText starts exactly at a cell's left padding.
     */
    private void init() {
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(bgColor);

        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cells take the view's actual height, so under an exact height they stretch, while text
        // placement depends only on the top padding.
        final int h = getHeight();

        // Refreshes the ascent for the current text size before the baseline is placed.
        textPaint.getFontMetricsInt(fontMetrics);

        // Every cell uses the width of "8" rather than its own character, so all cells are equal
        // whatever they show; if "8" measures 18px and each side padding is 2px, perWidth is 22.
        float perWidth = textPaint.measureText(MEASURE_TEXT) + textPaddingLeft + textPaddingRight;
        // Ascent is negative, hence abs: the baseline sits one ascent below the top padding, so
        // glyph tops start at textPaddingTop.
        float baseline = textPaddingTop + Math.abs(fontMetrics.ascent);
        int count = null != text ? text.length : 0;

        bgRect.top = 0;
        bgRect.bottom = h;
        bgRect.left = 0;
        bgRect.right = 0;

        for (int i =0; i < count; i++) {
            // Cell i starts after i cells and i gaps; with perWidth 22 and dividePadding 2, cell 2
            // spans 48 to 70.
            bgRect.left = (perWidth + dividePadding) * i;
            bgRect.right = bgRect.left + perWidth;

            canvas.drawRoundRect(bgRect, corner, corner, bgPaint);

            final String number = text[i];
            // Characters narrower than "8" stay at the left padding rather than centered in the
            // cell.
            canvas.drawText(number, bgRect.left + textPaddingLeft, baseline, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Determine width
        int count = null != text ? text.length : 0;
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Content width is count cells plus count minus one gaps, matching onDraw; three
            // digits with 22px cells and 2px gaps give 66 + 4 = 70. Any mode other than EXACTLY
            // uses this size as is.
            float measureTextWidth = (textPaddingLeft + textPaint.measureText(MEASURE_TEXT)
                    + textPaddingRight) * count;
            width = (int) (measureTextWidth + dividePadding * (count - 1));
        }

        // Determine height
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Height is top and bottom padding plus the ascent and descent magnitudes, so text
            // from ascent to descent fits between the paddings.
            textPaint.getFontMetricsInt(fontMetrics);
            // 文字的上下边距 + 文字的高度
            height = textPaddingTop + textPaddingBottom
                    + Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * DP转PX
     */
    private int dpToPx(int dps) {
        // Rounds to the nearest pixel; 2dp at density 2.75 is 5.5, which rounds to 6.
        return Math.round(dps * getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * SP转PX
     */
    private int spToPx(float spValue) {
        // Uses scaledDensity so the user's font scale applies; adding 0.5 before truncating rounds
        // positive values, e.g. 16sp at 1.3 is 20.8, plus 0.5 gives 21.
        final float fontScale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Does not call super, so only the cells change color and the view's own background is left as
     * it was; no relayout is needed.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        bgColor = color;
        bgPaint.setColor(bgColor);
        invalidate();
    }

    public int getBackgroundColor() {
        return bgColor;
    }

    /**
     * Only the digit color changes, so a redraw is enough.
     */
    public void setTextColor(@ColorInt int color) {
        textColor = color;
        textPaint.setColor(textColor);
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * 设置数字
     */
    public void setNumber(int num) {
        // 防止数字超过最大值
        num = num > MAX ? MAX : num;
        // 数字转型成数组
        String numStr = String.valueOf(num);
        // The cap only limits from above: 123456 becomes 99999, five cells. A negative value keeps
        // its minus sign as a cell of its own, e.g. -7 gives "-" and "7".
        text = new String[numStr.length()];
        for (int i = 0; i < numStr.length(); i++) {
            text[i] = String.valueOf(numStr.charAt(i));
        }

        // The cell count may change, so the width is measured again before the redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Joins the cells and parses the result, e.g. "4", "2" gives 42.
     */
    public int getNumber() {
        String numStr = "";
        for (String num : text) {
            numStr += num;
        }
        return Integer.valueOf(numStr);
    }

    /**
     * Returns pixels while setTextSize takes sp, so passing this value back in would scale it a
     * second time.
     */
    public int getTextSize() {
        return textSize;
    }

    /**
     * @param sp text size in SP
     */
    public void setTextSize(float sp) {
        // The paint needs the new size too, because onMeasure and onDraw measure text through it.
        textSize = spToPx(sp);
        textPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public int getTextPaddingLeft() {
        return textPaddingLeft;
    }

    /**
     * @param dp padding in DP
     */
    public void setTextPaddingLeft(int dp) {
        // Padding only feeds the cell-size math, so no paint change is needed; the getter returns
        // pixels, not the dp passed here.
        textPaddingLeft = dpToPx(dp);
        requestLayout();
        invalidate();
    }

    public int getTextPaddingRight() {
        return textPaddingRight;
    }

    /**
     * @param dp padding in DP
     */
    public void setTextPaddingRight(int dp) {
        textPaddingRight = dpToPx(dp);
        requestLayout();
        invalidate();
    }

    public int getTextPaddingTop() {
        return textPaddingTop;
    }

    /**
     * @param dp padding in DP
     */
    public void setTextPaddingTop(int dp) {
        textPaddingTop = dpToPx(dp);
        requestLayout();
        invalidate();
    }

    public int getTextPaddingBottom() {
        return textPaddingBottom;
    }

    /**
     * @param dp padding in DP
     */
    public void setTextPaddingBottom(int dp) {
        textPaddingBottom = dpToPx(dp);
        requestLayout();
        invalidate();
    }

    public int getDividePadding() {
        return dividePadding;
    }

    /**
     * @param dp padding in DP
     */
    public void setDividePadding(int dp) {
        // Gap between neighboring cells, used both in the width sum and in each cell's left edge.
        dividePadding = dpToPx(dp);
        requestLayout();
        invalidate();
    }
}
