// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.content.TriverTabLayout: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md). A plain horizontal tab strip: tabs share the width, a click
// selects a tab, the selected one gets an indicator line, and setupWithViewPager keeps tabs and pages in step.
package com.alibaba.triver.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class TriverTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private TriverTabLayout mParent;
        private FrameLayout mView;
        private View mCustomView;
        private Object mTag;
        private CharSequence mText;
        private int mPosition = -1;

        public Tab setCustomView(View view) {
            mCustomView = view;
            updateView();
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public Tab setText(CharSequence text) {
            mText = text;
            updateView();
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        /** The tab's index in its layout, or -1 while it is in none. */
        public int getPosition() {
            return mPosition;
        }

        public void select() {
            if (mParent != null) {
                mParent.selectTab(this);
            }
        }

        public boolean isSelected() {
            return mParent != null && mParent.mSelected == this;
        }

        private void updateView() {
            if (mView == null) {
                return;
            }
            mView.removeAllViews();
            View content = mCustomView;
            if (content == null) {
                TextView textView = new TextView(mView.getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setText(mText);
                content = textView;
            }
            ViewParent oldParent = content.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(content);
            }
            mView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint();
    private int mIndicatorHeight;
    private Tab mSelected;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageListener;
    private ViewPager.OnAdapterChangeListener mAdapterListener;
    private OnTabSelectedListener mPagerTabListener;

    public TriverTabLayout(Context context) {
        this(context, null);
    }

    public TriverTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new HorizontalScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorHeight = Math.round(2 * context.getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(Color.TRANSPARENT);
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.mParent = this;
        return tab;
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, mTabs.size(), setSelected);
    }

    public void addTab(Tab tab, int position, boolean setSelected) {
        tab.mParent = this;
        tab.mView = new FrameLayout(getContext());
        tab.updateView();
        final Tab clicked = tab;
        tab.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.select();
            }
        });
        mTabs.add(position, tab);
        mStrip.addView(tab.mView, position, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        renumber();
        if (setSelected) {
            selectTab(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelected == null ? -1 : mSelected.mPosition;
    }

    public void removeTabAt(int index) {
        Tab removed = mTabs.remove(index);
        mStrip.removeViewAt(index);
        removed.mPosition = -1;
        renumber();
        if (removed == mSelected) {
            mSelected = null;
            if (!mTabs.isEmpty()) {
                selectTab(mTabs.get(Math.max(0, index - 1)));
            }
        }
        invalidate();
    }

    public void removeAllTabs() {
        for (Tab tab : mTabs) {
            tab.mPosition = -1;
        }
        mTabs.clear();
        mStrip.removeAllViews();
        mSelected = null;
        invalidate();
    }

    public void setSelectedTabIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        mIndicatorHeight = height;
        invalidate();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Makes one tab per page of the pager's adapter (titled by getPageTitle), now and whenever the
     * pager gets another adapter; a tab selected selects its page and a page selected its tab.
     */
    public void setupWithViewPager(ViewPager viewPager, boolean autoRefresh) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterListener);
        }
        removeOnTabSelectedListener(mPagerTabListener);
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != mSelected) {
                    selectTab(tab);
                }
            }
        };
        mAdapterListener = new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                if (pager == mViewPager) {
                    populateFromAdapter(newAdapter);
                }
            }
        };
        mPagerTabListener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                if (mViewPager != null && mViewPager.getCurrentItem() != tab.getPosition()) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        viewPager.addOnPageChangeListener(mPageListener);
        viewPager.addOnAdapterChangeListener(mAdapterListener);
        addOnTabSelectedListener(mPagerTabListener);
        populateFromAdapter(viewPager.getAdapter());
    }

    private void populateFromAdapter(PagerAdapter adapter) {
        removeAllTabs();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)), false);
        }
        Tab current = getTabAt(mViewPager.getCurrentItem());
        if (current != null) {
            selectTab(current);
        }
    }

    void selectTab(Tab tab) {
        Tab current = mSelected;
        if (current == tab) {
            if (tab != null) {
                for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                    listener.onTabReselected(tab);
                }
            }
            return;
        }
        mSelected = tab;
        if (current != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(mListeners)) {
                listener.onTabSelected(tab);
            }
            if (tab.mView != null) {
                smoothScrollTo(Math.max(0, tab.mView.getLeft() - (getWidth() - tab.mView.getWidth()) / 2), 0);
            }
        }
        invalidate();
    }

    private void renumber() {
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).mPosition = i;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected != null && mSelected.mView != null && mIndicatorHeight > 0) {
            View view = mSelected.mView;
            canvas.drawRect(view.getLeft(), getHeight() - mIndicatorHeight, view.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
