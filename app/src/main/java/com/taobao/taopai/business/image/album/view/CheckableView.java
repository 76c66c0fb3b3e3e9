/*
 * Draws a round selection marker that is either an outlined, tinted circle with a tick, or a
 * filled checked badge showing a tick or a number. The type attribute picks tick or number mode,
 * and onDraw reads the checked flag, the number and the enabled flag to choose what to paint.
 * setNumber also marks the view checked, while setChecked(false) clears the number, so the two
 * stay consistent. onMeasure always makes the view square, and the tick's bounds are worked out
 * from that square width.
 */
package com.taobao.taopai.business.image.album.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.wireless.R;

public class CheckableView extends View implements Checkable {

    private boolean mChecked;
    private boolean mEnabled = true;
    private Paint mCheckBgPaint;
    private Paint mStrokePaint;
    private Paint mDefaultBgPaint;
    private int mRadius;
    private int mBorderColor = Color.WHITE;
    private int mCheckBackgroundColor = Color.parseColor("#ff5000");
    private int mUnCheckbgColor = Color.parseColor("#66000000");
    private float mBorderWidth;
    private Drawable mCheckDrawable;
    private Rect mCheckRect;
    private TextPaint mTextPaint;
    private int mTextColor;
    private int mTextSize;
    private int mType;
    private float mDensity;

    private static final int DEFAULT_VIEW_SIZE = 30;
    private static final float DEFAULT_STROKE_WIDTH = 1.5f;
    public static final int DEFAULT_RADIUS = 10;
    public static final int DEFAULT_TEXT_SIZE = 14;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NUMBER = 1;

    private Drawable mCheckedBgDrawable;
    private static final int CONTENT_SIZE = 16;

    /**
     * -1 means no number is assigned; in number mode a checked view with -1 draws only the badge
     * background.
     */
    private int mNumber = -1;

    public CheckableView(Context context) {
        this(context, null);
    }

