/*
 * Builds the short-video screen's tab strip and pager from a remote config list, falls back to
 * three built-in tabs when that list is empty, then drops one tab based on the entry parameters.
 * init must run first: it fills tabs, creates the adapter and links the pager to the tab layout,
 * and the other members read the fields it sets. While the user drags between pages, the scroll
 * listener asks each child fragment that implements IPreloadFragment to preload the pages on
 * either side. mHasPreloaded records those indices so each index is requested only once. Selecting
 * a tab moves the pager and logs a click event.
 */
package com.alibaba.wireless.video.shortvideo.tab;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.config.ConfigCenter;
import com.alibaba.wireless.cybertron.bundle.tabpreload.IPreloadFragment;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.ut.DataTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabController {

    private VideoTabLayout tabLayout;
    private ViewPager viewPager;
    private Fragment parentFragment;
    private VideoViewPagerAdapter adapter;

    /**
     * Last scroll state reported by the pager; preloading runs only while it equals
     * SCROLL_STATE_DRAGGING.
     */
    private int mPageScrollState = 0;
    /**
     * Smallest page-offset fraction that counts as moving toward a neighbouring page.
     */
    private float mSwiperThreshold = 0.001f;
    /**
     * Page indices already sent for preload; entries are only ever added, so each index triggers
     * at most one preload for the life of this controller.
     */
    private List<Integer> mHasPreloaded = new ArrayList<>();
    private List<TabBean> tabs = new ArrayList<>();


    public void init(Map<String, String> params, Fragment parent, ViewGroup layout){
        parentFragment = parent;

        try {
            // Any value that is not a JSONArray counts as an empty config, which leads to the
            // default tabs; a parse error jumps to the catch below and keeps whatever tabs were
            // added before it.
            Object rawConfig = ConfigCenter.getInstance().getConfig("short_video_config");
            JSONArray config = rawConfig instanceof JSONArray ? (JSONArray) rawConfig : new JSONArray();
            for (int i = 0;i < config.size(); i++){
                JSONObject jsonObject = config.getJSONObject(i);
                tabs.add(JSON.parseObject(jsonObject.toJSONString(),TabBean.class));
            }
            if(tabs.size() == 0){
                tabs.add(new TabBean("直播","https://page.shop.example/page/tiaohuo.html?sceneName=chimera_191702&pageLayoutType=staggered","cybert",true));
                tabs.add(new TabBean("关注","","attention",false));
                tabs.add(new TabBean("推荐","","recommend",false));
            }

            // With three or more tabs, exactly one tab is dropped by index, which assumes the default
            // order. The attention tab keeps index 1, and a 1688rec source drops index 0.
            if(tabs.size() < 3){
                // Fewer than three tabs leave no tab to drop.
            }else if("true".equals(params.get("__have_tab__"))){
                if("attention".equals(params.get("tab"))){
                    tabs.remove(2);
                }else {
                    tabs.remove(1);
                }
            }else if("1688rec".equals(params.get("fromSource"))){
                tabs.remove(0);
            }else {
                tabs.remove(1);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        // Counted after the removal, so setCurrentItem below asks for one past the last index, and
        // ViewPager clamps it to the last tab: with two tabs it requests 2 and shows index 1.
        int tabCount = tabs.size();
        tabLayout = layout.findViewById(R.id.tab_layout);
        viewPager =  layout.findViewById(R.id.view_pager);

        adapter = new VideoViewPagerAdapter(parentFragment.getContext(), parentFragment.getChildFragmentManager(),params);
        adapter.setData(tabs);
        viewPager.setAdapter(adapter);

        // Keeps two pages alive on each side, so with three tabs every fragment stays created.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        for(int i = 0; i < tabs.size(); i++){
            // A tab flagged hasRedDot gets a badge with count 1 at its index.
            if(tabs.get(i).hasRedDot){
                tabLayout.setNum(i,1,true);
            }
        }
        viewPager.setCurrentItem(tabCount);

        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                triggerPreload(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mPageScrollState = state;
            }
        });
    }

    /**
     * Only selection acts: it moves the pager to the tab and logs the position as "index"; the
     * other callbacks do nothing.
     */
    private OnTabSelectedListener tabSelectedListener = new OnTabSelectedListener(){

        @Override
        public void onTabSelected(Tab tab) {
            int position = tab.getPosition();
            viewPager.setCurrentItem(position);
            Map<String,String> map = new HashMap<>();
            map.put("index",position+"");
            DataTrack.getInstance().viewClick("","video_tab_Selected", map);
        }

        @Override
        public void onTabUnselected(Tab tab) {

        }

        @Override
        public void onTabClicked(Tab tab) {

        }

        @Override
        public void onTabReselected(Tab tab) {

        }
    };

    /**
     * offset is the left page and offsetPercent the fraction scrolled toward offset+1. Example:
     * dragging from page 0 with fraction 0.3 queues page 1 (0.3 ≥ 0.001) and page 0 (0.7 ≥ 0.001),
     * and both are sent together to every preload-capable child; later drags on that pair return
     * early.
     */
    private void triggerPreload(int offset, float offsetPercent) {
        if(mPageScrollState != ViewPager.SCROLL_STATE_DRAGGING
                || (mHasPreloaded.contains(offset) && mHasPreloaded.contains(offset+1))) {

            return;
        }

        List<Integer> target = new ArrayList<>();
        if(offsetPercent >= mSwiperThreshold && !mHasPreloaded.contains(offset+1)) {
            target.add(offset+1);
        }

        if((1.0f-offsetPercent) >= mSwiperThreshold && !mHasPreloaded.contains(offset)) {
            target.add(offset);
        }

        if(target.size() > 0) {
            // Indices are recorded before the fragment manager checks, so if those return early
            // these pages still count as preloaded.
            mHasPreloaded.addAll(target);
            FragmentManager fm = parentFragment.getChildFragmentManager();
            if(null == fm) {
                return;
            }
            List<Fragment> fragments = fm.getFragments();
            if(null == fragments) {
                return;
            }

            for(Fragment fragment : fragments) {
                if(fragment instanceof IPreloadFragment) {
                    ((IPreloadFragment) fragment).preload(target);
                }
            }
        }
    }

    /**
     * Returns null before init has created the adapter.
     */
    public Fragment getCurrentFragment(){
        if (adapter !=null){
            return adapter.getCurrentFragment();
        }
        return null;
    }
}
