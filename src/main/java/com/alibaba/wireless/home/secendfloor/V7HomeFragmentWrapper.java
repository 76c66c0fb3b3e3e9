/*
 * Hosts the second floor and the home page as two pages of a vertical pager, with the second floor
 * at index 0 above the home page. The wrapper listens on the default EventBus from onCreate to
 * onDestroy. New second-floor data decides whether the pager may move to the second floor and is
 * handed to that fragment, and the splash-over event may trigger a one-time guide scroll. Reload
 * and hidden-state changes are forwarded to the home fragment, which also receives the stored
 * scroll listener, and every pause moves the pager back toward the home page.
 */
package com.alibaba.wireless.home.secendfloor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.event.SplashOverEvent;
import com.alibaba.wireless.home.homepage.AnimationManagerV2;
import com.alibaba.wireless.home.homepage.IHomeFragment;
import com.alibaba.wireless.home.homepage.V7HomeFragment;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

public class V7HomeFragmentWrapper extends Fragment implements IHomeFragment, ViewPager.OnPageChangeListener{

    private VerticalViewPager viewPager;
    private VerticalAdapter adapter;
    private ArrayList<Fragment> fragments;
    private SecondFloorFragment secondFloorFragment;
    private V7HomeFragment v7HomeFragment;
    private Bundle v7Args;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static V7HomeFragmentWrapper newInstance(Bundle arguments) {
        V7HomeFragmentWrapper fragmentWrapper = new V7HomeFragmentWrapper();
        fragmentWrapper.setArguments(arguments);
        return fragmentWrapper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        v7Args = getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_v7_home_fragment_wrapper, container, false);
        viewPager = (VerticalViewPager) contentView.findViewById(R.id.vp_vertical);
        fragments = new ArrayList<>();
        secondFloorFragment = SecondFloorFragment.newInstance();
        v7HomeFragment = V7HomeFragment.newInstance(v7Args);
        // The listener comes only from setOnStickScrollListener; if that has not been called
        // before onCreateView, null is passed here.
        v7HomeFragment.setOnStickScrollListener(listener);
        // Index 0 is the second floor and index 1 the home page; onPageSelected and the bucket
        // handling rely on this order.
        fragments.add(secondFloorFragment);
        fragments.add(v7HomeFragment);
        adapter = new VerticalAdapter(getFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setFragments(fragments);
        viewPager.setPageTransformer(false, new VerticalPageTransformer());
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Requests item fragments.size(), which with two pages is 2, one past the home page's
        // index 1; onPause repeats the same call.
        viewPager.setCurrentItem(fragments.size());
        viewPager.addOnPageChangeListener(this);
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden call runs onPause only once the pager exists, because onPause dereferences
        // viewPager, which is created in onCreateView.
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser && viewPager != null) {
            onPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwarded only while the home fragment is added, so a hidden change before it is
        // attached is dropped.
        if(v7HomeFragment != null && v7HomeFragment.isAdded()){
            v7HomeFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause asks the pager for the home page again, so leaving while the second floor
        // shows does not keep it selected.
        viewPager.setCurrentItem(fragments.size());
    }

    @Override
    public void reload(boolean interrupt) {
        if(v7HomeFragment != null){
            v7HomeFragment.reload(interrupt);
        }
    }

    @Override
    public void setOnStickScrollListener(AnimationManagerV2.OnStickScrollListener listener) {
        this.listener = listener;
    }

    private AnimationManagerV2.OnStickScrollListener listener;

    @Override
    public void onPageSelected(int position) {
        // Sets not-scroll to true while index 0, the second floor, is selected, and to false for
        // the home page.
        if(position == 0){
            viewPager.setNotScroll(true);
        }else {
            viewPager.setNotScroll(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SecondFloorDataEvent event){
        SecondFloorPOJO pojo = SecondFloorDataManager.getInstance().getPojo();
        if(pojo != null){
            // In the bucket, the pager is allowed to scroll and the home fragment learns it is in
            // the bucket. Its drag refresh is then forbidden two queue turns later: first via its
            // view's post, then via a further Handler_ post.
            if(pojo.isIsInValidBucket()){
                viewPager.setNotScroll(false);
                v7HomeFragment.setIsInBucket(true);
                // This needs the home fragment's view to exist already, since getView() is
                // dereferenced here.
                v7HomeFragment.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        // 先后顺序要保证，得等RefreshHeader添加上去
                        Handler_.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                v7HomeFragment.forbidDragRefresh();
                            }
                        });
                    }
                });
				// The second floor receives the data only in this branch; outside the bucket it is
				// never bound to that fragment.
				secondFloorFragment.setPojo(pojo);
            }else {
                // Outside the bucket, scrolling is blocked and the home page keeps its drag
                // refresh.
                viewPager.setNotScroll(true);
                v7HomeFragment.setIsInBucket(false);
                v7HomeFragment.permitDragRefresh();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(SplashOverEvent event){
        // Removing the sticky copy stops the event from being delivered again to later
        // registrations.
        EventBus.getDefault().removeStickyEvent(event);
        final SecondFloorPOJO pojo = SecondFloorDataManager.getInstance().getPojo();
        // The guide needs data already stored when this event arrives; if the data comes later,
        // this event has already been consumed and no guide plays.
        if(!hasPomotion && pojo != null && pojo.isIsInValidBucket() && pojo.isNeedPromotionShow()) {
            hasPomotion = true;
            // Timeline: 1000 ms after the event, the pager scrolls to show the refresh header and
            // the guide exposure is logged. It scrolls back 2500 ms later, 3500 ms after the
            // event.
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.smoothScrollToRefreshHeader();
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("expoData", pojo.getExpoData());
                    UTLog.viewExpose("SecondFloorGuide", param);
                    Handler_.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.smoothScrollBack();
                        }
                    }, 2500);
                }
            }, 1000);
        }
    }

    /**
     * Once true, the guide never plays again for this wrapper instance.
     */
    private boolean hasPomotion;
}
