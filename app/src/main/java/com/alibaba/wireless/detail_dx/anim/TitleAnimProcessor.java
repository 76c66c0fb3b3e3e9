/*
 * Drives the show, hide and slide animation of a tab bar from scroll events delivered through the
 * inner ScrollComponentSourceListener to the two onScrollInternal overloads. Without a fixed
 * component, the bar only toggles on the first visible item index. With one, the first tab view
 * and an inflated cover view (a line and an arrow) are moved by translationY in proportion to the
 * scroll offset. mStatus gates the transitions between the PREPARE, SCROLL, DOCK and OUT states,
 * and mLeavePage freezes scroll handling between onLeavePage and onEnterPage. Each method first
 * asks InstrumentAPI whether $surgeonFlag handles its numbered slot; if so, it forwards its
 * arguments there and skips its own body.
 */
package com.alibaba.wireless.detail_dx.anim;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.anim.titleanim.ScrollComponentSourceListener;
import com.alibaba.wireless.detail_dx.DXOfferComponentPool;
import com.alibaba.wireless.detail_dx.component.tab.TabComponentData;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;

public class TitleAnimProcessor implements ITitleAnimProcessor {
    /**
     * Checked at the top of every method; when InstrumentAPI.support reports the method's slot,
     * the dispatched call replaces the rest of the body.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "TitleAnimProcessor";

    private static final int SHOW_BACKGROUND = 0; // tab栏 显示
    private static final int DISMISS_BACKGROUND = 1; // tab栏 隐藏
    /**
     * Last requested bar visibility; it is written only by showBackground and dismissBackground.
     */
    private int mBackground = DISMISS_BACKGROUND;

    private static final int IDLE = -1; // 空闲状态
    private static final int PREPARE = 0; // 准备状态 预动画状态
    private static final int SCROLL = 1; // 滚动中状态
    private static final int DOCK = 2; // 吸顶状态
    private static final int OUT = 3; // 超出吸顶区域状态
    /**
     * PREPARE is set in onScrollBefore once both heights are known, SCROLL in onScrollIngDy, DOCK
     * in onScrollToTarget or forceScrollToTarget, and OUT in onScrollOut; IDLE is only the
     * starting value.
     */
    private int mStatus = IDLE; // 当前状态

    private TabComponentData tabData;

    private final DPLTabLayout mTabLayout;
    private TabView mTabview;

    private ViewGroup mCoverView;
    private View mLine;
    private ImageView mArrow;

    /**
     * Read only in the mode without a fixed component, where scrollByNoScene decides visibility
     * from it.
     */
    private int mFirstVisibleItem;

    /**
     * -1 means not yet captured; once read from the layout, it is restored on docking after the
     * indicator has been made transparent.
     */
    private int mOriginalColor = -1;

    /**
     * -1 means unknown; mScrollComponentHeight is taken once from the first positive maxDistance,
     * and mTabHeight from the tab view's measured height.
     */
    private float mScrollComponentHeight = -1;
    private float mTabHeight = -1;

    /**
     * mDy holds the absolute offset from the three-argument callback and is then accumulated by
     * the delta callback, which also relies on mMaxDistance from that earlier call.
     */
    private int mDy = -1;
    private int mMaxDistance = -1;

    private boolean mHasFixedComponent = false; // 是否具有置顶组件

    /**
     * mLeavePage makes both scroll overloads ignore events until onEnterPage; mNeedUpdateSceneName
     * lets updateSceneName write the title only once until reset.
     */
    private boolean mLeavePage = false;
    private boolean mNeedUpdateSceneName = true;

    public TitleAnimProcessor(DPLTabLayout tabLayout) {
        mTabLayout = tabLayout;
    }

