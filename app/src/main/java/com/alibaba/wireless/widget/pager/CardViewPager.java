/*
 * Shows a card carousel: one ViewPager, narrower than this frame and centred in it, so
 * neighbouring pages peek out at the sides. The constructor reads widths, page margin and the
 * animation flag from XML into fields, then builds, configures and adds the pager from them, while
 * onMeasure rereads the width fields on each pass. Clipping is off on both frame and pager so
 * scaled, shifted pages drawn past the pager's bounds stay visible.
 */
package com.alibaba.wireless.widget.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.SafeViewPager;

public class CardViewPager extends FrameLayout {
    private int mPagerWidth;
    private int mPagerMargin;
    /**
     * Visible strip on each side in pixels; when non-zero it overrides mPagerWidth.
     */
    private int mSideWidth;

    private ViewPager mViewPager;

    private boolean mUseDefAnimation;


    public CardViewPager(@NonNull Context context) {
        this(context, null);
    }

    public CardViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.CardViewPagerStyle);
    }

    public CardViewPager(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // parseAttr must come first because initView reads the fields it fills; a margin or
        // animation flag set later is not applied to the existing pager unless setupPager runs
        // again.
        parseAttr(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setClipChildren(false);

        ViewPager viewPager = generateViewPager(getContext());

        setupPager(viewPager);
        addView(viewPager, generatePagerLayoutParams());
        mViewPager = viewPager;

        // Touches reaching the frame itself, such as on the side strips, are forwarded so a swipe
        // there still scrolls the pager.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
    }

    private void parseAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardViewPager, defStyleAttr, 0);
        // getDimensionPixelSize rounds and keeps non-zero values at least 1 px, while the margin's
        // getDimensionPixelOffset truncates.
        setSidWidth(typedArray.getDimensionPixelSize(R.styleable.CardViewPager_side_width, 0));
        setPagerMargin(typedArray.getDimensionPixelOffset(R.styleable.CardViewPager_pager_margin, 0));
        setPagerWidth(typedArray.getDimensionPixelSize(R.styleable.CardViewPager_pager_width, 0));

        useDefaultAnimation(typedArray.getBoolean(R.styleable.CardViewPager_use_def_anim, false));

        typedArray.recycle();
    }

    public ViewGroup.LayoutParams generatePagerLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A fixed width is used only without a side width; otherwise onMeasure imposes the real
        // width.
        if (mPagerWidth != 0 && mSideWidth == 0) {
            layoutParams.width = this.mPagerWidth;
        }

        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public ViewPager generateViewPager(Context context) {
        return new SafeViewPager(context);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mViewPager == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Only the pager is measured, and the frame takes the specs' raw sizes in any mode. A
            // 1080 px spec with side width 60 gives the pager exactly 960 px; side 0 with pager
            // width 800 gives exactly 800; both 0 passes the spec through. Height always passes
            // through.
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (mSideWidth != 0) {
                int measureWidthSpec = MeasureSpec.makeMeasureSpec(sizeWidth - mSideWidth * 2, MeasureSpec.EXACTLY);
                mViewPager.measure(measureWidthSpec, heightMeasureSpec);
            } else if (mPagerWidth != 0) {
                int measureWidthSpec = MeasureSpec.makeMeasureSpec(mPagerWidth, MeasureSpec.EXACTLY);
                mViewPager.measure(measureWidthSpec, heightMeasureSpec);
            } else {
                mViewPager.measure(widthMeasureSpec, heightMeasureSpec);
            }

            setMeasuredDimension(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec)
            );
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    public void setPagerMargin(int pagerMargin) {
        this.mPagerMargin = pagerMargin;
    }

    public void setPagerWidth(int pagerWidth) {
        this.mPagerWidth = pagerWidth;
    }

    public void setSidWidth(int pagerWidth) {
        this.mSideWidth = pagerWidth;
    }

    public void setupPager(ViewPager viewPager) {
        viewPager.setClipChildren(false);
        viewPager.setPageMargin(this.mPagerMargin);
        // Three attached pages per side keep the peeking neighbours laid out before they scroll
        // into view.
        viewPager.setOffscreenPageLimit(3);

        if (mUseDefAnimation) {
            // The page margin doubles as extra translation pulling neighbours inward.
            viewPager.setPageTransformer(false, new CardPageTransformer(this.mPagerMargin));
        }
    }

    public void useDefaultAnimation(boolean userDefAnimation) {
        mUseDefAnimation = userDefAnimation;
    }


    /**
     * Scale, alpha and shift depend on distance from position 0 and mirror each other: pages at -p
     * and +p match in scale and alpha, with opposite shifts.
     */
    public final class CardPageTransformer implements ViewPager.PageTransformer {

        public float scale = 0.9f;
        public float offset = 0.0f;

        public CardPageTransformer(float offset) {
            // Overrides the 0.9 field default, so instances built here use 0.95.
            this.scale = 0.95f;
            this.offset = offset;
        }


        @Override
        public final void transformPage(View page, float position) {
            float width = page.getWidth();
            // Width 1000 and scale 0.95 give 25 here; a margin offset of 20 makes
            // translationFactor 45.
            float shrinkOffset = (width * (1 - this.scale)) / 2.0f;
            float translationFactor = shrinkOffset + this.offset;
            if (position < -1.0f) { // [-Infinity,-1)
                // At -1: scaleFactor 0.95, alpha 1 - 0.4 * 0.95 = 0.62, translationX 45 + 4.8 =
                // 49.8, toward the centre.
                float scaleFactor = (position * (1 - this.scale)) + 1;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setAlpha(((position * 0.4f) * scaleFactor) + 1);
                page.setTranslationX(((-translationFactor) * position) - (position * 4.8f));
            } else if (position <= 0.0f) {  // [-1,0]

                float scaleFactor = (position * (1 - this.scale)) + 1;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setAlpha(((position * 0.4f) * scaleFactor) + 1);
                page.setTranslationX(((-translationFactor) * position) - (position * 4.8f));
            } else if (position <= 1.0f) { // (0,1]

                // At 1: scaleFactor 0.95, alpha 0.62, translationX -49.8; at 0 the page keeps
                // scale 1, alpha 1 and no shift.
                float scaleFactor = ((position) * (this.scale - 1)) + 1;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setAlpha(1 - (((position * 0.4f) * scaleFactor)));
                page.setTranslationX(((-translationFactor) * position) - (position * 4.8f));
            } else { // (1,+Infinity]

                float scaleFactor = ((position) * (this.scale - 1)) + 1;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setAlpha(1 - (((position * 0.4f) * scaleFactor)));
                page.setTranslationX(((-translationFactor) * position) - (position * 4.8f));
            }
        }
    }
}
