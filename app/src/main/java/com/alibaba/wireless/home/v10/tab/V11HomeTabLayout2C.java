/*
 * A home-page tab strip that wraps each tab around a custom animated tab view and drives that
 * view's enter and leave animations from taps, swipe progress and pager idle events. newTab builds
 * the views. onResponseTabClick records the previous selection before delegating, then animates
 * the new and old selections and resets the other tabs. setScrollPosition compares each rounded
 * swipe offset with the previous one to tell the direction, then feeds fractional progress to the
 * two neighbouring views. A page callback added in setupWithViewPager calls setSelectedTabView
 * once scrolling goes idle, so the views end in a settled state.
 */
package com.alibaba.wireless.home.v10.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.R;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer;
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2;
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListenerV2;
import com.alibaba.wireless.home.v9.viewcache.HomeViewCacheManager;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;

public class V11HomeTabLayout2C extends DPLTabLayoutV2 {
    
    /**
     * Last rounded swipe offset seen. A value of -1 means there is no baseline, so the next scroll
     * update only records its offset and animates nothing.
     */
    private float lastPositionOffset = -1;
    
    /**
     * Selection captured before a tap is handled, so the click handler knows which tab plays the
     * leave animation.
     */
    private int lastSelectPosition = 0;
    private int lastScrollPosition = 0;
    
    public V11HomeTabLayout2C(Context context) {
        super(context);
        init();
    }
    
