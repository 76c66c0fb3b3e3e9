/*
 * A home-page tab strip that picks a custom view for each tab by its name, animates tab views as
 * the selection changes by click or by paging, and sends exposure and click tracking events. Tab
 * clicks run through onResponseTabClick, which records the old selection, lets the parent select,
 * reports the click and plays enter and leave animations. Paging drives setScrollPosition, which
 * scales the two neighbouring tabs' animations by the page offset, and an extra page callback
 * settles the selected state once scrolling goes idle. The tracking code for each tab is found by
 * matching tab text against the public list.
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Context;
import android.taobao.windvane.config.b_2;
import android.taobao.windvane.extra.uc.h;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListenerV2;
import com.alibaba.wireless.home.utils.DataTrackHelper;
import com.alibaba.wireless.home.v10.data.V10HomeRepository;
import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.List;

public class V11HomeTabLayout extends V11MroHomeTabLayout {

    public V11HomeTabLayout(Context context) {
        super(context);
        init();
    }

    public V11HomeTabLayout(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public V11HomeTabLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init();
    }

    public V11HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer container) {
        super(context, attrs, defStyleAttr, container);
        init();
    }

    /**
     * Titles and tracking codes for the tabs; getSpmd searches it by tab text, so it must be
     * filled before newTab runs or the exposure event goes out with an empty code.
     */
    public List<V10TabItem> list;
    /**
     * -1 means no earlier offset is held, so the next rightward scroll frame only records its
     * offset and animates nothing.
     */
    private float lastPositionOffset = -1;

    private int lastSelectPosition = 0;
    private int lastScrollPosition = 0;

    /**
     * Runs after the parent constructor in every constructor, so the inherited divider flag is
     * cleared before any tab is added.
     */
    private void init(){
        mTabHasDivider = false;
    }

    @NonNull
    @Override
    public DPLTab2 newTab(String tabName) {
        // The name is not passed to the parent; the text is set below. One fixed tab name gets the
        // MRO view and every other name gets the standard view, each tagged with the cache
        // manager's tag for that name.
        DPLTab2 dplTab = super.newTab();
        if (tabName.equals("\u5de5\u4e1a\u54c1")) {
            V11MroHomeTabView tabView = new V11MroHomeTabView(getContext(), tabName, this);
            tabView.setTag(R.id.POP_ANIM_TARGET, HomeViewCacheManager.getInstance().getTabTag(tabName));
            dplTab.setCustomView(tabView);
        } else {
            V11HomeTabView tabView = new V11HomeTabView(getContext(), tabName, this);
            tabView.setTag(R.id.POP_ANIM_TARGET, HomeViewCacheManager.getInstance().getTabTag(tabName));
            dplTab.setCustomView(tabView);
        }
        // Must come before trackTabExpo, because getSpmd matches on the tab's text.
        dplTab.setText(tabName);
        trackTabExpo(getSpmd(dplTab));
        return dplTab;
    }

    /**
     * Returns the first item whose title equals the tab text, or "" for a null tab, a null or
     * empty list, or no match.
     */
    private String getSpmd(DPLTab2 tab) {
        if (tab == null || list == null || list.size() <= 0) {
            return "";
        }
        for (V10TabItem item : list) {
            if (TextUtils.equals(tab.getText(), item.title)) {
                return item.getSpmd();
            }
        }
        return "";
    }

    @Override
    public void onResponseTabClick(View view) {
        // Saved before the parent handles the click, so it still holds the tab selected before
        // this click; both the click report and the leave animation use it.
        lastSelectPosition = getSelectedTabPosition();
        super.onResponseTabClick(view);

        TabViewV2 tabViewV2 = (TabViewV2) view;
        if (tabViewV2 != null && tabViewV2.getTab() != null) {
            reportClick(tabViewV2.getTab(), lastSelectPosition);
        }

        View contentView = tabViewV2.getContentView();
        if (contentView instanceof V10HomeTabView) {
            V10HomeTabView homeTabView = (V10HomeTabView) contentView;
            if (homeTabView.isLottieShow()) {
                V10HomeTabIconManager.getInstance().clickRequestTabIcon();
                homeTabView.hideLottie();
            }
        }

        // Animations play only when the click changed the selection; for example, going from tab 0
        // to tab 2 makes tab 2 enter, tab 0 leave and every other V11HomeTabView reset without
        // animation.
        if (lastSelectPosition != getSelectedTabPosition()) {
            int size = mTabViewContainer.getChildCount();
            for (int i = 0; i < size; i++) {
                View child = mTabViewContainer.getChildAt(i);
                if (child instanceof TabViewV2) {
                    View v = ((TabViewV2) child).getContentView();
                    if (v instanceof V11HomeTabView) {
                        V11HomeTabView v1 = (V11HomeTabView) v;
                        if (getSelectedTabPosition() == i) {
                            v1.enterAnimation();
                        } else if (lastSelectPosition == i) {
                            v1.leaveAnimation();
                        } else {
                            v1.notAnimationSelect(false, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * scroll定位
     */
    @Override
    public void selectToPosition(int position) {
        // Goes through the click path when the tab's view exists so tracking and animations run
        // too.
        if (getTabView(position) != null) {
            onResponseTabClick(getTabView(position));
        } else {
            // No tab view exists for this position yet, so only the selection changes, with no
            // click report and no animation.
            selectTab(position);
        }
    }

    @Override
    public void selectTab(DPLTab2 tab, boolean updateIndicator) {
        // Only swaps mSelectedTab and fires the listener's reselected, or unselected and then
        // selected, callbacks; no view state changes here, which is left to setSelectedTabView.
        if (mSelectedTab == tab) {
            if (mSelectedTab != null) {
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabReselected(mSelectedTab);
                }
            }
        } else {
            if (mSelectedTab != null && mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabUnselected(mSelectedTab);
            }
            mSelectedTab = tab;
            if (mSelectedTab != null && mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabSelected(mSelectedTab);
            }
        }
    }

    /**
     * pager绑定
     */
    @Override
    public void setupWithViewPager(@NonNull ViewPager2 viewPager, int firstPosition, @NonNull OnTabSelectedListenerV2 onTabSelectedListener) {
        super.setupWithViewPager(viewPager, firstPosition, onTabSelectedListener);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // 滑动停止后刷新选中态
                if (state == 0) {
                    // State 0 is ViewPager2's idle state, so the tab views are synced only after a
                    // swipe settles.
                    setSelectedTabView(getSelectedTabPosition());
                }
            }
        });
    }

    /**
     * 设置选中的tab
     */
    @Override
    public void setSelectedTabView(int position) {
        final int l = mTabViewContainer.getChildCount();
        // Returns early if the position has no child view or that view is already selected, so
        // repeated idle callbacks do not reapply the state.
        if (position >= l) {
            return;
        }
        View selectedView = mTabViewContainer.getChildAt(position);
        if (selectedView.isSelected()) {
            return;
        }
        for (int index = 0; index < l; ++index) {
            View v = mTabViewContainer.getChildAt(index);
            final boolean selected = index == position;
            v.setSelected(selected);
            if (v instanceof TabViewV2) {
                View child = ((TabViewV2) v).getContentView();
                if (child instanceof V11HomeTabView) {
                    V11HomeTabView v1 = (V11HomeTabView) child;
                    // Each content view receives the selected index, not its own index.
                    v1.notAnimationSelect(selected, position);
                }
            }
        }
    }

    /**
     * 设置对应坐标的按钮 进出场动画
     */
    @Override
    public void setScrollPosition(int position, float positionOffset, boolean leaveToRight) {
        // Only rightward scrolls animate; any other frame clears the saved offset, so the next
        // rightward frame starts fresh.
        if (!leaveToRight) {
            lastPositionOffset = -1;
            return;
        }
        // Keeps three decimals, for example 0.12345 becomes round(123.45) = 123, then 0.123, so
        // tiny jitter does not count as a change of direction.
        positionOffset = (float) ((Math.round(positionOffset * 1000)) / 1000.0);
        if (lastPositionOffset >= 0) {
            // A growing offset moves toward the next page: the current tab leaves and the next one
            // enters, both scaled by the offset.
            if (positionOffset > lastPositionOffset) {
                DPLTab2 dplTab = getTabAt(position);
                if (dplTab == null) {
                    return;
                }
                V11HomeTabView firstTabView = (V11HomeTabView) dplTab.getCustomView();
                if (firstTabView == null) {
                    return;
                }
                firstTabView.scrollAnimationLeave(positionOffset);
                DPLTab2 dplTab2 = getTabAt(position + 1);
                if (dplTab2 == null) {
                    return;
                }
                V11HomeTabView secondTabView = (V11HomeTabView) dplTab2.getCustomView();
                if (secondTabView == null) {
                    return;
                }
                secondTabView.scrollAnimationEnter(positionOffset);
            } else if (positionOffset < lastPositionOffset && positionOffset != 1) {
                int toPosition = position + 1;
                // The last tab has no right neighbour, so tracking restarts on the next frame.
                if (toPosition >= getTabCount()) {
                    lastPositionOffset = -1;
                    return;
                }

                DPLTab2 dplTab = getTabAt(position);
                if (dplTab == null) {
                    return;
                }
                V11HomeTabView firstTabView = (V11HomeTabView) dplTab.getCustomView();
                if (firstTabView == null) {
                    return;
                }
                firstTabView.scrollAnimationEnter(1 - positionOffset);
                DPLTab2 dplTab2 = getTabAt(toPosition);
                if (dplTab2 == null) {
                    return;
                }
                V11HomeTabView secondTabView = (V11HomeTabView) dplTab2.getCustomView();
                if (secondTabView == null) {
                    return;
                }
                secondTabView.scrollAnimationLeave(1 - positionOffset);
            }
        }
        // Any early return above skips both this report and saving the offset.
        if (lastScrollPosition != position) {
            // Reported when the page index changes, not on each frame.
            reportScroll(position);
            lastScrollPosition = position;
        }
        lastPositionOffset = positionOffset;
    }

    private void reportScroll(int position) {
        // The currently selected tab is passed as the source position, the same role
        // lastSelectPosition plays for clicks.
        int selected = getSelectedTabPosition();
        reportClick(getTabAt(position), selected);
    }

    private void reportClick(DPLTab2 tab, int lastPosition) {
        if (tab == null) {
            return;
        }
        HashMap<String, String> properties = new HashMap<>();
        // The index is the tab's own position; the spm-cnt value is built from the source
        // position's page code and this tab's code.
        properties.put("index", String.valueOf(tab.getPosition()));
        String spmd = getSpmd(tab);
        properties.put("spm-cnt", getSpm(spmd, lastPosition));
        properties.put("arg1_none_prefix", "true");
        properties.put("spm-cnt-source", "custom");
        // The event name is the fixed prefix followed by the tab's code, which is empty when no
        // list item matched.
        DataTrack.getInstance().viewClick("", "home_b_page_tab_" + spmd, properties);
    }

    private String getSpm(String spmd, int lastSelectPosition) {
        return b_2.c(new StringBuilder(), getSpmb(lastSelectPosition), ".head.", spmd);
    }

    private String getSpmb(int position) {
        // The position must be a valid index into the repository's home scene list, since it is
        // read with get.
        return DataTrackHelper.getSpmAB(V10HomeRepository.getInstance().getHomeSceneBeans().get(position).getSpmb()) ;
    }

    private void trackTabExpo(String spmd) {
        HashMap<String, String> map = new HashMap<>();
        // Unlike click reports, exposure uses a fixed spm prefix and does not depend on the
        // selected tab.
        map.put("spm-cnt", "a262eq.12498934.head." + spmd);
        DataTrack.getInstance().viewExpose("", h.a("home_b_page_tab_", spmd),
                0L, map);
    }
}
