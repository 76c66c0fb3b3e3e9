package com.alibaba.wireless.v5.shanpi.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of the flash wholesale plans: one tab a plan, its start time over its state. A tap, or
 * onPageSelected, selects a tab and tells the OnSelectListener; setCurrentItem only moves the
 * highlight, for a selection the page has already applied.
 */
public class ShanPiPagerIndicator extends HorizontalScrollView {

    /** What one tab shows: the start time, then the plan's state. */
    public static class TabModel {
        public String firstTitle;
        public String secondTitle;
    }

    public interface OnSelectListener {
        void selectPage(int position);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#FF7300");

    private final LinearLayout mTabContainer;
    private final List<TabModel> mTabModels = new ArrayList<TabModel>();
    private OnSelectListener mListener;
    private ViewPager mViewPager;
    private int mCurrentPosition = 0;

    public ShanPiPagerIndicator(Context context) {
        this(context, null);
    }

    public ShanPiPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabContainer = new LinearLayout(context);
        mTabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnPageChangeListener(OnSelectListener listener) {
        mListener = listener;
    }

    /**
     * Binds the pager that shows the selected plan's pages and opens it at initialPosition.
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        mViewPager = viewPager;
        if (mViewPager != null && mViewPager.getAdapter() != null
                && initialPosition >= 0 && initialPosition < mViewPager.getAdapter().getCount()) {
            mViewPager.setCurrentItem(initialPosition, false);
        }
    }

    /**
     * Replaces the tabs; the selection keeps its index while the list is long enough, else it goes
     * back to the first tab. A null model gives an empty tab.
     */
    public void setTabModels(List<TabModel> tabModels) {
        mTabModels.clear();
        if (tabModels != null) {
            mTabModels.addAll(tabModels);
        }
        if (mCurrentPosition >= mTabModels.size()) {
            mCurrentPosition = 0;
        }
        mTabContainer.removeAllViews();
        for (int i = 0; i < mTabModels.size(); i++) {
            mTabContainer.addView(createTab(i, mTabModels.get(i)));
        }
        updateSelection();
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    /** Moves the highlight to position without telling the listener. */
    public void setCurrentItem(int position) {
        if (position < 0 || position >= mTabModels.size()) {
            return;
        }
        mCurrentPosition = position;
        updateSelection();
    }

    /** Selects the tab at position and tells the listener, as a tap on it does. */
    public void onPageSelected(int position) {
        if (position < 0 || position >= mTabModels.size()) {
            return;
        }
        mCurrentPosition = position;
        updateSelection();
        if (mListener != null) {
            mListener.selectPage(position);
        }
    }

    private View createTab(final int position, TabModel model) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = dp(12);
        tab.setPadding(padding, 0, padding, 0);
        TextView first = new TextView(getContext());
        first.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        first.setGravity(Gravity.CENTER);
        TextView second = new TextView(getContext());
        second.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        second.setGravity(Gravity.CENTER);
        if (model != null) {
            first.setText(model.firstTitle);
            second.setText(model.secondTitle);
        }
        tab.addView(first);
        tab.addView(second);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageSelected(position);
            }
        });
        return tab;
    }

    private void updateSelection() {
        for (int i = 0; i < mTabContainer.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) mTabContainer.getChildAt(i);
            int color = i == mCurrentPosition ? COLOR_SELECTED : COLOR_NORMAL;
            for (int j = 0; j < tab.getChildCount(); j++) {
                ((TextView) tab.getChildAt(j)).setTextColor(color);
            }
        }
        final View selected = mTabContainer.getChildAt(mCurrentPosition);
        if (selected != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
