/*
 * Hosts one tab strip chosen by the tab type given at construction: type 1 inflates a
 * DPLRushTabLayout, while types 0, 2 and 3 add a DPLTabLayout that takes the free width. After
 * each layout pass, showArrowMore checks whether the tab row is wider than the container and, if
 * it is, adds an arrow once. Tapping the arrow goes through ArrowMoreClickListener and opens a
 * full-width popup grid of the same tabs. Picking a grid item selects or clicks the matching tab
 * and then dismisses the popup, and the dismissal hides the shadow that ShadowFadeInRunnable
 * reveals. Type 2 also limits the container's height to the tab height plus padding.
 */
package com.alibaba.wireless.dpl.component.tab.biz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.listener.OnPopItemSelectListener;
import com.alibaba.wireless.dpl.component.tab.pop.PopTabDragAdapter;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.widget.draggrid.DragGrid;

/**
 * tab 容器，按 tab 类型创建对应的 tab 布局
 */
public class DPLTabContainer extends LinearLayout {

    /**
     * Set only by the constructor for type 1.
     */
    private DPLRushTabLayout mDplRushTabLayout;
    /**
     * Set for types 0, 2 and 3; showArrowMore, the type 2 measure path and the popup all
     * dereference it.
     */
    private DPLTabLayout mDplTabLayout;

    // tab 类型，0 表示 tablayout，1 表示 rushlayout
    private int mTabType = 0;

    // 下实现弹框显示选项卡的 pop
    MyPopupWidow mPopupWindow;
    /**
     * Non-null once the arrow has been added, which makes later showArrowMore calls return at
     * once.
     */
    private View mArrowMoreContainer;

    // 选中选项后的回调
    private OnPopItemSelectListener mOnPopItemSelectListener;

    private boolean enableBottomLine = true;
    // pop弹出时，展示在下面的阴影
    View mPopDisplayShadow;


    public DPLTabContainer(Context context) {
        this(context, null);
    }

    /**
     * Delegates with tab type 0, so a container built from XML always gets a DPLTabLayout.
     */
    public DPLTabContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    private void drawTopOrBottomLine(Canvas canvas) {
        // 目前不绘制线
        isRushType();
    }

