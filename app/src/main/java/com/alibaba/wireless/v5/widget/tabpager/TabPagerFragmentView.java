/*
 * Shows a row of tab views above a swipeable pager of fragments, keeping the highlighted tab, the
 * visible page and the strip's scroll position in step. Tab items are handed in with setTabItems;
 * when the layout is inflated, each item's view is added to the strip and each item's fragment
 * goes to the pager adapter. Tab clicks and page swipes both end in setCurrentTab, which marks the
 * selected item, moves the pager, centers the tab and notifies listeners. A second click on the
 * already selected tab is passed to the item's onDoubleClick instead of switching.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabPagerFragmentView extends AlibabaViewStub{
    private LinearLayout tabLayout = null;
    private AliViewPager mViewPager = null;
    private PagerAdapter mPagerAdapter = null;
    private int mCurrentIndex = 0;
    private List<TabPagerItem> mItems = new ArrayList<TabPagerItem>();
    private List<TabChangeListener> tabChangeListeners = Collections.synchronizedList(new ArrayList());
    /**
     * Equals 86,400,000 ms, so a repeat click on the current tab counts as a double click if the
     * stored time for that position is under 86,400,000 ms old.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 24*60*60*1000;
    /**
     * Holds the last click or page-selection time per tab position; it is seeded when each tab is
     * created and refreshed on every selection.
     */
    private HashMap<Integer,Long> doubleClickTime = new HashMap<Integer,Long>();
    private FragmentManager fragmentManager;
    private HorizontalScrollView mScrollView;
    int mScreenWidth;
    int mScreenHeight;

    public TabPagerFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected int onCreateView() {
        return R.layout.tab_pager_fragment_content;
    }
    public void setViewPagerScrollAble(boolean scrollAble){
        mViewPager.setScrollAble(scrollAble);
    }

    public void setHeaderVisible(boolean isVisible){
        tabLayout.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }
    @Override
    protected void onCreateInflateView(){
        super.onCreateInflateView();
        tabLayout = (LinearLayout)findViewByID(R.id.tab_pager_layout);
        mViewPager = (AliViewPager)findViewByID(R.id.tab_pager_fragmaent);
        mScrollView = (HorizontalScrollView)findViewByID(R.id.scrollView);
        // Assumes the context is a FragmentActivity; any other context throws a ClassCastException
        // here.
        fragmentManager = ((FragmentActivity)mContext).getSupportFragmentManager();
        mPagerAdapter = new PagerAdapter(fragmentManager);
        // mItems must already be filled by setTabItems, because tabs and fragments are built from
        // it only here.
        int size = mItems.size();
        List<Fragment> list = new ArrayList<Fragment>(size);
        for(TabPagerItem item : mItems){
            list.add(item.getItemFragment());
            initTabItem(item);
        }
        mPagerAdapter.addAllFragments(list);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps every page alive, e.g. 4 tabs give a limit of 3, so no fragment is destroyed when
        // swiping away.
        mViewPager.setOffscreenPageLimit(size-1);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                DisplayUtil.closeBoard(mContext, mActivity.getWindow().getDecorView());
                // Refreshes the time for the swiped-to page, so a later click on that tab is
                // measured from the swipe.
                doubleClickTime.put(position, System.currentTimeMillis());
                setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selects the first tab on creation, marking it and notifying listeners.
        setCurrentTab(0);
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }

    private void initTabItem(final TabPagerItem item){
        View v = item.getContentView();
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)v.getLayoutParams();
        if(param == null){
            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        param.weight = 1.0f;
        // The child count before adding becomes this tab's index, so tabs are numbered 0, 1, 2… in
        // the order given.
        int position = tabLayout.getChildCount();
        v.setLayoutParams(param);
        v.setTag(position);
        tabLayout.addView(v);
        doubleClickTime.put(position,System.currentTimeMillis());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                int position = 0;
                try{
                    // If the tag cannot be parsed, position stays 0.
                    position = Integer.valueOf(String.valueOf(tag));
                } catch (Exception e){}
                try{
                    Long curTime = System.currentTimeMillis();
                    Long doubleClickLast = doubleClickTime.get(position);
                    // If no time is stored for the position, unboxing the null throws and the
                    // outer catch drops the click.
                    if(position == mCurrentIndex && curTime - doubleClickLast < DOUBLE_CLICK_INTERVAL){
                        item.onDoubleClick(v);
                        doubleClickTime.put(position,curTime);
                        return;
                    }
                    doubleClickTime.put(position, curTime);
                    setCurrentTab(position);
                } catch (Exception e){
                }

                }
        });
    }

    public void setExtraView(TabPagerExtraItem extraView){
        View v = extraView.getContentView();
        // Fills the remaining strip space with weight 1; if called before inflation, tabLayout is
        // null and addFilterBtn skips the view.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        v.setLayoutParams(params);
        addFilterBtn(v);
    }

    private void makeItemCenter(int position){
        int[] location = new int[2];
        View view = mItems.get(position).getContentView();
        view.getLocationInWindow(location);
        // Example: a tab at x=600 that is 200 px wide has center 700; on a 1080 px screen the
        // strip scrolls by 700-540=160 so that the tab sits mid-screen.
        float curViewCenterX = location[0] + view.getWidth()/2; //获取当前滑块的中心点X坐标
        mScrollView.smoothScrollBy((int) (curViewCenterX - mScreenWidth / 2), 0);
    }

    private void notifyTabChange(int position){
        makeItemCenter(position);
        for (TabChangeListener listener :tabChangeListeners){
            listener.onTabChanged(position);
        }
    }
    public void setCurrentTab(int position){
        // An out-of-range position is ignored with no change and no notification.
        if(position < mItems.size() && position >= 0){
            for(int i = 0; i < mItems.size(); i++){
                mItems.get(i).setSelectedStatue(false);
                if(i == position){
                    mItems.get(i).setSelectedStatue(true);
                }
            }
        mCurrentIndex = position;
        // A call that comes from onPageSelected already has the pager on this page, so the page
        // change is not issued again.
        if(mViewPager.getCurrentItem() != position){
            mViewPager.setCurrentItem(position);
        }
        // Errors from centering or from any listener are swallowed, so selection state stays
        // updated even if notification fails.
        try{
            notifyTabChange(position);
        }catch (Exception e){

        }
    }
    }

    /**
     * Appends rather than replaces, so calling it twice doubles the list.
     */
    public void setTabItems(List<TabPagerItem> data){
        mItems.addAll(data);
    }

    public void addTabChangerListener(TabChangeListener listener){
        if(listener == null)return;
        tabChangeListeners.add(listener);
    }

    public List<TabPagerItem> getmItems() {
        return mItems;
    }

    public TabPagerBaseFragment getCurrentFragment(){
        // mCurrentIndex is only set by setCurrentTab within range, so this bound check covers an
        // empty list.
        if(mCurrentIndex < mItems.size()) {
            return mItems.get(mCurrentIndex).getItemFragment();
        }
        return null;
    }
    public void setTabItemClickable(boolean isTabItemClickable){
        for(TabPagerItem tabPagerItem:mItems){
            // The selected tab keeps its clickable state, so only the other tabs are enabled or
            // disabled.
            if(tabPagerItem.isSelected()){
                continue;
            }
            tabPagerItem.setClickable(isTabItemClickable);
        }
    }

    public FragmentManager getFragmentManager(){
        return fragmentManager;
    }

    private void addFilterBtn(View addView){
        if(tabLayout != null && addView != null){
            tabLayout.addView(addView);
        }
    }

    public interface TabChangeListener{
        public void onTabChanged(int position);
    }

    public interface OnDoubleClickListener{
        public void onDoubleClick(View v);
    }

    public class PagerAdapter extends FragmentPagerAdapter{

        /**
         * Keys have the form "fragment_<index>" and match the tab positions.
         */
        private Map<String, Fragment> fragmentMap = new ConcurrentHashMap<String, Fragment>();

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public PagerAdapter(FragmentManager fm, List<Fragment> data){
            super(fm);

            addAllFragments(data);
        }

        @Override
        public Fragment getItem(int position) {
            String key = "fragment_" + position;
            Fragment topFragment = fragmentMap.get(key);
            // A missing entry, such as a null item fragment skipped by addAllFragments, yields a
            // blank Fragment so the pager still gets a page.
            if (topFragment == null) {
                topFragment = new Fragment();
            }
            return topFragment;
        }

        @Override
        public int getCount() {
            // The page count follows mItems, not the map, so the pager has one page per tab item.
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Unwraps a stub's inflated content so the pager can match the page view it was
            // handed.
            View contentView = ((Fragment)object).getView();
            if(contentView instanceof AlibabaViewStub){
                return ((AlibabaViewStub)contentView).getContentView() == view;
            } else {
                return contentView == view;
            }

        }

        public void addAllFragments(List<Fragment> data){
            for(int i = 0; i < data.size();i++){
                Fragment f = data.get(i);
                // Null fragments keep their index but get no entry, so later fragments keep their
                // positions.
                if(f != null){
                    fragmentMap.put("fragment_" + i,f);
                }
            }
        }

    }

}