    /**
     * Stores the mode before prepareTabAnim, because prepareTabAnim branches on
     * mHasFixedComponent.
     */
    public void setData(TabComponentData data, boolean hasFixedComponent) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this, data, hasFixedComponent});
            return;
        }
        this.tabData = data;
        this.mHasFixedComponent = hasFixedComponent;
        prepareTabAnim();
    }

    private String getCurrentSceneName() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
        }
        // Any missing link in the chain yields null, which updateSceneName treats as nothing to
        // write.
        if (tabData == null || tabData.data == null || tabData.data.selectedScene == null) {
            return null;
        }
        return tabData.data.selectedScene.getSceneName();
    }

    /**
     * Scales a scroll offset into tab travel: with mTabHeight 120 and mScrollComponentHeight 600,
     * dy -300 gives -300*120/600 = -60. It returns 0 while either height is unknown or the
     * component height is zero, so the tab stays at its resting offset.
     */
    int calculateTabDy(int dy) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("3",new Object[]{this, dy});
        }
        if (mScrollComponentHeight == -1|| mScrollComponentHeight == 0 || mTabHeight == -1) {
            return 0;
        }
        return (int) (dy * mTabHeight / mScrollComponentHeight);
    }

    @Override
    public void reset() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
            return;
        }
        // Re-arming the scene name means the next onScrollBefore writes the current scene title
        // again.
        if (mArrow != null) {
            mArrow.setVisibility(View.INVISIBLE);
        }
        mNeedUpdateSceneName = true;
    }

    private void prepareTabAnim() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
            return;
        }
        // Without a fixed component, only the tab and the cover view are captured. With one, the
        // indicator is hidden and the tab is pushed down by its own height so it can slide in
        // later.
        if (!mHasFixedComponent) {
            mTabview = mTabLayout.getTabView(0);
            if (mOriginalColor == -1) {
                mOriginalColor = mTabLayout.getSelectedTabIndicatorColor();
            }
            initCoverView();
        } else {
            if (mOriginalColor == -1) {
                mOriginalColor = mTabLayout.getSelectedTabIndicatorColor();
            }
            mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
            mTabview = mTabLayout.getTabView(0);
            // Passing -1 as maxDistance means only the tab height is recorded here; a null or
            // unmeasured tab view passes -1 and records nothing.
            onScrollBefore(-1, mTabview == null ? -1 : mTabview.getHeight());
        }
    }

    @Override
    public ScrollComponentSourceListener getScrollComponentSourceListener() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (ScrollComponentSourceListener) $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
        }
        return this.mScrollComponentSourceListener;
    }

    /**
     * Both callback forms go straight to the matching onScrollInternal overload on the outer
     * instance.
     */
    private final ScrollComponentSourceListener mScrollComponentSourceListener = new ScrollComponentSourceListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onScroll(int firstVisibleItem, int dy, int maxDistance) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1",new Object[]{this, firstVisibleItem, dy, maxDistance});
                return ;
            }
            onScrollInternal(firstVisibleItem, dy, maxDistance);
        }

        @Override
        public void onScroll(int dy) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2",new Object[]{this, dy});
                return;
            }
            onScrollInternal(dy);
        }
    };

    private void scrollByNoScene() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
            return ;
        }
        // A first index of exactly 1 matches neither branch, so the bar keeps its previous
        // visibility until the index reaches 0 or 2.
        if (mLeavePage) {
            showBackground();
        } else if (mFirstVisibleItem <= 0) {
            dismissBackground();
        } else if (mFirstVisibleItem >= 2) {
            showBackground();
        }
    }

    private void onScrollInternal(int firstVisibleItem, int dy, int maxDistance) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this, firstVisibleItem, dy, maxDistance});
            return;
        }
        // In the non-fixed mode, only the item index matters and the offsets are ignored.
        if (!mHasFixedComponent) {
            mFirstVisibleItem = firstVisibleItem;
            scrollByNoScene();
            return;
        }
        if (mLeavePage) {
            return;
        }
        mMaxDistance = maxDistance;
        mDy = dy;
        // The first positive maxDistance fixes the component height; later values only update
        // mMaxDistance.
        if (maxDistance > 0
                && mScrollComponentHeight == -1) { //第一次能拿到组件的数据
            onScrollBefore(maxDistance, -1);
        }
        // An offset of exactly -3000000 skips the geometry and docks the tab at once.
        if (dy == -3000000) {
            forceScrollToTarget();
            showBackground();
            return;
        }
        // The offset is shifted by the tab height. With mTabHeight 120 and maxDistance 600: dy 0
        // gives -120 and slides; dy -700 gives -820, which is at most -600 and docks; dy 200 gives
        // 80 and goes out.
        int tabDy = (int) (dy - mTabHeight);
        if (tabDy <= 0) {
            if (tabDy <= -1 * maxDistance) { //滚动到最顶部的时候，如果此时tab没有置顶，则强制置顶
                onScrollToTarget();
            } else {
                onScrollIngDy(tabDy);
            }
        }
        if (tabDy > 0
                ) {
            // Coming back from IDLE, the tab view and heights are captured first so that
            // onScrollOut has a tab to move.
            if (mStatus == IDLE) {
                prepareTabAnim();
            }
            onScrollOut();
        }
    }

    private void onScrollInternal(int dy) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9",new Object[]{this, dy});
            return ;
        }
        // Delta events do nothing in the non-fixed mode or while the page is left.
        if (!mHasFixedComponent || mLeavePage) {
            return;
        }
        if (dy == -3000000) {
            forceScrollToTarget();
            showBackground();
            return;
        }
        // Unlike the absolute overload, this path does not subtract mTabHeight; it adds the delta
        // to the stored offset and applies the same top, slide and out thresholds.
        mDy += dy;
        if (mDy <= 0) {
            if (mDy <= -1 * mMaxDistance) { //滚动到最顶部的时候，如果此时tab没有置顶，则强制置顶
                onScrollToTarget();
            } else {
                onScrollIngDy(mDy);
            }
        }

        if (mDy > 0
                ) {
            if (mStatus == IDLE) {
                prepareTabAnim();
            }
            onScrollOut();
        }


    }

    private void updateSceneName() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this});
            return;
        }
        if (!mNeedUpdateSceneName) {
            return;
        }
        // The flag is cleared even when no title was written because the tab view or scene name
        // was missing.
        String sceneName = getCurrentSceneName();
        if (mTabview != null
                && !TextUtils.isEmpty(sceneName)) {
            mTabview.getmTextView().setText(sceneName);
        }
        mNeedUpdateSceneName = false;
    }

    /**
     * Either argument may be -1 to skip that part; the cover view is aligned and PREPARE is
     * entered only when both heights have become positive, whichever call supplies the second one.
     */
    private void onScrollBefore(int maxDistance, int textHeight) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11",new Object[]{this, maxDistance, textHeight});
            return;
        }
        updateSceneName();
        if (maxDistance > 0
                && mScrollComponentHeight == -1) { //第一次能拿到组件的数据
            mScrollComponentHeight = maxDistance;
        }
        // Needs mTabview to be non-null; it moves the tab down by the given height and then
        // records the tab's own height as the slide distance.
        if (textHeight > 0
                ) { //第一次能拿到tab的数据
            mTabview.setTranslationY(textHeight);
            mTabHeight = mTabview.getHeight();
        }
        // The cover starts at the same offset as the tab so that both move together from the
        // hidden position.
        if (mScrollComponentHeight > 0
                && mTabHeight > 0
                ) {
            initCoverView();
            mCoverView.setTranslationY(mTabHeight);
            mCoverView.invalidate();
            mStatus = PREPARE;
        }
    }

    private void onScrollIngDy(int dy) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this, dy});
            return;
        }
        // Leaving the docked state hides the indicator again, because onScrollToTarget and
        // forceScrollToTarget restore it.
        if (mStatus == DOCK) { //吸顶->非吸顶，指示器颜色置为透明
            mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        }
        mStatus = SCROLL; //设置当前动画状态
        showBackground();
        // Resting offset plus scaled travel: with tab 120, component 600 and dy -300, the
        // translation is 120 - 60 = 60.
        float todyTranY = mTabHeight
                + calculateTabDy(dy);
        if (mTabview == null) {
            return;
        }
        mTabview.setTranslationY(todyTranY);

        // While sliding, the underline is shown and the arrow is hidden; docking swaps them.
        if (checkCoverView()) {
            mCoverView.setTranslationY(todyTranY);
            mLine.setVisibility(View.VISIBLE);
            mArrow.setVisibility(View.INVISIBLE);
        }
    }

    private boolean checkCoverView() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("13",new Object[]{this});
        }
        // Returns true whenever the cover exists. An unmeasured cover is invalidated but is still
        // reported as usable, so callers move it anyway.
        if (mCoverView == null) {
            return false;
        }
        if (mCoverView.getMeasuredWidth() == 0
                || mCoverView.getMeasuredHeight() == 0) {
            mCoverView.invalidate();
        }
        return true;
    }

    private void forceScrollToTarget() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14",new Object[]{this});
            return;
        }
        // Runs from any state except DOCK, unlike onScrollToTarget, which needs SCROLL; it is used
        // for the forced offset and for leaving the page.
        if (mStatus == DOCK) {
            return;
        }
        if (mTabview != null) {
            mTabview.setTranslationY(0);
        }
        if (checkCoverView()) {
            mCoverView.setTranslationY(0);
            mLine.setVisibility(View.INVISIBLE);
            // The arrow only appears in the fixed-component mode; otherwise it stays hidden after
            // docking.
            if (mHasFixedComponent) {
                mArrow.setVisibility(View.VISIBLE);
            }
        }
        if (mOriginalColor != -1) {
            mTabLayout.setSelectedTabIndicatorColor(mOriginalColor);
        }
        mStatus = DOCK;
    }

    private void onScrollToTarget() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15",new Object[]{this});
            return;
        }
        // Only a sliding tab docks here, so reaching the top while in PREPARE or OUT leaves the
        // state unchanged.
        if (mStatus == SCROLL) {
            mStatus = DOCK;
            mTabview.setTranslationY(0);
            if (checkCoverView()) {
                mCoverView.setTranslationY(0);
                mLine.setVisibility(View.INVISIBLE);
                if (mHasFixedComponent) {
                    mArrow.setVisibility(View.VISIBLE);
                }
            }
            if (mOriginalColor != -1) {
                mTabLayout.setSelectedTabIndicatorColor(mOriginalColor);
            }
        }
    }

    private void onScrollOut() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16",new Object[]{this});
            return;
        }
        // Repeated out events are ignored until another state is entered.
        if (mStatus == OUT) {
            return;
        }
        mStatus = OUT;
        dismissBackground();
        mTabview.setTranslationY(mTabHeight);
        mTabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        if (checkCoverView()) {
            mCoverView.setTranslationY(mTabHeight);
        }
    }

    private void initCoverView() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17",new Object[]{this});
            return;
        }
        // The cover is inflated and added at most once; later calls return immediately.
        if (mCoverView != null) {
            return;
        }
        // Requires the tab layout's parent to be a FrameLayout, into which the cover is added as
        // an overlay.
        FrameLayout parentView = (FrameLayout) mTabLayout.getParent();
        mCoverView = (RelativeLayout) LayoutInflater.from(mTabLayout.getContext()).inflate(R.layout.qx_detail_title_anim_cover, parentView, false);
        mLine = mCoverView.findViewById(R.id.line);
        mArrow = (ImageView) mCoverView.findViewById(R.id.arrow);
        mArrow.setVisibility(View.INVISIBLE);
        mArrow.setImageResource(DXOfferComponentPool.sTabArrowThemeIcon);
        // Sized to the first tab, which must already be measured for non-zero sizes.
        int tabWidth = mTabLayout.getTabView(0).getWidth();
        int tabHeight = mTabLayout.getTabView(0).getHeight();
        int lineWidth = DisplayUtil.dipToPixel(30);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLine.getLayoutParams();
        layoutParams.width = lineWidth;
        // Centres the 30dp line under the tab: with a tab width of 200px and a line of 90px at
        // density 3, the left margin is 55px.
        layoutParams.leftMargin = (tabWidth - lineWidth) / 2;
        mLine.setLayoutParams(layoutParams);
        int tabLeft = mTabLayout.getLeft();
        tabWidth += DisplayUtil.dipToPixel(0); // 容错
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tabWidth, tabHeight);
        // Offsets the cover by the tab layout's left edge so it sits over the first tab.
        lp.leftMargin = tabLeft;
        parentView.addView(mCoverView, lp);
        mCoverView.requestLayout();
    }

    private void showBackground() {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18",new Object[]{this});
            return;
        }
        if (mBackground != SHOW_BACKGROUND) {
            mBackground = SHOW_BACKGROUND;
        }
        // The three exposure events are committed only on the transition from not visible to
        // visible, not on every show call.
        if (mTabLayout.getVisibility() != View.VISIBLE) {
            DetailUTHelper.commitExposureOnceEvent(mTabLayout.getContext(), "a262eq.8239380.od_tab.detail", "a262eq.8239380.od_tab.detail", false);
            DetailUTHelper.commitExposureOnceEvent(mTabLayout.getContext(), "a262eq.8239380.od_tab.product", "a262eq.8239380.od_tab.product", false);
            DetailUTHelper.commitExposureOnceEvent(mTabLayout.getContext(), "a262eq.8239380.od_tab.recommend", "a262eq.8239380.od_tab.recommend", false);
            mTabLayout.setVisibility(View.VISIBLE);
        }

    }

    private void dismissBackground() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            $surgeonFlag.surgeon$dispatch("19",new Object[]{this});
            return;
        }
        if (mBackground != DISMISS_BACKGROUND) {
            mBackground = DISMISS_BACKGROUND;
        }
        // INVISIBLE keeps the bar's layout space, so the cover and the tab offsets stay aligned.
        if (mTabLayout.getVisibility() != View.INVISIBLE) {
            mTabLayout.setVisibility(View.INVISIBLE);
        }
        if (mLine != null
                && mLine.getVisibility() != View.INVISIBLE) {
            mLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void rotateArrowUp() {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20",new Object[]{this});
            return;
        }
        if (mArrow != null) {
            // Animates from 0 to 180 degrees over 200 ms; it does nothing before the cover view
            // has been inflated.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mArrow, "rotation", 0f, 180f);
            animator.setDuration(200);
            animator.start();
        }
    }

    @Override
    public void rotateArrowDown() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            $surgeonFlag.surgeon$dispatch("21",new Object[]{this});
            return;
        }
        if (mArrow != null) {
            // Reverse of rotateArrowUp, animating from 180 back to 0 degrees.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mArrow, "rotation", 180f, 0f);
            animator.setDuration(200);
            animator.start();
        }
    }

    @Override
    public void onLeavePage() {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22",new Object[]{this});
            return;
        }
        // The flag is set before docking, so scroll events that arrive afterwards are ignored
        // until onEnterPage.
        if (mLeavePage) {
            return;
        }
        mLeavePage = true;
        if (!mHasFixedComponent) {
            forceScrollToTarget();
            showBackground();
            return;
        }
        if (mArrow != null) {
            // In the fixed-component mode, the arrow switches to the gray drawable while the page
            // is left.
            mArrow.setImageResource(R.drawable.qx_od_title_arrow_down_gray);
        }
        forceScrollToTarget();
        showBackground();
    }

    @Override
    public void onEnterPage() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            $surgeonFlag.surgeon$dispatch("23",new Object[]{this});
            return;
        }
        // Only acts after onLeavePage; a repeated or unpaired call returns at once.
        if (!mLeavePage) {
            return;
        }
        mLeavePage = false;
        // Without a fixed component, visibility is re-evaluated from the last first-item index.
        if (!mHasFixedComponent) {
            scrollByNoScene();
            return;
        }
        if (mArrow != null) {
            mArrow.setImageResource(R.drawable.qx_od_title_arrow_down);
        }
        // PREPARE and SCROLL replay the last stored offsets through the absolute overload; OUT
        // hides the bar again; DOCK and IDLE leave the view as it is.
        switch (mStatus) {
            case PREPARE:
            case SCROLL:
                onScrollInternal(mFirstVisibleItem, mDy, mMaxDistance);
                break;
            case OUT:
                dismissBackground();
                break;
        }
    }
}