    /**
     * 初始化 pop 弹窗
     */
    final void initPopDisplayView() {
        // Built once and reused, so the grid adapter is created from mDplTabLayout and its mTabs
        // only on the first open. It needs mDplTabLayout, which holds here because showArrowMore
        // never adds the arrow for type 1.
        if (mPopupWindow == null) {
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.dpl_tablayout_tab_pop_display, null);
            // Shared by the shadow, the popup's own arrow and the grid item handler, so all three
            // close the popup the same way.
            final View.OnClickListener clickToDismissListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindow.dismiss();
                }
            };
            DragGrid popGrid = (DragGrid) popView.findViewById(R.id.tab_draggrid_pop_display);
            // Dragging is off; here the grid only picks a tab.
            popGrid.setDragenable(false);
            popGrid.setAdapter(new PopTabDragAdapter(getContext(), mDplTabLayout, mDplTabLayout.mTabs));
            popGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Read before the selection changes, so type 0 can tell whether the pick moved
                    // the selection.
                    int oldSelectedPosition = mDplTabLayout.getSelectedTabPosition();
                    switch (mTabType) {
                        case 0:
                            mDplTabLayout.selectTab(position);
                            // The callback fires only on a real change: picking the
                            // already-selected tab at position 2 leaves the selection at 2 and no
                            // callback runs.
                            if (mOnPopItemSelectListener != null && mDplTabLayout.getSelectedTabPosition() != oldSelectedPosition) {
                                mOnPopItemSelectListener.onPopItemSelect(position);
                            }
                            break;
                        case 3:
                        case 2:
                            // Types 2 and 3 pass the tab view at that position to the tab layout's
                            // own click listener instead of selecting directly, so that listener's
                            // handling runs. Other types only dismiss.
                            mDplTabLayout.getTabClickListener().onClick(mDplTabLayout.getTabViewByIndex(position));
                            break;
                        default:
                            break;
                    }
                    // 关闭这个弹窗
                    clickToDismissListener.onClick(view);
                }
            });

            mPopDisplayShadow = popView.findViewById(R.id.tab_shadow_pop_display);
            View popArrow = popView.findViewById(R.id.tab_arrow_pop_display);
            mPopDisplayShadow.setOnClickListener(clickToDismissListener);
            popArrow.setOnClickListener(clickToDismissListener);
            // Full width and content height; on API 24 MyPopupWidow replaces the height when it is
            // shown.
            mPopupWindow = new MyPopupWidow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setAnimationStyle(R.style.dpl_tablayout_pop_display_animation_style);
            // Transparent background; everything visible comes from the inflated layout.
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Hides the shadow on every dismissal, so the next fade-in starts from a
                    // hidden view.
                    mPopDisplayShadow.setVisibility(GONE);
                }
            });
        }
    }

    private boolean isRushType() {
        return mTabType == 1;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        drawTopOrBottomLine(canvas);
    }

    public void enableBottomLine(boolean enable) {
        this.enableBottomLine = enable;
        invalidate();
    }

    /**
     * Wraps only the parent's state and adds no fields, so restoring just unwraps it.
     */
    public static class SavedState extends BaseSavedState {

        public static final Creator<SavedState> CREATOR =
                new Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
        }
    }

    public DPLRushTabLayout getDPLRushTabLayout() {
        return mDplRushTabLayout;
    }

    public DPLTabLayout getDPLTabLayout() {
        return mDplTabLayout;
    }

    public void setOnPopItemSelectListener(OnPopItemSelectListener onPopItemSelectListener) {
        mOnPopItemSelectListener = onPopItemSelectListener;
    }

    public boolean isPickType() {
        return mTabType == 3;
    }

    /**
     * The check runs after every layout pass because the tab row's measured width is known only
     * once children are measured and laid out.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        showArrowMore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Type 2 takes its height from mTabHeight plus the tab layout's vertical padding, never
        // more than the parent's size. Example: 40 plus 4 and 4 gives 48; an AT_MOST or EXACTLY
        // spec of 44 yields exactly 44, and UNSPECIFIED yields exactly 48.
        if (mTabType == 2) {
            int tabLayoutMeasuredHeight = mDplTabLayout.mTabHeight + mDplTabLayout.getPaddingTop() + mDplTabLayout.getPaddingBottom();
            int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
            switch (specModeHeight) {
                case MeasureSpec.UNSPECIFIED:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(tabLayoutMeasuredHeight, MeasureSpec.EXACTLY);
                    break;
                case MeasureSpec.AT_MOST:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(tabLayoutMeasuredHeight, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY);
                    break;
                case MeasureSpec.EXACTLY:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(tabLayoutMeasuredHeight, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY);
                    break;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A SavedState is unwrapped to the parent's state; any other Parcelable is passed through
        // unchanged.
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        return savedState;
    }

    /**
     * tabType decides which strip is built; a value outside 0 to 3 adds no child and leaves both
     * layout fields null.
     */
    public DPLTabContainer(Context context, AttributeSet attrs, int defStyle, int tabType) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mTabType = tabType;
        switch (tabType) {
            case 0:
            case 2:
            case 3:
                mDplTabLayout = new DPLTabLayout(context, attrs, defStyle, this);
                mDplTabLayout.setId(R.id.DPL_TAB_LAYOUT);
                // Width 0 with weight 1 lets the tab layout take whatever width is left, so an
                // arrow added later keeps its own width.
                DPLTabContainer.LayoutParams layoutParams = new DPLTabContainer.LayoutParams(0, LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1.0f;
                addView(mDplTabLayout, layoutParams);
                break;
            case 1:
                // With this container as root the layout is attached directly and the container
                // itself is returned, so the lookup searches this container's children.
                View rushView = LayoutInflater.from(context).inflate(R.layout.dpl_tablayout_tab_rush, this);
                mDplRushTabLayout = (DPLRushTabLayout) rushView.findViewById(R.id.dpl_rush_tablayout);
                break;
        }
    }

    // 布局时调用，tab 宽度超出容器时在右侧增加箭头
    public void showArrowMore() {
        // Returns for type 1, which has no DPLTabLayout, and on any call after the arrow exists.
        if (mArrowMoreContainer != null || isRushType()) {
            // 只进行一次生成
            return;
        }
        // The arrow is needed when the tab row is wider than this container and mTabBottom is
        // false, e.g. a 500-wide row in a 360-wide container.
        if (mDplTabLayout.mTabViewContainer.getMeasuredWidth() > getMeasuredWidth() && !mDplTabLayout.mTabBottom) {
            // 增加箭头view
            if (mTabType == 3) {
                // Type 3 uses its own arrow layout; types 0 and 2 share the default one.
                mArrowMoreContainer = LayoutInflater.from(getContext())
                        .inflate(R.layout.pick_tablayout_arrow_more, this, false);
            } else {
                mArrowMoreContainer = LayoutInflater.from(getContext())
                        .inflate(R.layout.dpl_tablayout_arrow_more, this, false);
            }
            // Added after the weighted tab layout, so it sits at the right end.
            addView(mArrowMoreContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // Lays the tab layout out again on the next pass at the narrower width.
            mDplTabLayout.requestLayout();

            // 设置箭头点击事件
            ImageView arrowMore = mArrowMoreContainer.findViewById(R.id.tab_arrow_more);
            arrowMore.setOnClickListener(new ArrowMoreClickListener(this));
            // 预留container位置
            if (mArrowMoreContainer.getMeasuredWidth() == 0) {
                mArrowMoreContainer.measure(0, MeasureSpec.makeMeasureSpec(mDplTabLayout.getMeasuredHeight(), MeasureSpec.EXACTLY));
            }
            // The tab layout is shrunk by the arrow's width and the arrow is placed in the freed
            // space, so both fit in this pass without waiting for the next one. For example, a tab
            // layout from 0 to 360 with a 40-wide arrow gives tabs 0 to 320 and the arrow 320 to
            // 360.
            int left = mDplTabLayout.getLeft();
            int right = left + mDplTabLayout.getMeasuredWidth() - mArrowMoreContainer.getMeasuredWidth();
            int top = mDplTabLayout.getTop();
            int bottom = mDplTabLayout.getBottom();
            int arrowMoreRight = right + mArrowMoreContainer.getMeasuredWidth();
            mDplTabLayout.layout(left, top, right, bottom);
            mArrowMoreContainer.layout(right, top, arrowMoreRight, bottom);
        }else {
            // No overflow, so no arrow is kept; the check repeats on the next layout pass.
            removeView(mArrowMoreContainer);
            mArrowMoreContainer = null;
        }
    }

    /**
     * PopupWindow whose showAsDropDown variants set an explicit height on API 24, running from the
     * anchor's visible bottom to the screen bottom.
     */
    public class MyPopupWidow extends PopupWindow {


        public MyPopupWidow(View itemView, int width, int height) {
            super(itemView, width, height);
        }

        // Android 7.0（API 24）上按锚点位置手动设置弹窗高度
        @Override
        public void showAsDropDown(View anchor) {
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = DisplayMetrics.getheightPixels(anchor.getResources()
                        .getDisplayMetrics()) - rect.bottom;
                setHeight(h);
            }
            super.showAsDropDown(anchor);
        }

        @Override
        public void showAsDropDown(View anchor, int xoff, int yoff) {
            // The height is the screen height from DisplayMetrics.getheightPixels minus the
            // anchor's visible bottom minus yoff. Example: 1920 minus 300 minus (-100) gives 1720.
            if (Build.VERSION.SDK_INT == 24) {
                Rect rect = new Rect();
                anchor.getGlobalVisibleRect(rect);
                int h = DisplayMetrics.getheightPixels(anchor.getResources()
                        .getDisplayMetrics()) - rect.bottom - yoff;
                setHeight(h);
            }
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
