/*
 * Hosts a vertical pager with two pages, a second-floor page first and the home page second, and
 * keeps the user on the home page. onCreate and onDestroy register and unregister it on the
 * default EventBus. onViewCreated builds the pager and the fragment list, and onPause, the page
 * listener and the SetSecondFloorDataEvent handler all rely on them afterwards. Reload, hide and
 * stick-scroll calls are forwarded to the home fragment. Once launch completes, a posted task
 * marks the pager in-bucket and prepares the second floor.
 */
package com.alibaba.wireless.home.mro;

import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.event.SplashOverEvent;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.secendfloor.SecondFloorFragment;
import com.alibaba.wireless.home.secendfloor.VerticalAdapter;
import com.alibaba.wireless.home.secendfloor.VerticalPageTransformer;
import com.alibaba.wireless.home.v9.V9HomeFragment;
import com.alibaba.wireless.home.v9.V9VerticalViewPager;
import com.alibaba.wireless.home.v9.event.SetSecondFloorDataEvent;
import com.alibaba.wireless.home.v9.monitor.HomeApmMonitor;
import com.alibaba.wireless.init.interactive.InteractiveCallback;
import com.alibaba.wireless.init.interactive.LaunchInteractiveManager;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.Map;

public class MroHomeFragmentWrapper extends Fragment implements IHomeFragment, ViewPager.OnPageChangeListener,
        HomeApmMonitor.HomeInteractiveListener {
    /**
     * Holds the second-floor fragment at index 0 and the home fragment at index 1, so
     * fragments.size() is 2, one past the last index; as the target item it makes the pager settle
     * on the home page.
     */
    private ArrayList<Fragment> fragments;
    private V9VerticalViewPager viewPager;
    private VerticalAdapter adapter;

    private SecondFloorFragment secondFloorFragment;
    private V9HomeFragment v9HomeFragment;
    private View main;
    /**
     * Kept so that a listener set before onViewCreated still reaches the home fragment once that
     * fragment is created.
     */
    private AnimationManagerV2.OnStickScrollListener listener;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    /**
     * Trace.beginSection needs API 18, so the section is opened only on those versions and only in
     * debug builds.
     */
    public static MroHomeFragmentWrapper newInstance(Bundle bundle) {
        if (Build.VERSION.SDK_INT >= 18 && Global.isDebug()) {
            Trace.beginSection("Home_start");
        }
        MroHomeFragmentWrapper mroHomeFragmentWrapper = new MroHomeFragmentWrapper();
        mroHomeFragmentWrapper.setArguments(bundle);
        return mroHomeFragmentWrapper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard stops a second registration if onCreate runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HomeApmMonitor.getInstance().log("V9HomeWrapper onCreate time : " + System.currentTimeMillis());
        HomeApmMonitor.getInstance().onHomeWrapperOnCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HomeApmMonitor.getInstance().log("V9HomeWrapper onCreateView time : " + System.currentTimeMillis());
        main = inflater.inflate(R.layout.fragment_v9_home_fragment_wrapper, container, false);
        return main;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // main is the view inflated in onCreateView, so this must follow it.
        viewPager = main.findViewById(R.id.vp_vertical);
        fragments = new ArrayList<>();


        secondFloorFragment = SecondFloorFragment.newInstance();
        v9HomeFragment = MroHomeFragment.newInstance();
        // The home fragment is new here, so any listener stored earlier by
        // setOnStickScrollListener is passed on now.
        if (listener != null) {
            v9HomeFragment.setOnStickScrollListener(listener);
        }
        fragments.add(secondFloorFragment);
        fragments.add(v9HomeFragment);
        // Child fragment manager ties both pages to this fragment's lifecycle.
        adapter = new VerticalAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        viewPager.setFragments(fragments);

        // start on the home page (last item)
        viewPager.setCurrentItem(fragments.size());
        viewPager.setPageTransformer(false, new VerticalPageTransformer());

        // Overscroll is turned off so no edge glow shows when dragging past either end.
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //设置监听
        HomeApmMonitor.getInstance().addHomeInteractiveListener(this);
        // Page changes reach onPageSelected, which sets the animation flag for the second floor.
        viewPager.addOnPageChangeListener(this);
        // The second floor stays disabled until the launch-completed task below runs.
        viewPager.disableSecondFloor();
        // once launch completes, prepare the second floor
        LaunchInteractiveManager.getInstance().addListenerWhenInteractive(new InteractiveCallback() {

            @Override
            public void onLaunchInteractive() {

            }

            @Override
            public void onLaunchSKIInteractive() {

            }

            @Override
            public void onLaunchCompleted() {
                // Runs as a posted task instead of directly inside the callback; it marks the
                // pager in-bucket, then prepares the second floor and calls its
                // disableSecondFloor.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setInBucket(true);
                        secondFloorFragment.prepare();
                        secondFloorFragment.disableSecondFloor();
                    }
                });
            }
        });
    }

    public void setSecondFloorData() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes are turned into onResume and onPause calls by hand, and the pause
        // branch runs only once the pager exists, because onPause moves the pager.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser && viewPager != null) {
            onPause();

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only forwarded when the home fragment is attached, so a hide before onViewCreated is
        // ignored.
        if (v9HomeFragment != null && v9HomeFragment.isAdded()) {
            v9HomeFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause snaps back to the home page, so the user never returns to an open second
        // floor.
        viewPager.setCurrentItem(fragments.size());
    }

    public void reload(boolean manual) {
        //透传刷新
        if (v9HomeFragment != null) {
            // Does nothing before onViewCreated, while the home fragment is still null.
            v9HomeFragment.reload(manual);
        }
    }

    @Override
    public void reload(boolean force, Map<String, String> map) {
        // The map is ignored, and force is passed as the manual flag.
        reload(force);
    }

    @Override
    public Fragment getCurrentFragment() {
        // Returns the home fragment even while the second floor is showing.
        return v9HomeFragment;
    }

    @Override
    public boolean isForeground() {
        // Counts as foreground only when resumed and not hidden, so a resumed but hidden wrapper
        // returns false.
        return isResumed() && !isHidden();
    }

    // The home page has no list of its own to scroll; its tab pages do.
    @Override
    public boolean isScrollInTop() {
        return true;
    }

    @Override
    public void resetRefresh() {
    }

    @Override
    public void scrollBackTop() {
    }

    @Override
    public String getPrefixPageName() {
        // An empty prefix is returned.
        return "";
    }

    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener onStickScrollListener) {
        // Stores the listener and hands it on straight away if the home fragment exists, so either
        // order of this call and onViewCreated works.
        this.listener = onStickScrollListener;
        if (v9HomeFragment != null) {
            v9HomeFragment.setOnStickScrollListener(listener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final SetSecondFloorDataEvent event) {
        // Marks the pager in-bucket, the same step the launch-completed task takes.
        viewPager.setInBucket(true);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final SplashOverEvent event) {
        // Removing the sticky event keeps EventBus from delivering it again to later sticky
        // subscribers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onHomeInteractive() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the second floor, so the pager's animation flag is on only while that page
        // is selected.
        if (position == 0) {
            viewPager.setInAnime(true);
        } else {
            viewPager.setInAnime(false);
        }
    }

}
