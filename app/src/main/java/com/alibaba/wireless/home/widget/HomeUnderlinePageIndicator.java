/*
 * Draws one filled bar under a row of equal-width tabs and slides it as a pager scrolls,
 * optionally fading it out once the pager settles. The count passed to setTotal sets the bar's
 * width, which is the padded width divided by the count. Under wrap_content with a positive tab
 * width, that count also sets the measured width. Page index and scroll fraction, from
 * onPageScrolled, onPageSelected or setCurrentItem, set the bar's left edge. A self-reposting
 * runnable lowers the paint alpha each frame, and only the current page is saved and restored.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.uikit.component.IndicatorView;

public class HomeUnderlinePageIndicator extends IndicatorView {

    private static final int INVALID_POINTER = -1;
    /**
     * Delay between fade steps; setFadeLength also divides by it to turn a duration into a frame
     * count.
     */
    private static final int FADE_FRAME_MS = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mLastCount;
    private int mCurrentPage;
    private float mPositionOffset;
    private int mScrollState;
    private int mFadeBy;
    private int mFadeDelay;
    private int mFadeLength;
    private boolean mFades;
    private int mTabWidth;

    /**
     * Each run lowers alpha by mFadeBy, clamped at 0, redraws, and reposts itself until alpha
     * reaches 0. With mFadeBy 7, opaque 255 needs 37 runs. It does nothing once fading is turned
     * off.
     */
    private final Runnable mFadeRunnable = new Runnable() {
        public void run() {
            if (!mFades)
                return;
            final int alpha = Math.max(mPaint.getAlpha() - mFadeBy, 0);
            mPaint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    public HomeUnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public HomeUnderlinePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.UnderlinePageIndicatorStyle);
    }

    /**
     * In edit mode it returns before reading attributes, so the fade step and colours keep their
     * field defaults. The call to super.setTotal(0) goes to the parent, not the override here, so
     * mLastCount stays 0 until a caller sets a count.
     */
    public HomeUnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode()) {
            return;
        }

        // Load defaults from styled attributes
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeUnderlinePageIndicator, defStyle, 0);
        setFades(a.getBoolean(R.styleable.HomeUnderlinePageIndicator_fades, false));
        setSelectedColor(a.getColor(R.styleable.HomeUnderlinePageIndicator_selectedColor, 0xFF0000FF));
        setFadeDelay(a.getInteger(R.styleable.HomeUnderlinePageIndicator_fadeDelay, 1000));
        setFadeLength(a.getInteger(R.styleable.HomeUnderlinePageIndicator_fadeLength, 1000));
        setTabWidth(a.getDimensionPixelSize(R.styleable.HomeUnderlinePageIndicator_tabWidth, 0));

        final Drawable background = a.getDrawable(R.styleable.UnderlinePageIndicator_android_background);
        if (background != null) {
            setBackgroundDrawable(background);
        }

        a.recycle();
        super.setTotal(0);
    }

    /**
     * Relayout and redraw happen only when the count changes, because both the measured width and
     * the bar width depend on it.
     */
    @Override
    public void setTotal(int total) {
        if (mLastCount != total) {
            mLastCount = total;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Passes through setCurrentItem, so the index is dropped while the count is still 0.
     */
    @Override
    public void setIndex(int index) {
        this.setCurrentItem(index);
    }

    public void setTabWidth(int tabWidth) {
        mTabWidth = tabWidth;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams params = getLayoutParams();

		// With 4 tabs of 60 px the view measures 240 px wide. Its height is 1 dp when the height
		// is also wrap_content, otherwise the given spec size.
		if (params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT && mTabWidth > 0 && mLastCount > 0) {
			int height = MeasureSpec.getSize(heightMeasureSpec);

			if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				height = DisplayUtil.dipToPixel(1);
			}

			setMeasuredDimension(mLastCount * mTabWidth, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

    public boolean getFades() {
        return mFades;
    }

    /**
     * Turning fading on posts the runnable so the bar starts fading right away. Turning it off
     * cancels any pending step and restores full opacity.
     */
    public void setFades(boolean fades) {
        if (fades != mFades) {
            mFades = fades;
            if (fades) {
                post(mFadeRunnable);
            } else {
                removeCallbacks(mFadeRunnable);
                mPaint.setAlpha(0xFF);
                invalidate();
            }
        }
    }

    public int getFadeDelay() {
        return mFadeDelay;
    }

    public void setFadeDelay(int fadeDelay) {
        mFadeDelay = fadeDelay;
    }

    public int getFadeLength() {
        return mFadeLength;
    }

    /**
     * fadeLength must be at least 30 ms, or the inner quotient is 0 and the division throws. The
     * default of 1000 gives 33 frames and a step of 7.
     */
    public void setFadeLength(int fadeLength) {
        mFadeLength = fadeLength;
        // alpha step per frame so the fade spans the whole fade length
        mFadeBy = 0xFF / (mFadeLength / FADE_FRAME_MS);
    }

    public int getSelectedColor() {
        return mPaint.getColor();
    }

    public void setSelectedColor(int selectedColor) {
        mPaint.setColor(selectedColor);
        invalidate();
    }

    /**
     * If the count shrank below the current page, the page is clamped to the last one. That call
     * invalidates, so the clamped bar is drawn on the next pass. With 400 px of content and 4
     * pages, each bar is 100 px, and page 1 at offset 0.5 starts at x 150.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mLastCount == 0)
            return;

        if (mCurrentPage >= mLastCount) {
            setCurrentItem(mLastCount - 1);
            return;
        }

        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getPaddingRight();
        final int bottom = getPaddingBottom();

        float barWidth = (getWidth() - left - right) / (mLastCount * 1.0f);

        float barX = left + (mCurrentPage + mPositionOffset) * barWidth;
        canvas.drawRect(barX, top, barX + barWidth, getHeight() - bottom, mPaint);
    }

    /**
     * Ignored while the count is 0, so no page index is kept before setTotal gives a positive
     * count.
     */
    public void setCurrentItem(int item) {
        if (mLastCount == 0)
            return;
        mCurrentPage = item;
        invalidate();
    }

    /**
     * onPageScrolled treats state 1 as dragging, and onPageSelected treats state 0 as idle.
     */
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    /**
     * A positive pixel offset cancels any fade and makes the bar opaque. At rest, and when not
     * being dragged, a fade is scheduled after mFadeDelay. The final invalidate shows the new
     * alpha and position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        if (mFades) {
            if (positionOffsetPixels > 0) {
                removeCallbacks(mFadeRunnable);
                mPaint.setAlpha(0xFF);
            } else if (mScrollState != 1) { // not dragging
                postDelayed(mFadeRunnable, mFadeDelay);
            }
        }
        invalidate();
    }

    /**
     * Acts only when the pager is idle. It snaps the bar to the page and runs one fade step right
     * away.
     */
    public void onPageSelected(int position) {
        if (mScrollState == 0) { // idle
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
            mFadeRunnable.run();
        }
    }

    /**
     * The incoming state must be the SavedState written by onSaveInstanceState, or the cast fails.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mCurrentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);
        savedState.currentPage = mCurrentPage;
        return savedState;
    }

    /**
     * The page index is written after the parent's data and read back in the same order.
     */
    public static class SavedState extends BaseSavedState {
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
