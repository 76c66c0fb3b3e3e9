/*
 * Runs a two-state header animation on the live list screen. Expanding widens the search area from
 * 28 to 110 dp and grows the tab layout's right margin, and restoring reverses both. The
 * constructor looks up the views from the activity once. startAnim and restore each run a 200 ms
 * ValueAnimator, from 0 to 100 or back, through one shared update listener that maps the value to
 * margin and width. The animStarted and animating flags reject any call that would repeat the
 * current state or interrupt a running animation.
 */
package com.alibaba.wireless.live.business.list.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.live.business.list.LiveListActivity;
import com.alibaba.wireless.live.business.list.tab.LiveListTabLayout;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HeaderAnimHelper {

    private final static int EXPAND_SEARCH_WIDTH_DP = 110;

    private final static int NORMAL_SEARCH_WIDTH_DP = 28;

    private LiveListActivity activity;

    private LiveListTabLayout tabLayout;

    private View searchLayout;

    private TextView searchText;

    /**
     * True while expanded. It is set only when an expand animation ends and cleared only when a
     * restore ends.
     */
    private boolean animStarted = false;

    /**
     * Set before an animator starts and cleared in its end callback, which blocks both startAnim
     * and restore in the meantime.
     */
    private boolean animating = false;

    /**
     * Static, so the computed margin is shared by every instance in the process. A value of 0
     * means not computed yet.
     */
    private static int TAB_MARGIN_RIGHT = 0;

    static {
        ReportUtil.addClassCallTime(232199573);
    }

    public HeaderAnimHelper(LiveListActivity activity) {
        this.activity = activity;
        tabLayout = activity.findViewById(R.id.tab_layout);
        searchLayout = activity.findViewById(R.id.search_area);
        searchText = activity.findViewById(R.id.search_text);
    }

    public void startAnim() {
        if (animStarted || animating) {
            // animStarted, 所处状态是展开状态
            // animating, 所处状态是动画中，此时直接返回
            return;
        }
        animating = true;
        calculateMarginRight();
        // The listener maps 0 to the collapsed layout and 100 to the expanded one, so this
        // direction expands.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(200);
        animator.addUpdateListener(listener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                animStarted = true;
            }
        });
        animator.start();
    }

    public void restore() {
        if (!animStarted || animating) {
            // !animStarted, 所处状态是收起状态
            // animating, 所处状态是动画中，此时直接返回
            return;
        }
        animating = true;
        calculateMarginRight();
        // Runs the same listener backwards, from 100 down to 0, to collapse.
        ValueAnimator animator = ValueAnimator.ofFloat(100, 0);
        animator.setDuration(200);
        animator.addUpdateListener(listener);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                animStarted = false;
                // Hiding the text happens only here at the end, because every animation frame
                // makes it visible again.
                if (searchText != null) {
                    searchText.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private final ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float ratio = (Float) animation.getAnimatedValue();
            // tab view
            if (tabLayout != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabLayout.getLayoutParams();
                // ratio runs from 0 to 100, so at 50 with a cached margin of 250 px the right
                // margin is 125 px.
                params.rightMargin = (int) (ratio / 100 * TAB_MARGIN_RIGHT);
                tabLayout.setLayoutParams(params);
            }
            // search width
            if (searchLayout != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) searchLayout.getLayoutParams();
                // The width in dp goes linearly from 28 to 110. At ratio 50 it is 28 + 82 * 50 /
                // 100 = 69 dp before conversion to pixels.
                params.width = DisplayUtil.dipToPixel(NORMAL_SEARCH_WIDTH_DP + (EXPAND_SEARCH_WIDTH_DP - NORMAL_SEARCH_WIDTH_DP) * ratio / 100);
                searchLayout.setLayoutParams(params);
                searchText.setVisibility(View.VISIBLE);
            }
        }
    };

    // 计算tab与edge的距离
    private void calculateMarginRight() {
        // Computed only while the cached value is 0. For example, a 1080 px screen, a
        // dipToPixel(55) of 165 and tabs 500 px wide give 1080 - 330 - 500 = 250. A result of
        // exactly 0 is computed again on the next call.
        if (TAB_MARGIN_RIGHT == 0) {
            int tabTotalWidth = tabLayout.getTabTotalWidth();
            int tabMarginRight = (DisplayUtil.getScreenWidth() - DisplayUtil.dipToPixel(55) * 2 - tabTotalWidth);
            TAB_MARGIN_RIGHT = tabMarginRight;
        }
    }

}