    public CheckableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        // Each attribute falls back to a density-scaled default, so with density 2 the radius
        // becomes 20 px and the default text size 28 px.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckableView);
        mBorderColor = ta.getColor(R.styleable.CheckableView_piso_borderColor, Color.WHITE);
        mBorderWidth = ta.getDimensionPixelOffset(R.styleable.CheckableView_piso_borderWidth, (int) (mDensity * DEFAULT_STROKE_WIDTH));
        mRadius = ta.getDimensionPixelOffset(R.styleable.CheckableView_piso_radius, (int)(mDensity * DEFAULT_RADIUS));
        mType = ta.getInt(R.styleable.CheckableView_piso_type, TYPE_NORMAL);
        mTextSize = ta.getDimensionPixelSize(R.styleable.CheckableView_textSize, (int) (mDensity * DEFAULT_TEXT_SIZE));
        mTextColor = ta.getColor(R.styleable.CheckableView_textColor, Color.WHITE);
        mCheckBackgroundColor = ta.getColor(R.styleable.CheckableView_checkedbgColor, mCheckBackgroundColor);
        mUnCheckbgColor = ta.getColor(R.styleable.CheckableView_unCheckbgColor, mUnCheckbgColor);
        ta.recycle();

        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setDither(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mStrokePaint.setStrokeWidth(mBorderWidth);
        mStrokePaint.setColor(mBorderColor);

        mDefaultBgPaint = new Paint();
        mDefaultBgPaint.setAntiAlias(true);
        mDefaultBgPaint.setDither(true);
        mDefaultBgPaint.setStyle(Paint.Style.FILL);
        mDefaultBgPaint.setColor(mUnCheckbgColor);

        mCheckBgPaint = new Paint();
        mCheckBgPaint.setAntiAlias(true);
        mCheckBgPaint.setStyle(Paint.Style.FILL);
        mCheckBgPaint.setColor(mCheckBackgroundColor);
        mCheckBgPaint.setDither(true);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);

        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.taopai_check, context.getTheme());
        // The tick is tinted with the border color, so the tick and the unchecked outline share
        // one color.
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(mBorderColor));
        mCheckDrawable = drawable;
        mCheckedBgDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.taopai_checked_bg, getContext().getTheme());

    }

    public void triggerBubbleAnimation() {
        // Fourteen keyframes spread over 250 ms: the scale grows from half size to 1.3 and then
        // settles back to 1.0, giving a short pop.
        float[] valueHolder = { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
       AnimatorSet animatorSet = new AnimatorSet();
       animatorSet.playTogether(ObjectAnimator.ofFloat(this, "scaleX", valueHolder), ObjectAnimator.ofFloat(this, "scaleY", valueHolder));
       animatorSet.setDuration(250);
       animatorSet.start();
    }

    public void setNumberWithAnimation(int number) {
        setNumber(number);
        triggerBubbleAnimation();
    }

    /**
     * Assigning a number always marks the view checked; an equal number does nothing, not even a
     * redraw.
     */
    public void setNumber(int number){
        if(mNumber != number){
            mChecked = true;
            mNumber = number;
            invalidate();
        }
    }

    public int getType(){
        return mType;
    }
    
    public void setType(int type){
        mType = type;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // The number is cleared below even when the checked state does not change, so
        // setChecked(false) always forgets the last number.
        if(mChecked != checked){
            mChecked = checked;
            invalidate();
        }

        if(!checked){
            // Resetting to -1 makes a following setNumber with the same value count as a change
            // and redraw.
            mNumber = -1;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(mEnabled != enabled){
            mEnabled = enabled;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        if(mChecked) {
            // The checked badge is a square of side twice mRadius centred in the view, for example
            // 40 px across with a 20 px radius.
            mCheckedBgDrawable.setBounds(new Rect(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius));
            mCheckedBgDrawable.draw(canvas);
            if(mType == TYPE_NORMAL) {
                mCheckDrawable.setBounds(getTickRect());
                mCheckDrawable.draw(canvas);
            } else if(mType == TYPE_NUMBER) {
                if(mNumber != -1){
                    String mNumberString = String.valueOf(mNumber);
                    float textWidth = mTextPaint.measureText(mNumberString);
                    // Centering uses the canvas size rather than the view size.
                    int x = (int) (canvas.getWidth() - textWidth) / 2;
                    // ascent is negative, so this places the baseline to centre the glyphs
                    // vertically; with height 60, ascent -26 and descent 7 the baseline is (60 - 7
                    // + 26) / 2 = 39.
                    int y = (int)(canvas.getHeight() - mTextPaint.descent() - mTextPaint.ascent()) / 2;
                    canvas.drawText(mNumberString, x, y, mTextPaint);
                    canvas.save();
                }
            }
        } else {
            // Unchecked state: a filled translucent circle, then its outline with the same radius,
            // then the tick drawn on top.
            canvas.drawCircle(cx, cy, mRadius, mDefaultBgPaint);
            canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
            mCheckDrawable.setBounds(getTickRect());
            mCheckDrawable.draw(canvas);
        }
        // Opacity follows the enabled flag, halving it while disabled.
        setAlpha(mEnabled ? 1 : 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With density 2 the default side is 60 px; an EXACTLY spec of 80 for width and AT_MOST
        // for height gives 80 and 60, and the larger, 80, is used for both sides.
        int defaultSize = (int) (DEFAULT_VIEW_SIZE * mDensity);
        int width = getDefaultSize(defaultSize, widthMeasureSpec);
        int height = getDefaultSize(defaultSize, heightMeasureSpec);
        int size = Math.max(width, height);
        setMeasuredDimension(size, size);
    }

    /**
     * AT_MOST returns the default size without clamping it to the spec size, so the result can be
     * larger than the parent allows.
     */
    public static int getDefaultSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                result = size;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    private Rect getTickRect(){
        // The rect is computed once, from the width at the first draw, and reused afterwards.
        if(mCheckRect == null){
            int width = getWidth();
            // The tick box is a CONTENT_SIZE dp square centred in the view; with width 60 and
            // density 2 the padding is 30 - 16 = 14, giving the rect 14,14 to 46,46.
            int padding = (int) (width / 2 - CONTENT_SIZE * mDensity / 2);
            // The width is used for both axes, which relies on onMeasure keeping the view square.
            mCheckRect = new Rect(padding, padding, width - padding, width - padding);
        }
        return mCheckRect;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Only a change to checked plays the pop animation; unchecking is silent and also clears
        // the number.
        setChecked(!mChecked);
        if(mChecked){
            triggerBubbleAnimation();
        }
    }
}
