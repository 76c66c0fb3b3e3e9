/*
 * Shows a horizontally scrolling strip of icon tabs kept in step with a ViewPager whose adapter
 * must be an IconPagerAdapter. Binding a pager registers this view as its page-change listener and
 * builds one tab view per page, each tagged with a Tab holding its index and data. Tapping a tab
 * moves the pager, and dragging cross-fades the checked alpha of the two neighbouring tabs until
 * the pager settles and that page becomes selected. Selecting a tab scrolls the strip to center it
 * through a posted Runnable, and every page event is passed on to an optional outside listener.
 */
package com.alibaba.wireless.home.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alibaba.wireless.home.R;
import com.alibaba.wireless.widget.banner.PageIndicator;

public class IconPageIndicator extends HorizontalScrollView implements PageIndicator {
    private ViewPager.OnPageChangeListener mListener;
    private final LinearLayout mIconsLayout;
    private ViewPager mViewPager;
    private int mSelectedIndex;
    private Runnable mIconSelector;
    private int mIconWidth;
    private int mIconHeight;
    private int mIconPadding;
    private int mIconLayoutPadding;
    private IconPagerAdapter mAdapter;
    /**
     * Set by a tab tap and cleared when a scroll report arrives with zero pixel offset; while set,
     * drag cross-fading is skipped and onPageSelected applies the selection itself.
     */
    private boolean mClick;
    /**
     * Tab views are children of mIconsLayout and are cast to StateImageLayout; the Tab tag
     * supplies the target index, and the old and new tabs swap checked state before the pager
     * moves.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mClick = true;
            Object object = v.getTag(R.id.tag);
            if (object != null && object instanceof Tab) {
                final Tab tab = (Tab)object;
                if (mViewPager != null) {
                    if (tab.index != mSelectedIndex) {
                        StateImageLayout item = (StateImageLayout) mIconsLayout.getChildAt(tab.index);
                        StateImageLayout last = (StateImageLayout) mIconsLayout.getChildAt(mSelectedIndex);
                        item.setChecked(true);
                        last.setChecked(false);
                    }
                    mViewPager.setCurrentItem(tab.index);
                }
            }
        }
    };
    /**
     * Pixel offset from the previous scroll callback; starting at -1 makes the first report with
     * offset 0 or more count as increasing.
     */
    private int lastPx = -1;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconPageIndicator, 0, 0);
        // A missing size attribute yields -1, which notifyDataSetChanged turns into WRAP_CONTENT.
        mIconWidth = a.getDimensionPixelSize(R.styleable.IconPageIndicator_iconWidth,  - 1);
        mIconHeight = a.getDimensionPixelSize(R.styleable.IconPageIndicator_iconHeight,  - 1);
        mIconPadding = a.getDimensionPixelSize(R.styleable.IconPageIndicator_iconPadding, 0);
        mIconLayoutPadding = a.getDimensionPixelSize(R.styleable.IconPageIndicator_indicatorInnerPadding, 0);
        a.recycle();
        mIconsLayout = new LinearLayout(context);
        mIconsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mIconsLayout.setGravity(Gravity.CENTER);
        // Wrapping the width lets the row grow wider than this view so it can scroll.
        addView(mIconsLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Drops any pending scroll and posts one that centers the icon, so it runs once widths are
     * known; e.g. left 300, view width 400, icon width 100 gives a scroll to 300 - 150 = 150.
     */
    private void animateToIcon(int position) {
        final View iconView = mIconsLayout.getChildAt(position);
        if (mIconSelector != null) {
            removeCallbacks(mIconSelector);
        }
        mIconSelector = new Runnable() {
            public void run() {
                int scrollPos = iconView.getLeft() - (getWidth() - iconView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mIconSelector = null;
            }
        };
        post(mIconSelector);
    }

    /**
     * Reposts a scroll that was removed on detach and has not run yet.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIconSelector != null) {
            post(mIconSelector);
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIconSelector != null) {
            removeCallbacks(mIconSelector);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    public void onPageScrolled(int position, float offset, int offsetPx) {
        if (mListener != null) {
            mListener.onPageScrolled(position, offset, offsetPx);
        }

        handleMoveEvent(position, offset, offsetPx);
    }

    /**
     * Both branches give the tab at position an alpha of 1 - offset and the tab at position + 1 an
     * alpha of offset; e.g. offset 0.25 gives 0.75 and 0.25. The branch is chosen by whether the
     * pixel offset rose since the last call.
     */
    private void handleMoveEvent(int position, float offset, int offsetPx) {
        if (mIconsLayout != null) {
            if (!mClick && lastPx < offsetPx && offset != 0) {
                if (position + 1 < mIconsLayout.getChildCount()) {
                    StateImageLayout l = (StateImageLayout)mIconsLayout.getChildAt(position);
                    StateImageLayout r = (StateImageLayout)mIconsLayout.getChildAt(position + 1);
                    l.transformCheckedAlpha(1 - offset);
                    r.transformCheckedAlpha(offset);
                }
            } else if (!mClick && lastPx >= offsetPx && offset != 0) {
                StateImageLayout l = (StateImageLayout)mIconsLayout.getChildAt(position + 1);
                StateImageLayout r = (StateImageLayout)mIconsLayout.getChildAt(position);
                l.transformCheckedAlpha(offset);
                r.transformCheckedAlpha(1- offset);
            }

            lastPx = offsetPx;
            // An offset of 0 means the pager rests on a page, so that page is selected and tap
            // mode ends.
            if (offsetPx == 0) {
                setCurrentItem(position);
                mClick = false;
            }
        }
    }

    public void onPageSelected(int position) {
        if (mListener != null) {
            mListener.onPageSelected(position);
        }

        // After a tap the drag handling does no cross-fading, so selection is applied here at
        // once.
        if (mClick) {
            setCurrentItem(position);
        }

        StateImageLayout l = (StateImageLayout)mIconsLayout.getChildAt(position);
        l.displayAnimation();
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing; a previous pager loses its listener before the
        // new one is taken.
        if (mViewPager != view) {
            if (mViewPager != null) {
                mViewPager.setOnPageChangeListener(null);
            }
            PagerAdapter adapter = view.getAdapter();
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            } else {
                // An adapter of any other type fails this cast.
                mAdapter = (IconPagerAdapter)adapter;
                mViewPager = view;
                view.setOnPageChangeListener(this);
                notifyDataSetChanged();
            }
        }
    }

    public void notifyDataSetChanged() {
        mIconsLayout.removeAllViews();
        IconPagerAdapter iconAdapter = (IconPagerAdapter)mViewPager.getAdapter();
        int count = iconAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View iconView = mAdapter.onCreateTabView(getContext());
            Tab tab = new Tab();
            tab.index = i;
            tab.data = mAdapter.onGetTabData(i);
            mAdapter.onBindData(iconView, tab.data);
            iconView.setTag(R.id.tag, tab);
            iconView.setOnClickListener(mClickListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mIconWidth == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : mIconWidth,
                mIconHeight == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : mIconHeight);

            // Outer padding goes on top and bottom of every tab, left of the first and right of
            // the last; inner gaps use the icon padding. With one tab only its left margin is set.
            lp.topMargin = mIconLayoutPadding;
            lp.bottomMargin = mIconLayoutPadding;
            if (i == 0) {
                lp.leftMargin = mIconLayoutPadding;
            } else {
                if (i == count - 1) {
                    lp.rightMargin = mIconLayoutPadding;
                }
                lp.leftMargin = mIconPadding;
            }
            mIconsLayout.addView(iconView, lp);
        }

        // The selected index survives a rebuild but is clamped to the last tab; e.g. index 5 with
        // 3 pages becomes 2. With no pages it is left unchanged.
        if (count > 0 && mSelectedIndex >= count) {
            mSelectedIndex = count - 1;
        }
        setCurrentItem(mSelectedIndex);
        requestLayout();
    }

    /**
     * The rebuild restores the stored index, so the initial position is applied after it.
     */
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Records the index, moves the pager and checks only the matching child; an index with no
     * child checks nothing and starts no scroll.
     */
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        } else {
            mSelectedIndex = item;
            mViewPager.setCurrentItem(item);
            int tabCount = mIconsLayout.getChildCount();
            for (int i = 0; i < tabCount; i++) {
                StateImageLayout child = (StateImageLayout)mIconsLayout.getChildAt(i);
                boolean isSelected = (i == item);
                child.setChecked(isSelected);
                if (isSelected) {
                    animateToIcon(item);
                    mAdapter.onTabSelected(child);
                }  
            }
        }
    }

    /**
     * The drawable is set on the inner row, so it spans the tabs rather than the whole scroll
     * area.
     */
    public void setTabBackground(Drawable drawable) {
        if (mIconsLayout != null) {
            mIconsLayout.setBackgroundDrawable(drawable);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Attached to each tab view as its tag, linking a tap back to a page index and the adapter's
     * data for it.
     */
    private static class Tab {
        public Object data;
        public int index;
        private Tab() {
        }
    }
}
