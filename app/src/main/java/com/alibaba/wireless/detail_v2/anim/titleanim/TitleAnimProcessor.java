/*
 * Drives the product detail title bar as a list scrolls: it shows or hides a title background and
 * the tab strip, and, when the offer has more than one scene, slides the first tab with a cover
 * overlay that docks into place. setData must run first; it reads the offer, decides scene mode
 * and prepares the tab views. Scroll events then arrive through the listener from
 * getScrollComponentSourceListener and move mStatus between IDLE, the prepared value 0, SCROLL,
 * DOCK and OUT. onLeavePage and onEnterPage pin the bar docked and later restore it from the saved
 * scroll values.
 */
package com.alibaba.wireless.detail_v2.anim.titleanim;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.anim.titleanim.ScrollComponentSourceListener;
import com.alibaba.wireless.detail_dx.anim.ITitleAnimProcessor;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout;
import com.alibaba.wireless.dpl.component.tab.biz.TabView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;

public class TitleAnimProcessor implements ITitleAnimProcessor {
    private static final String TAG = "TitleAnimProcessor";
    private static final int PREPARE = 0;
    private static final int IDLE = -1;
    private static final int SCROLL = 1;
    private static final int DOCK = 2;
    private static final int OUT = 3;
    private static final int SHOW_BACKGROUDN = 0;
    private static final int DISMISS_BACKGROUND = 1;

    private OfferModel mOffer;
    /**
     * Remembers which background state was last applied, so title bar menus and background
     * visibility are only touched when the state actually changes.
     */
    private int mBackground = DISMISS_BACKGROUND;
    /**
     * Stays IDLE until onScrollBefore knows both heights; it then becomes 0, the value the PREPARE
     * case in onEnterPage matches.
     */
    private int mStatus = IDLE;

    private DPLTabLayout mTabLayout;
    private ViewGroup mCoverView;
    private TabView mTabview;
    private View mLine;
    private ImageView mArrow;
    /**
     * -1 means the tab indicator color has not been captured yet; it is read once and restored
     * whenever the tab docks.
     */
    private int mOriginalColor = -1;
    private float mScrollComponentHeight = -1;
    private float mTabHeight = -1;
    /**
     * Last scroll distance and maximum, kept so onEnterPage can replay the most recent scroll.
     */
    private int mDy = -1;
    private int mMaxdistance = -1;
    private AlibabaTitleBarView mTitlebarView;
    /**
     * Holds the single cart menu; show and dismiss both pass this same list to the title bar.
     */
    private ArrayList<MenuInfo> mBarMenus = new ArrayList<>(1);
    private MenuInfo mBarMenu;
    private ImageView imageViewBG;
    private boolean mHasScene = false;
    private boolean mLeavePage = false;
    private int mFirstVisibleItem;
    private String mSk;

    private boolean mNeedUpdateSceneName = true;