    public V11HomeTabLayout2C(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public V11HomeTabLayout2C(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    public V11HomeTabLayout2C(Context context, AttributeSet attrs, int defStyleAttr, DPLTabContainer tabContainer) {
        super(context, attrs, defStyleAttr, tabContainer);
        init();
    }
    
    private void init() {
        // Every constructor runs this, so dividers between tabs are off however the layout is
        // created.
        mTabHasDivider = false;
    }
    
    @NonNull
    @Override
    public DPLTab2 newTab(String tabName) {
        DPLTab2 tab = super.newTab();
        View v = new V11HomeTabView2C(getContext(), tabName);
        // Tags the view under POP_ANIM_TARGET with the view cache manager's tag for this tab name,
        // so lookups by that key can find the tab view.
        v.setTag(R.id.POP_ANIM_TARGET, HomeViewCacheManager.getInstance().getTabTag(tabName));
        tab.setCustomView(v);
        tab.setText(tabName);
        return tab;
    }
    
    @Override
    public void onResponseTabClick(View v) {
        // Read before the super call, because the parent's click handling changes the selected
        // position.
        lastSelectPosition = getSelectedTabPosition();
        super.onResponseTabClick(v);
        // Pushes the new selection into the child views straight away. setSelectedTabView does
        // nothing if the target child is already selected.
        setSelectedTabView(getSelectedTabPosition());
        TabViewV2 tabView = (TabViewV2) v;
        if (tabView != null && tabView.getTab() != null) {
            final HashMap<String, String> map = new HashMap<>();
            map.put("index", String.valueOf(tabView.getTab().getPosition()));
            DataTrack.getInstance().viewClick("", "homeTabClicked", map);
        }
        View view = tabView.getContentView();
        // If the tab shows its Lottie animation, the icon manager is told about the click and the
        // animation is hidden.
        if (view instanceof V10HomeTabView) {
            V10HomeTabView tabContent = (V10HomeTabView) view;
            if (tabContent.isLottieShow()) {
                V10HomeTabIconManager.getInstance().clickRequestTabIcon();
                tabContent.hideLottie();
            }
        }
        // Animations play only when the tap changed the selection. For example, going from tab 1
        // to tab 3 runs enterAnimation on child 3 and leaveAnimation on child 1, and every other
        // child gets notAnimationSelect(false). Container child indexes are compared directly with
        // tab positions.
        if (lastSelectPosition != getSelectedTabPosition()) {
            final int count = mTabViewContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = mTabViewContainer.getChildAt(i);
                if (childView instanceof TabViewV2) {
                    View contentView = ((TabViewV2) childView).getContentView();
                    if (contentView instanceof V11HomeTabView2C) {
                        V11HomeTabView2C tabContent = (V11HomeTabView2C) contentView;
                        if (getSelectedTabPosition() == i) {
                            tabContent.enterAnimation();
                        } else if (lastSelectPosition == i) {
                            tabContent.leaveAnimation();
                        } else {
                            tabContent.notAnimationSelect(false);
                        }
                    }
                }
                
            }
        }
        
    }
    
    @Override
    public void selectTab(DPLTab2 tab, boolean updateIndicator) {
        // Only swaps mSelectedTab and notifies the listener; views and the indicator are not
        // touched here. The same tab fires onTabReselected. Otherwise the old tab gets
        // onTabUnselected before the new one gets onTabSelected.
        if (mSelectedTab == tab) {
            if (mSelectedTab != null && mOnTabSelectedListener != null) {
                mOnTabSelectedListener.onTabReselected(mSelectedTab);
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
    
    @Override
    public void setScrollPosition(int position, float positionOffset, boolean valueSet) {
        // With no real offset, the baseline is cleared so the next update isn't compared with a
        // stale value.
        if (!valueSet) {
             lastPositionOffset = -1;
            return;
        }
        
        // Rounds to three decimals, so 0.12345 becomes 0.123, and tiny jitter is less likely to
        // flip the inferred direction.
        float offset = (float) (Math.round(positionOffset * 1000) / 1000.0);
        
        // The first update after a reset has no baseline and only stores its offset at the end.
        if (lastPositionOffset >= 0) {
            // A rising offset means the swipe moves toward position + 1. The tab at position
            // leaves and the next one enters, both with the raw offset, so 0.4 means 40% of the
            // way.
            if (offset > lastPositionOffset) {
                //From left to right
                DPLTab2 leftTab = getTabAt(position);
                if (leftTab == null) {
                    return;
                }
                V11HomeTabView2C leftV10HomeTabRestructure = (V11HomeTabView2C) leftTab.getCustomView();
                if (leftV10HomeTabRestructure == null) {
                    return;
                }
                leftV10HomeTabRestructure.scrollAnimationLeave(offset);
    
                DPLTab2 rightTab = getTabAt(position + 1);
                if (rightTab == null) {
                    return;
                }
                V11HomeTabView2C rightV10HomeTabRestructure = (V11HomeTabView2C) rightTab.getCustomView();
                if (rightV10HomeTabRestructure == null) {
                    return;
                }
                rightV10HomeTabRestructure.scrollAnimationEnter(offset);
                
            } else if (offset < lastPositionOffset && offset != 1) {
                //From right to left
                if ((position + 1) >= getTabCount()) {
                    // The last tab has no right neighbour, so the baseline is cleared and nothing
                    // animates.
                    this.lastPositionOffset = -1;
                    return;
                }
                
                // A falling offset is mirrored as 1 - offset. For example, 0.3 gives 0.7 to the
                // left tab's enter and to the right tab's leave. An offset of exactly 1 never
                // takes this branch.
                DPLTab2 leftTab = getTabAt(position);
                if (leftTab == null) {
                    return;
                }
                V11HomeTabView2C leftV10HomeTabRestructure = (V11HomeTabView2C) leftTab.getCustomView();
                if (leftV10HomeTabRestructure == null) {
                    return;
                }
                leftV10HomeTabRestructure.scrollAnimationEnter(1 - offset);
    
                DPLTab2 rightTab = getTabAt(position + 1);
                if (rightTab == null) {
                    return;
                }
                V11HomeTabView2C rightV10HomeTabRestructure = (V11HomeTabView2C) rightTab.getCustomView();
                if (rightV10HomeTabRestructure == null) {
                    return;
                }
                rightV10HomeTabRestructure.scrollAnimationLeave(1 - offset);
            }
        }
        
        if (lastScrollPosition != position) {
            lastScrollPosition = position;
        }
        
        // Reached only when no early return happened. After a null tab or view, the older baseline
        // stays.
        lastPositionOffset = offset;

    }
    
    @Override
    public void setSelectedTabView(int position) {
        final int tabCount = mTabViewContainer.getChildCount();
        // Skips the work when position is out of range or that child is already selected.
        // Otherwise each child gets its selected flag, and each custom view is selected or
        // deselected without animation.
        if (position < tabCount && !mTabViewContainer.getChildAt(position).isSelected()) {
            for (int i = 0; i < tabCount; i++) {
                final View child = mTabViewContainer.getChildAt(i);
                child.setSelected(i == position);
                if (child instanceof TabViewV2) {
                    View contentView = ((TabViewV2) child).getContentView();
                    if (contentView instanceof V11HomeTabView2C) {
                        ((V11HomeTabView2C) contentView).notAnimationSelect(i == position);
                    }
                }
            }
        }
    }
    
    /**
     * Casts every tab's custom view, so each tab must have been created through newTab(String).
     */
    public void setTabIndicatorColor(String color) {
        for (int i = 0; i < getTabCount(); i++) {
            ((V11HomeTabView2C)getTabAt(i).getCustomView()).setIndicatorColor(color);
        }
    }
    
    @Override
    public void setupWithViewPager(@NonNull ViewPager2 viewPager, int startPosition, @NonNull OnTabSelectedListenerV2 listener) {
        super.setupWithViewPager(viewPager, startPosition, listener);
        // Added on top of whatever the parent registers on the pager.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // idle state: sync the selected tab view with the current position
                if (state == 0) {
                    // State 0 is ViewPager2's idle state. Resyncing here leaves the views in their
                    // final selected state after a swipe whose scroll animations stopped part-way.
                    setSelectedTabView(getSelectedTabPosition());
                }
            }
        });
    }
    
}
