/*
 * Builds the short-video tab screen inside a host fragment. setup loads TabBean entries from
 * ConfigCache or falls back to three defaults, drops one tab according to the launch parameters,
 * and then wires a TabPagerAdapter, the VideoTabLayout and the ViewPager found in the given view
 * group. Tab selections move the pager and log an event, while page-scroll callbacks record the
 * scroll state and feed preloadNeighbors, which asks IPreloadFragment children to preload
 * positions not yet requested. setup must run first, because the listeners, preloading and
 * getCurrentFragment all read fields it assigns. Each method defers entirely to surgeon$dispatch
 * when InstrumentAPI reports support for its key.
 */
package app.video.shorttab;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.config.ConfigCache;
import com.alibaba.wireless.cybertron.bundle.tabpreload.IPreloadFragment;
import com.alibaba.wireless.dpl.component.tab.biz.Tab;
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.shortvideo.tab.TabBean;
import com.alibaba.wireless.video.shortvideo.tab.VideoTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VideoTabController {
    private static transient ISurgeon $surgeonFlag;
    public Fragment hostFragment;
    public VideoTabLayout tabLayout;
    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter = null;
    /**
     * Holds the last state passed to onPageScrollStateChanged; preloadNeighbors acts only while it
     * equals 1, which is ViewPager's dragging state.
     */
    public int scrollState = 0;
    /**
     * Holds positions already handed to preload; this code only adds entries, so each position is
     * requested at most once for the controller's lifetime.
     */
    public final ArrayList preloadedPositions = new ArrayList();
    public final ArrayList tabs = new ArrayList();
    public final OnTabSelectedListener tabSelectionListener = new OnTabSelectedListener() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public final void onTabReselected(Tab tab) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, tab});
            }
        }

        @Override
        public final void onTabSelected(Tab tab) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, tab});
                return;
            }
            // Moves the pager to match the tab, then logs the zero-based index as a string under
            // the key "index".
            int position = tab.getPosition();
            VideoTabController.this.viewPager.setCurrentItem(position);
            HashMap params = new HashMap();
            params.put("index", "" + position);
            DataTrack.getInstance().viewClick("", "video_tab_Selected", params);
        }

        @Override
        public final void onTabUnselected(Tab tab) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, tab});
            }
        }

        @Override
        public final void onTabClicked(Tab tab) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, tab});
            }
        }
    };

    // While the user drags, asks child fragments to preload the pages coming into view.
    public static void preloadNeighbors(VideoTabController videoTabController, int i, float f) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{videoTabController, i, f});
        } else if (videoTabController.scrollState == 1) {
            ArrayList preloaded = videoTabController.preloadedPositions;
            // Both the current page and the next one were requested already, so this frame has
            // nothing new to add.
            if (preloaded.contains(i) && preloaded.contains(i + 1)) {
                return;
            }
            ArrayList toPreload = new ArrayList();
            // The next page is queued only once the offset shows it entering view, and 0.001
            // treats a tiny offset as zero. For example, i=0 and f=0.3 with nothing preloaded
            // queues [1, 0]; later frames at i=0 then return early.
            if (f >= 0.001f) {
                int next = i + 1;
                if (!preloaded.contains(next)) {
                    toPreload.add(Integer.valueOf(next));
                }
            }
            // The current page is queued while any part of it remains on screen, so at f=0 only i
            // is queued.
            if (1.0f - f >= 0.001f && !preloaded.contains(i)) {
                toPreload.add(Integer.valueOf(i));
            }
            if (toPreload.size() > 0) {
                // Positions are recorded before delivery, so they are not sent again even if no
                // child fragment is present to receive them.
                preloaded.addAll(toPreload);
                FragmentManager childFragmentManager = videoTabController.hostFragment.getChildFragmentManager();
                if (childFragmentManager != null) {
                    List<Fragment> fragments = childFragmentManager.getFragments();
                    if (fragments != null) {
                        for (Fragment fragment : fragments) {
                            // Every preload-capable child receives the same position list,
                            // whichever page it belongs to.
                            if (fragment instanceof IPreloadFragment) {
                                ((IPreloadFragment) fragment).preload(toPreload);
                            }
                        }
                    }
                }
            }
        }
    }

    public final Fragment getCurrentFragment() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (Fragment) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // This stays null until setup has created the adapter.
        TabPagerAdapter tabPagerAdapter = this.pagerAdapter;
        if (tabPagerAdapter != null) {
            return tabPagerAdapter.getCurrentFragment();
        }
        return null;
    }

    public final void setup(Map<String, String> map, Fragment fragment, ViewGroup viewGroup) {
        // tabList aliases the tabs field and is later passed to the adapter, so both work on one
        // list; setup appends to it without clearing it.
        ArrayList tabList = this.tabs;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, map, fragment, viewGroup});
            return;
        }
        this.hostFragment = fragment;
        try {
            Object shortVideoConfig = ConfigCache.getInstance().getShortVideoConfig();
            // A config that is absent or not a JSONArray adds no tabs; a parse failure lands in
            // the catch, keeping whatever tabs were added so far.
            for (int i = 0; shortVideoConfig instanceof JSONArray && i < ((JSONArray) shortVideoConfig).size(); i++) {
                tabList.add(JSON.parseObject(((JSONArray) shortVideoConfig).getJSONObject(i).toJSONString(), TabBean.class));
            }
            // The defaults apply only when the config yields no tabs without throwing; an
            // exception skips both the defaults and the removals.
            if (tabList.size() == 0) {
                tabList.add(new TabBean("直播", "https://tabs.example/page/tiaohuo.html?sceneName=chimera_191702&pageLayoutType=staggered", "cybert", true));
                tabList.add(new TabBean("关注", "", "attention", false));
                tabList.add(new TabBean("推荐", "", "recommend", false));
            }
            // The removals below are by index and assume the three-tab order (cyber, attention,
            // recommend). A list of fewer than three tabs leaves no tab to drop, and a longer one
            // shifts which tab goes.
            String haveTab = map.get("__have_tab__");
            if (tabList.size() < 3) {
                // Nothing is dropped.
            } else if ("true".equals(haveTab)) {
                // With the defaults: __have_tab__ true and tab "attention" keeps the cyber and
                // attention tabs, __have_tab__ true with any other tab keeps cyber and recommend,
                // the fromSource match keeps attention and recommend, and every other case keeps
                // cyber and recommend.
                if ("attention".equals(map.get("tab"))) {
                    tabList.remove(2);
                } else {
                    tabList.remove(1);
                }
            } else if ("1688rec".equals(map.get("fromSource"))) {
                tabList.remove(0);
            } else {
                tabList.remove(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The count is taken after any removal, so three defaults with one dropped give 2.
        int size = tabList.size();
        this.tabLayout = (VideoTabLayout) viewGroup.findViewById(R.id.tab_layout);
        this.viewPager = (ViewPager) viewGroup.findViewById(R.id.view_pager);
        fragment.getContext();
        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(childFragmentManager, map);
        this.pagerAdapter = tabPagerAdapter;
        tabPagerAdapter.setData(tabList);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keeps up to two pages on each side attached, so with three or fewer tabs every page
        // stays alive while switching.
        this.viewPager.setOffscreenPageLimit(2);
        this.tabLayout.setupWithViewPager(this.viewPager);
        for (int i = 0; i < tabList.size(); i++) {
            if (((TabBean) tabList.get(i)).hasRedDot) {
                this.tabLayout.setNum(i, 1, true);
            }
        }
        // size is one past the last index; ViewPager clamps it to the last page, so the rightmost
        // tab starts selected, for example index 1 of 2.
        this.viewPager.setCurrentItem(size);
        this.tabLayout.setOnTabSelectedListener(this.tabSelectionListener);
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onPageScrolled(int position, float f, int offsetPixels) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "1")) {
                    iSurgeon2.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(position), Float.valueOf(f), Integer.valueOf(offsetPixels)});
                    return;
                }
                super.onPageScrolled(position, f, offsetPixels);
                // Runs on every scroll frame with the left page's position and the fraction of the
                // following page shown.
                VideoTabController.preloadNeighbors(VideoTabController.this, position, f);
            }

            @Override
            public final void onPageScrollStateChanged(int state) {
                ISurgeon iSurgeon2 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon2, "2")) {
                    iSurgeon2.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(state)});
                    return;
                }
                super.onPageScrollStateChanged(state);
                // Stored for preloadNeighbors, which reads it on the scroll frames that follow.
                VideoTabController.this.scrollState = state;
            }
        });
    }
}