    public TitleAnimProcessor(AlibabaTitleBarView titleView, DPLTabLayout tabLayout, ImageView bg) {
        this.mTitlebarView = titleView;
        this.mTabLayout = tabLayout;
        this.imageViewBG = bg;
        this.mBarMenu = new MenuInfo(6012, R.drawable.detail_title_cart_black, "进货单", new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int id) {
                Nav.from(null).to(Uri.parse("http://cart.shop.example/page/popCart.html"));
            }
        });

        this.mBarMenus.add(mBarMenu);
    }


    /**
     * Entry point for new data; sk and scene mode must be set before prepareTabAnim, because both
     * later paths branch on them.
     */
    public void setData(OfferModel offer) {
        this.mOffer = offer;
        if(offer != null && offer.getBaseDataModel() != null){
            mSk = offer.getBaseDataModel().getSk();
        }
        checkHasScene(this.mOffer);
        prepareTabAnim();

    }

    private String getCurrentSceneName() {
        String ret = null;
        if (this.mOffer != null && this.mOffer.getOfferSceneModel() != null && this.mOffer.getOfferSceneModel().getDefaultSelectedScene() != null) {
            ret = this.mOffer.getOfferSceneModel().getDefaultSelectedScene().getSceneName();
        }
        return ret;
    }

    /**
     * Scene mode needs at least two scenes; a null offer, null scene model or a list of one leaves
     * it off.
     */
    private boolean checkHasScene(OfferModel data) {

        if (data != null && data.getOfferSceneModel() != null && data.getOfferSceneModel().getSceneList() != null && data.getOfferSceneModel().getSceneList().size() > 1) {
            this.mHasScene = true;
        } else {
            this.mHasScene = false;
        }
        return this.mHasScene;
    }

    /**
     * Maps a scroll offset onto the tab's own travel in proportion to the two heights, e.g. dy
     * -250 with tab height 100 and component height 500 gives -50; it returns 0 while either
     * height is unknown, which avoids dividing by zero.
     */
    int calculateTabDy(int dy) {
        if (mScrollComponentHeight == -1 || mScrollComponentHeight == 0 || mTabHeight == -1) {
            return 0;
        }
        return (int) (dy * mTabHeight / mScrollComponentHeight);
    }

    /**
     * Hides the arrow and lets the next onScrollBefore write the scene name into the tab again.
     */
    @Override
    public void reset() {
        if (this.mArrow != null) {
            this.mArrow.setVisibility(View.INVISIBLE);
        }
        this.mNeedUpdateSceneName = true;
    }

    private void prepareTabAnim() {

        // Without scenes the tab only needs its cover created; no translation is set up.
        if (!this.mHasScene) {
            this.mTabview = this.mTabLayout.getTabView(0);

            if (mOriginalColor == -1) {
                this.mOriginalColor = this.mTabLayout.getSelectedTabIndicatorColor();
            }
            initCoverView();
            return;
        }

        if (mOriginalColor == -1) {
            this.mOriginalColor = this.mTabLayout.getSelectedTabIndicatorColor();
        }
        // In scene mode the indicator stays hidden until the tab docks.
        this.mTabLayout.setSelectedTabIndicatorColor(0);
        this.mTabview = this.mTabLayout.getTabView(0);
        // Passes the tab's current height as the first offset, which pushes the tab down by its
        // own height and records that height.
        onScrollBefore(-1, this.mTabview == null ? -1 : this.mTabview.getHeight());
    }

    private ScrollComponentSourceListener mScrollComponentSourceListener = new ScrollComponentSourceListener() {

        @Override
        public void onScroll(int firstVisibleItem, int distance, int maxdistance) {
            onScrollInternal(firstVisibleItem, distance, maxdistance);
        }
    };

    @Override
    public ScrollComponentSourceListener getScrollComponentSourceListener() {
        return mScrollComponentSourceListener;
    }

    /**
     * First visible item 1 changes nothing, so the background keeps whatever state it had, which
     * stops it flickering between items 0 and 2.
     */
    private void scrollByNoScene() {
        if (this.mLeavePage) {
            showBackground();
        } else {
            if (this.mFirstVisibleItem <= 0) {
                dismissBackground();
            } else if (this.mFirstVisibleItem >= 2) {
                showBackground();
            }
        }

    }

    private void onScrollInternal(int firstVisibleItem, int distance, int maxdistance) {

        if (!this.mHasScene) {
            this.mFirstVisibleItem = firstVisibleItem;
            scrollByNoScene();
            return;
        } else {
            // While the page is left, scroll events are ignored so the forced docked state is
            // kept.
            if (this.mLeavePage) {
                return;
            }
            this.mMaxdistance = maxdistance;
            this.mDy = distance;
            // The first positive maximum fixes the component height used by calculateTabDy.
            if (maxdistance > 0 && mScrollComponentHeight == -1) {
                onScrollBefore(this.mMaxdistance, -1);
            }
            //-3000000时强制达到顶端状态
            if (distance == -3000000) {
                forceScrollToTarget();
                showBackground();
                return;
            }

            // tabDy is the distance measured from one tab height. Example: tab height 100 and max
            // 500; distance 50 gives -50, a partial slide; distance -450 gives -550, which is at
            // or below -500 and docks the tab.
            int tabDy = (int) (distance - mTabHeight);
            if (tabDy <= 0) {
                if (tabDy <= (-1 * maxdistance)) {
                    onScrollToTarget();
                } else {
                    onScrollIngDy(tabDy);

                }
            }
            if (tabDy > 0) {
                if (mStatus == IDLE) {
                    // Positive tabDy can arrive before preparation, so the tab is set up before it
                    // is pushed out.
                    prepareTabAnim();
                }
                onScrollOut();
            }
        }

    }

    private void updateSceneName() {

        // The scene name is written only once per reset, not on every scroll.
        if (!mNeedUpdateSceneName) {
            return;
        }

        String sceneName = this.getCurrentSceneName();
        if (mTabview != null && !TextUtils.isEmpty(sceneName)) {
            mTabview.getmTextView().setText(sceneName);

        }
        mNeedUpdateSceneName = false;


    }

    private void onScrollBefore(int maxdistance, int offset) {
        updateSceneName();
        // The component height is taken from the first positive maximum only.
        if (maxdistance > 0 && maxdistance > 0 && mScrollComponentHeight == -1) {
            this.mScrollComponentHeight = maxdistance;
        }
        //只用于第一次计算高度
        if (offset > 0) {
            // The tab starts hidden one tab height below its place; its height is read at this
            // point, so it must already be measured.
            this.mTabview.setTranslationY(offset);
            this.mTabHeight = this.mTabview.getHeight();
        }
        //更新状态为准备完毕
        if (this.mScrollComponentHeight > 0 && this.mTabHeight > 0) {
            //有场景
            initCoverView();
            this.mCoverView.setTranslationY(this.mTabHeight);
            this.mCoverView.invalidate();
            this.mStatus = SHOW_BACKGROUDN;
        }

    }


    /**
     * Coming back from DOCK hides the indicator again, because the sliding tab now shows its own
     * line on the cover.
     */
    private void onScrollIngDy(int tabDy) {
        if (this.mStatus == DOCK) {
            this.mTabLayout.setSelectedTabIndicatorColor(0);
        }
        this.mStatus = SCROLL;
        showBackground();
        // Tab and cover move together: one tab height below minus the scaled scroll, e.g. 100 +
        // (-10) = 90.
        float finalY = this.mTabHeight + calculateTabDy(tabDy);
        this.mTabview.setTranslationY(finalY);
        if (checkCoverView()) {
            this.mCoverView.setTranslationY(finalY);
            this.mLine.setVisibility(View.VISIBLE);
            this.mArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns false only when no cover exists; a cover that is not yet measured is invalidated but
     * still reported usable.
     */
    private boolean checkCoverView() {
        if (this.mCoverView == null) {
            return false;
        }
        if (this.mCoverView.getMeasuredWidth() == 0 || this.mCoverView.getMeasuredHeight() == 0) {
            this.mCoverView.invalidate();
        }
        return true;
    }

    /**
     * Docks the tab whatever the current state, unless it is already docked; the arrow replaces
     * the line and the real indicator color comes back.
     */
    private void forceScrollToTarget() {
        if (this.mStatus == DOCK) {
            return;
        }
        if (this.mTabview != null) {
            this.mTabview.setTranslationY(0);
        }
        if (checkCoverView()) {
            this.mCoverView.setTranslationY(0);
            this.mLine.setVisibility(View.INVISIBLE);
            this.mArrow.setVisibility(View.VISIBLE);
        }
        if (mOriginalColor != -1) {
            this.mTabLayout.setSelectedTabIndicatorColor(mOriginalColor);
        }
        this.mStatus = DOCK;

    }

    private void onScrollToTarget() {
        // Docking here only follows an active slide; from the prepared or OUT state reaching the
        // target changes nothing.
        if (this.mStatus == SCROLL) {
            this.mStatus = DOCK;

            this.mTabview.setTranslationY(0);
            if (checkCoverView()) {
                this.mCoverView.setTranslationY(0);
                this.mLine.setVisibility(View.INVISIBLE);
                this.mArrow.setVisibility(View.VISIBLE);
            }

            if (mOriginalColor != -1) {
                this.mTabLayout.setSelectedTabIndicatorColor(mOriginalColor);
            }
        }


    }

    private void onScrollOut() {
        // Runs once per exit; repeated positive offsets return early until another state is set.
        if (mStatus == OUT) {
            return;
        }
        this.mStatus = OUT;

        this.dismissBackground();
        this.mTabview.setTranslationY(this.mTabHeight);

        this.mTabLayout.setSelectedTabIndicatorColor(0);

        if (checkCoverView()) {
            this.mCoverView.setTranslationY(this.mTabHeight);
        }
    }

    /**
     * Built once and reused; the tab layout's parent is cast to FrameLayout, so it must be one.
     */
    private void initCoverView() {
        if (this.mCoverView != null) {
            return;
        }
        FrameLayout parent = (FrameLayout) this.mTabLayout.getParent();
        //采用与tab同样的布局，做一个覆盖
        this.mCoverView = (RelativeLayout) LayoutInflater.from(this.mTabLayout.getContext()).inflate(R.layout.qx_detail_title_anim_cover, parent, false);
        this.mLine = this.mCoverView.findViewById(R.id.line);
        this.mArrow = (ImageView) this.mCoverView.findViewById(R.id.arrow);
        this.mArrow.setVisibility(View.INVISIBLE);
        // Sizes are read from the first tab, so it must already be laid out for the cover to match
        // it.
        int mTabWidth = this.mTabLayout.getTabView(0).getWidth();

        int mTabHeight = this.mTabLayout.getTabView(0).getHeight();

        int mIndicatorWidth = this.mTabLayout.getIndicatorWidth();

        RelativeLayout.LayoutParams line_lp = (RelativeLayout.LayoutParams) this.mLine.getLayoutParams();
        line_lp.width = mIndicatorWidth;
        // Centers the line under the tab, e.g. tab width 200 and indicator width 40 give a left
        // margin of 80.
        line_lp.leftMargin = (mTabWidth - mIndicatorWidth) / 2;

        this.mLine.setLayoutParams(line_lp);

        //将 FrameLayout.mTabLayout的padding算进去
        int coverLeftMargin = this.mTabLayout.getLeft();
        int coverWidth = mTabWidth + DisplayUtil.dipToPixel(0);

        // The cover has the first tab's size and is placed at the tab layout's left edge, so it
        // sits exactly over the first tab.
        FrameLayout.LayoutParams layout_lp = new FrameLayout.LayoutParams(coverWidth, mTabHeight);
        layout_lp.leftMargin = coverLeftMargin;

        parent.addView(this.mCoverView, layout_lp);

        this.mCoverView.requestLayout();

    }


    private void showBackground() {
        // The cart icon is reset to its dark version; for sk "continuousbuy" the title bar menus
        // are left unchanged.
        if (this.mBackground != SHOW_BACKGROUDN) {
            this.mBackground = SHOW_BACKGROUDN;
            this.mBarMenu.setResId(R.drawable.detail_title_cart_black);
            if (!"continuousbuy".equals(mSk)) {
                this.mTitlebarView.setBarMenu(mBarMenus);
            }
            this.imageViewBG.setVisibility(View.VISIBLE);
        }
        // Tab visibility is checked on every call, because the tab can be hidden separately by
        // dismissBackground.
        if (this.mTabLayout.getVisibility() != View.VISIBLE) {
            this.mTabLayout.setVisibility(View.VISIBLE);
        }

    }

    private void dismissBackground() {
        if (this.mBackground != DISMISS_BACKGROUND) {
            this.mBackground = DISMISS_BACKGROUND;
            if (!"continuousbuy".equals(mSk)) {
                this.mTitlebarView.setBarMenu(mBarMenus);
            }
            this.imageViewBG.setVisibility(View.INVISIBLE);
        }
        // Hiding also hides the cover's line and arrow, so no part of the overlay stays visible
        // over the page content.
        if (this.mTabLayout.getVisibility() != View.INVISIBLE) {
            this.mTabLayout.setVisibility(View.INVISIBLE);
        }
        if (this.mLine != null && this.mLine.getVisibility() != View.INVISIBLE) {
            this.mLine.setVisibility(View.INVISIBLE);
        }

        if (this.mArrow != null && this.mArrow.getVisibility() != View.INVISIBLE) {
            this.mArrow.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void rotateArrowUp() {
        if (this.mArrow != null) {
            ObjectAnimator rotation = ObjectAnimator.ofFloat(this.mArrow, "rotation", 0f, 180f);
            rotation.setDuration(200);
            rotation.start();
        }

    }

    @Override
    public void rotateArrowDown() {

        if (this.mArrow != null) {
            ObjectAnimator rotation = ObjectAnimator.ofFloat(this.mArrow, "rotation", 180f, 0f);
            rotation.setDuration(200);
            rotation.start();
        }

    }

    /**
     * Runs once per leave; both modes dock the tab and show the background, and scene mode also
     * switches the arrow to its gray image.
     */
    @Override
    public void onLeavePage() {
        if (this.mLeavePage) {
            return;
        }
        this.mLeavePage = true;

        if (!this.mHasScene) {
            this.forceScrollToTarget();
            this.showBackground();
        } else {
            if (this.mArrow != null) {
                this.mArrow.setImageResource(R.drawable.qx_od_title_arrow_down_gray);
            }

            this.forceScrollToTarget();
            this.showBackground();
        }
    }

    /**
     * Only acts after onLeavePage; without scenes it reapplies the saved first visible item, with
     * scenes it restores the arrow image and then acts on mStatus.
     */
    @Override
    public void onEnterPage() {
        if (!this.mLeavePage) {
            return;
        }
        this.mLeavePage = false;
        if (!this.mHasScene) {
            this.scrollByNoScene();
        } else {
            if (this.mArrow != null) {
                this.mArrow.setImageResource(R.drawable.qx_od_title_arrow_down);
            }
            switch (mStatus) {
                // The prepared state and SCROLL replay the saved scroll values, so the tab returns
                // to the position they give.
                case PREPARE:
                    onScrollInternal(this.mFirstVisibleItem, this.mDy, this.mMaxdistance);
                    break;
                case SCROLL:
                    onScrollInternal(this.mFirstVisibleItem, this.mDy, this.mMaxdistance);
                    break;
                case DOCK:

                    break;
                // OUT only needs the background hidden again, since the tab is still pushed out of
                // view.
                case OUT:
                    this.dismissBackground();
                    break;
                default:
                    break;
            }
        }
    }
}
