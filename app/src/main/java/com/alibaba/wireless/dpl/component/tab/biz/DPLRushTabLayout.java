/*
 * Shows a horizontally scrolling strip of two-line tabs built from JSON models and keeps the
 * selected tab centred. setRushData or setViewPager rebuild the tab views through
 * notifyDataSetChanged, then setCurrentItem marks one tab selected, which restyles its text, and
 * posts a smooth scroll that centres it. Taps and finished drags both end in onPageSelected or
 * onPageReSelected, which set the selection and then notify the registered listener;
 * setCurrentItem alone never notifies. Each tab is sized to one fifth of this view's width during
 * measuring, and the wide side padding on the tab row lets the first and last tabs reach the
 * centre.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class DPLRushTabLayout extends HorizontalScrollView {
    private static final String TAG = "DPLRushTabLayout";
    private LinearLayout mTabLayout;
    /**
     * Receives onPageSelect and onPageReSelect calls; while it is null, selection changes happen
     * without any callback.
     */
    private OnRushPageChangeListener mListener;

    /**
     * Index of the selected tab; -1 after rebuilding with an empty model list. Read by the
     * drag-release logic and re-centred when the view width changes.
     */
    private int mSelectedTabIndex;
    /**
     * One fifth of the width offered in the last onMeasure, rounded; every RushTabView forces its
     * width to this value once it is positive, and the release logic uses it as the tab width.
     */
    private int mMaxTabWidth;
    /**
     * Last index handled by a click or by setCurrentItem; a click on this same index counts as a
     * reselect.
     */
    private int oldSelected;

    private ViewPager mViewPager;

    /**
     * Pending centring scroll; it stays set until it runs with non-zero widths, so
     * onAttachedToWindow can post it again.
     */
    private Runnable mTabSelector;
    /**
     * Pointer identifier for the most recent motion event.
     */
    private int mActivePointerId = -1;
    private static final int INVALID_POINTER = -1;
    /**
     * id对应的lastMon
     */
    private float mLastMotionX = -1;
    /**
     * Paging touch slop in pixels: horizontal travel beyond this starts a drag and is intercepted
     * from the tabs.
     */
    private int mTouchSlop;
    /**
     * True from the first move past the slop until the pointer goes up or the gesture is
     * cancelled.
     */
    private boolean mIsDragging;

    private int normalColor = Color.parseColor("#82858b");
    private int selectedColor = Color.parseColor("#ffffff");

    /**
     * Source list for the tab views; tab i shows firstTitle and secondTitle of entry i.
     */
    private List<JSONObject> mTabModels = new ArrayList<JSONObject>();

    public DPLRushTabLayout(Context context) {
        this(context, null);
    }

    public DPLRushTabLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledPagingTouchSlop();

        mTabLayout = new LinearLayout(context);
        // The row wraps its content, so with half the display width as padding on each side it is
        // wider than the screen even when it holds a single tab.
        int padding = DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics()) / 2;
        mTabLayout.setPadding(padding, 0, padding, 0);//可滑动至中心
        addView(mTabLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    // 添加一个Tab
    private void addTab(int position, JSONObject tabModel) {
        // Each tab keeps its position in mIndex, which clicks and the release logic use as the
        // page index.
        RushTabView view = new RushTabView(getContext());
        view.setPadding(2, 0, 1, 0);
        view.mIndex = position;
        view.setFocusable(true);
        view.setOnClickListener(mTabClickListener);

        view.setFirstTitle(tabModel.getString("firstTitle"));
        view.setSecondTitle(tabModel.getString("secondTitle"));

        // Width 0 with weight 1 is requested, but RushTabView.onMeasure replaces the width with
        // mMaxTabWidth once that is set.
        mTabLayout.addView(view, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        mTabLayout.requestLayout();
    }

    private final OnClickListener mTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = ((RushTabView) view).getIndex();

            // Compared against oldSelected rather than mSelectedTabIndex; setCurrentItem updates
            // both, so a tap on the current tab reports a reselect.
            if (oldSelected == index) {
                onPageReSelected(index);
            } else {
                onPageSelected(index);
            }
            oldSelected = index;
        }
    };

    /**
     * Restyles every tab from the current normalColor and selectedColor; called by each of the
     * colour setters.
     */
    private void updateTextColor() {
        if (mTabLayout != null && mTabLayout.getChildCount() > 0) {
            for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                ((RushTabView) mTabLayout.getChildAt(i)).updateTextColor();
            }
        }
    }

    /**
     * Cancels any pending centring, then posts one that scrolls so the tab at position sits in the
     * middle. Example: view width 1000, tab width 200, tab left 700 gives scroll 700 - (1000 -
     * 200) / 2 = 300, placing the tab at 400 to 600 on screen. If either width is still 0 the
     * runnable does nothing and stays in mTabSelector for a later post.
     */
    public void animateToTab(final int position) {
        final View tabView = mTabLayout.getChildAt(position);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                if (getWidth() != 0 && tabView.getWidth() != 0) {
                    final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                    smoothScrollTo(scrollPos, 0);
                    mTabSelector = null;
                }
            }
        };
        post(mTabSelector);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTabSelector != null) {
            // Re-post the selector we saved
            post(mTabSelector);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Only the posted callback is removed; mTabSelector is kept so the scroll can resume when
        // the view is attached again.
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets small movements pass to the tabs so taps still reach their click listener; once
        // horizontal travel from the down point exceeds mTouchSlop the gesture is taken over by
        // onTouchEvent.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = ev.getPointerId(0);
                mLastMotionX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                try {
                    // findPointerIndex gives -1 when the stored pointer is not in this event, and
                    // getX then throws; the catches keep interception off in that case.
                    final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                    final float x = ev.getX(activePointerIndex);
                    final float deltaX = x - mLastMotionX;
                    final float xDiff = Math.abs(deltaX);
                    if (xDiff > mTouchSlop) {
                        return true;
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int oldMeasuredWidth = getMeasuredWidth();
        // Example: a 1080-pixel width gives 1080 / 5 + 0.5 = 216.5, truncated to 216. It is
        // computed before super.onMeasure so the tabs measured inside that call already use the
        // new width.
        mMaxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) / 5F + 0.5F);//tab宽度计算
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // 宽度未指定时不再处理
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            return;
        }

        // When the tab row is narrower than this view, it is measured again to exactly the view
        // width minus padding, so the row fills the viewport.
        final int childCount = getChildCount();
        if (childCount > 0) {
            final View child = getChildAt(0);
            final int oldWidth = getMeasuredWidth();
            final int newWidth = oldWidth;
            if (child.getMeasuredWidth() < newWidth) {
                final FrameLayout.LayoutParams lp =
                        (FrameLayout.LayoutParams) child.getLayoutParams();
                int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height);
                int childWidthMeasureSpec;
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                        newWidth - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }

        // The old width is read before measuring, so a width change re-centres the selected tab.
        int oldWidth = oldMeasuredWidth;
        int newWidth = getMeasuredWidth();
        if (newWidth != oldWidth) {
            setCurrentItem(mSelectedTabIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every event by returning true; drags scroll the strip by hand, and on release a
        // tab is chosen by where tab edges sit relative to the 2/5 mark and then centred.
        final int action = ev.getAction();
        final int actionIndex = ev.getActionIndex();

        /**
         * true, if ViewPager contains no Item or there's no Adapter
         * */
        final boolean isViewPagerBad = mViewPager == null
                || mViewPager.getAdapter() == null
                || mViewPager.getAdapter().getCount() == 0;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                mActivePointerId = ev.getPointerId(0);
                mLastMotionX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // mLastMotionX only advances once dragging, so the slop check measures total
                // travel from the down point and the first drag step scrolls by that whole travel.
                final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                final float x = ev.getX(activePointerIndex);
                final float deltaX = x - mLastMotionX;
                if (!mIsDragging) {
                    if (Math.abs(deltaX) > mTouchSlop) {
                        mIsDragging = true;
                    }
                }
                if (mIsDragging) {
                    mLastMotionX = x;
                    // A finger moving right gives a positive deltaX and scrolls left by the same
                    // amount, so the content follows the finger.
                    smoothScrollBy((int) -deltaX, 0);//跟随手势移动
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Example with width 1000: regionTow is 400 and regionThree 600; with mMaxTabWidth
                // 200, xOffHalfTab is 66.
                final float regionTow = getWidth() * 2 / 5f;
                final float regionThree = getWidth() * 3 / 5f;
                final int xOffHalfTab = mMaxTabWidth / 3;

                // Each tab's left edge x is taken in on-screen coordinates. Using the example
                // numbers, a first tab still right of 400 or a last tab ending left of 600 picks
                // that end tab. A left edge in 334..466 picks that tab; in 266..333 the next tab,
                // capped at the pager page count or, when the pager is missing or empty, the model
                // count; in 467..534 the previous tab, floored at 0. Landing on the tab already
                // selected only re-centres it.
                for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                    RushTabView view = (RushTabView) mTabLayout.getChildAt(i);

                    int x = view.getLeft() - getScrollX();
                    if (i == 0 && x > regionTow) {
                        if (mSelectedTabIndex != i) {
                            onPageSelected(i);
                        } else {
                            animateToTab(i);
                        }
                        break;
                    }
                    if (i == mTabLayout.getChildCount() - 1 && x + mMaxTabWidth < regionThree) {
                        if (mSelectedTabIndex != i) {
                            onPageSelected(i);
                        } else {
                            animateToTab(i);
                        }
                        break;
                    }
                    if (x <= regionTow + xOffHalfTab && x >= regionTow - xOffHalfTab) {
                        //成员落于第2区域
                        if (mSelectedTabIndex != view.getIndex()) {
                            onPageSelected(view.getIndex());
                        } else {
                            animateToTab(view.getIndex());
                        }
                        break;
                    } else if (x < regionTow - xOffHalfTab && x >= regionTow - mMaxTabWidth + xOffHalfTab) {
                        int index = Math.min(isViewPagerBad ? mTabModels.size() : mViewPager.getAdapter().getCount(), view.getIndex() + 1);
                        if (mSelectedTabIndex != index) {
                            onPageSelected(index);
                        } else {
                            animateToTab(index);
                        }
                        break;
                    } else if (x > regionTow + xOffHalfTab && x <= regionThree - xOffHalfTab) {
                        //成员落于第3区域
                        int index = Math.max(0, view.getIndex() - 1);
                        if (mSelectedTabIndex != index) {
                            onPageSelected(index);
                        } else {
                            animateToTab(index);
                        }
                    }
                }
                // Drag state resets even when no tab matched; a ViewPager fake drag still running
                // is ended here.
                mIsDragging = false;
                mActivePointerId = INVALID_POINTER;
                if (mViewPager != null && mViewPager.isFakeDragging()) {
                    mViewPager.endFakeDrag();
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // A newly pressed pointer becomes the tracked one, with its x as the new
                // reference.
                mLastMotionX = ev.getX(actionIndex);
                mActivePointerId = ev.getPointerId(actionIndex);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                // Check if this was the active pointer and reset
                // accordingly.
                if (ev.getPointerId(actionIndex) == mActivePointerId) {
                    // With two pointers the other one is index 1 or 0; the reference x is then
                    // reset to whichever pointer is now active.
                    final int newPointerIndex = actionIndex == 0 ? 1 : 0;
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }
                mLastMotionX = ev.getX(ev.findPointerIndex(mActivePointerId));
                break;
        }
        return true;
    }

    /**
     * Does not notify the listener. Every tab's selected state is set, which restyles it through
     * RushTabView.setSelected, and the chosen tab is centred. An index outside 0..count-1, such as
     * -1 for an empty list, leaves no tab selected and starts no scroll.
     */
    public void setCurrentItem(int position) {
        mSelectedTabIndex = position;
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == position);
            child.setSelected(isSelected);
            if (isSelected) {
                animateToTab(position);
            }
        }
        oldSelected = position;
    }

    /**
     * Called for a tap on the tab that was already selected; re-centres it and then forwards to
     * onPageReSelect.
     */
    public void onPageReSelected(int index) {
        setCurrentItem(index);
        if (mListener != null) {
            mListener.onPageReSelect(index);
        }
    }

    /**
     * The listener's onPageSelect runs after setCurrentItem, so the callback already sees the new
     * selection.
     */
    public void onPageSelected(int index) {
        setCurrentItem(index);
        if (mListener != null) {
            mListener.onPageSelect(index);
        }
    }

    public void setNormalTextColor(int color) {
        normalColor = color;
        updateTextColor();
    }

    public void setSelectedTextColor(int color) {
        selectedColor = color;
        updateTextColor();
    }

    public void setTabTextColor(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        updateTextColor();
    }

    public void setOnRushPageChangeListener(OnRushPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Null leaves the current tabs as they are. The entries are copied into mTabModels, and
     * selectedIndex is clamped to the last tab in notifyDataSetChanged; a negative index is kept
     * and selects nothing.
     */
    public void setRushData(List<JSONObject> models, int selectedIndex) {
        if (models == null) {
            return;
        }
        mTabModels.clear();
        mTabModels.addAll(models);
        mSelectedTabIndex = selectedIndex;

        notifyDataSetChanged();
    }

    /**
     * Removes and recreates all tab views from mTabModels; the ViewPager adapter is not read here,
     * only its page count during drag release.
     */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        int count = mTabModels.size();
        for (int i = 0; i < count; i++) {
            addTab(i, mTabModels.get(i));
        }

        // An index at or beyond the count is clamped to the last tab (-1 when the list is empty).
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }
        setCurrentItem(mSelectedTabIndex);

        requestLayout();
    }

    /**
     * The same pager is ignored; a pager without an adapter throws IllegalStateException before
     * anything changes. The tabs are then rebuilt from the existing models.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager == viewPager) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = viewPager;
        notifyDataSetChanged();
    }

    /**
     * The tabs are rebuilt first, then initialPosition is selected without notifying the listener.
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        setViewPager(viewPager);
        setCurrentItem(initialPosition);
    }

    /**
     * @return 当前选中标签item
     */
    public int getCurrentItemPosition() {
        return mSelectedTabIndex;
    }

    /**
     * Non-static so its text styling can read the outer normalColor and selectedColor.
     */
    public class RushTabView extends LinearLayout {

        private TextView mFirstTitle;
        private TextView mSecondTitle;
        /**
         * Assigned by addTab after construction; equals the model position.
         */
        private int mIndex;

        public RushTabView(Context context) {
            super(context);
            this.setOrientation(VERTICAL);
            this.setGravity(Gravity.CENTER);

            mFirstTitle = new TextView(context);
            mFirstTitle.setSingleLine(true);
            mFirstTitle.setGravity(Gravity.CENTER);
            // Starts in the unselected grey; the outer colours take over when setSelected is
            // called.
            mFirstTitle.setTextColor(Color.parseColor("#82858b"));
            mFirstTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            LayoutParams firstLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mFirstTitle.setLayoutParams(firstLayoutParams);

            addView(mFirstTitle);

            mSecondTitle = new TextView(context);
            mSecondTitle.setSingleLine(true);
            mSecondTitle.setGravity(Gravity.CENTER);
            mSecondTitle.setTextColor(Color.parseColor("#82858b"));
            mSecondTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            LayoutParams secondLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            secondLayoutParams.setMargins(0, DensityUtil.dipToPixel(1), 0, 0);
            mSecondTitle.setLayoutParams(secondLayoutParams);

            addView(mSecondTitle);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The first pass measures normally; when mMaxTabWidth is known the tab is measured
            // again at exactly that width, so every tab is one fifth of the strip regardless of
            // its layout params.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (mMaxTabWidth > 0) {
                final int widthMeasureSpec2 =
                        MeasureSpec.makeMeasureSpec(mMaxTabWidth, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec2, heightMeasureSpec);
            }
        }

        public void setFirstTitle(String title) {
            mFirstTitle.setText(title);
        }

        public void setSecondTitle(String title) {
            mSecondTitle.setText(title);
        }

        public int getIndex() {
            return mIndex;
        }

        @Override
        public void setSelected(boolean isSelected) {
            super.setSelected(isSelected);
            updateTextColor();
        }

        public void updateTextColor() {
            // setTextSize with a bare number uses sp, so the first title grows from 14 to 16 sp
            // when selected.
            mFirstTitle.setTextSize(isSelected() ? 16 : 14);
            mFirstTitle.setTextColor(isSelected() ? selectedColor : normalColor);
            mSecondTitle.setTextColor(isSelected() ? selectedColor : normalColor);
        }
    }

    /**
     * onPageSelect is called when a tap or a drag release moves the selection to a different tab;
     * onPageReSelect when the tab already selected is tapped.
     */
    public interface OnRushPageChangeListener {
        /**
         * 切换到Tab标签页
         *
         * @param position
         */
        void onPageSelect(int position);

        /**
         * 当前已经选中Tab标签页, 重新点击
         *
         * @param position
         */
        void onPageReSelect(int position);
    }
}
