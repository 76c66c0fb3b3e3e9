/*
 * Drives a vertical ViewPager2 of item fragments for a host fragment. onCreate inflates the
 * layout, finds the pager, attaches a MediaPagerAdapter built on the host fragment and registers
 * with the default EventBus, and getView then returns the inflated container. Page changes arrive
 * through PageChangeListener, which records the selected child fragment and asks checkLoadMore
 * whether the subclass should fetch more items or react to reaching the first page. addData and
 * prependData forward to the adapter once it exists. Each method first offers its call to the
 * static surgeon hook, and skips its own body when the hook supports that method's key.
 */
package com.alibaba.wireless.video.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import event.MediaEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.List;

public abstract class BaseMediaController<Item> implements IMediaController {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Shared by every controller: loadMore fires once the selected page is this many pages or
     * fewer from the end of the list, counting the selected page itself.
     */
    public static int loadMoreThreshold = 3;
    public MediaPagerAdapter<Item> adapter;
    public final FragmentActivity activity;
    public ViewGroup container;
    /**
     * Child fragment of the selected page, refreshed on each page selection; it is whatever the
     * tag lookup finds, so it is null if that page's fragment has not been added yet.
     */
    public Fragment currentFragment;
    public Fragment fragment;
    public final PageChangeListener pageChangeListener = new PageChangeListener();
    public ViewPager2 viewPager;

    /**
     * Bridges ViewPager2 page callbacks to the controller's overridable hooks; initViews registers
     * it on the pager.
     */
    public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
        private static transient ISurgeon $surgeonFlag;

        public PageChangeListener() {
        }

        @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
        public final void onPageScrollStateChanged(int state) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon.surgeon$dispatch("3", new Object[]{this, state});
                return;
            }
            BaseMediaController.this.onPagerScrollStateChanged(state);
        }

        @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, position, positionOffset, positionOffsetPixels});
                return;
            }
            // The controller hook takes positionOffset before position, so the first two arguments
            // swap order here.
            BaseMediaController.this.onPagerScrolled(positionOffset, position, positionOffsetPixels);
        }

        @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
        public final void onPageSelected(int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, position});
                return;
            }
            // The lookup goes through the host fragment's child manager because the adapter is
            // built on that fragment, and it uses the adapter's item id, which stays tied to the
            // item even after a prepend.
            BaseMediaController baseMediaController = BaseMediaController.this;
            // FragmentStateAdapter tags its fragments with "f" + item id
            baseMediaController.currentFragment = baseMediaController.fragment.getChildFragmentManager().findFragmentByTag("f" + baseMediaController.adapter.getItemId(position));
            // Runs after currentFragment is updated, so loadMore or onReachStart overrides can
            // already use the new page's fragment.
            baseMediaController.checkLoadMore(position);
        }
    }

    /**
     * The activity is read once and kept, so the controller should be built while the fragment is
     * attached to its activity.
     */
    public BaseMediaController(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    public final void addData(List<Item> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, data});
            return;
        }
        // Data is dropped while the activity is closing, and before initViews has created the
        // adapter, so onCreate must run before the first load.
        if (this.activity.isFinishing() || this.activity.isDestroyed() || this.adapter == null) {
            return;
        }
        this.adapter.addData(data);
    }

    public final void prependData(List<Item> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, data});
            return;
        }
        if (this.activity.isFinishing() || this.activity.isDestroyed() || this.adapter == null) {
            return;
        }
        this.adapter.prependData(data);
    }

    public final void putGlobalParams(HashMap params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, params});
            return;
        }
        // Before initViews there is no adapter and the params are dropped; after it, they merge
        // into the map the adapter hands to each fragment.
        MediaPagerAdapter<Item> mediaPagerAdapter = this.adapter;
        if (mediaPagerAdapter != null) {
            mediaPagerAdapter.putGlobalParams(params);
        }
    }

    public ViewPager2 findViewPager(ViewGroup container) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (ViewPager2) surgeon.surgeon$dispatch("4", new Object[]{this, container});
        }
        return (ViewPager2) container.findViewById(R.id.viewpager2);
    }

    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Integer) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return R.layout.media_layout;
    }

    public void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Inflated with no parent, so the layout root's own layout parameters are not applied
        // here; getView returns this view for placement.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this.activity).inflate(getLayoutId(), (ViewGroup) null);
        this.container = viewGroup;
        ViewPager2 findViewPager = findViewPager(viewGroup);
        this.viewPager = findViewPager;
        findViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Keeps one page on each side of the current one created, so the neighbouring items are
        // ready before a swipe.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.registerOnPageChangeCallback(this.pageChangeListener);
        // Built on the host fragment so the item fragments become its children, which is where
        // onPageSelected looks them up.
        MediaPagerAdapter<Item> mediaPagerAdapter = new MediaPagerAdapter<>(this.fragment, this);
        this.adapter = mediaPagerAdapter;
        this.viewPager.setAdapter(mediaPagerAdapter);
    }

    @Override // com.alibaba.wireless.video.core.IMediaController
    public final View getView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (View) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.container;
    }

    // Loads more when few pages remain after the selected one; reports reaching the first page
    public void checkLoadMore(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, position});
            return;
        }
        MediaPagerAdapter<Item> mediaPagerAdapter = this.adapter;
        if (mediaPagerAdapter == null || mediaPagerAdapter.getItemCount() <= 0) {
            return;
        }
        // With 10 items and a threshold of 3, positions 7 to 9 call loadMore and position 0 calls
        // onReachStart; with 3 or fewer items, position 0 meets the first test, so onReachStart is
        // not called.
        if (this.adapter.getItemCount() - position <= loadMoreThreshold) {
            loadMore();
        } else if (position == 0) {
            onReachStart();
        }
    }

    @Override // com.alibaba.wireless.video.core.IMediaController
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // initViews comes first because addData, prependData and checkLoadMore do nothing until
        // the adapter it creates exists.
        initViews();
        // The check keeps a repeated onCreate from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override // com.alibaba.wireless.video.core.IMediaController
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        // Unregisters so onEvent stops arriving once the controller is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called from checkLoadMore on every page selection near the end of the list, so it can run
     * several times before new items arrive.
     */
    public abstract void loadMore();

    /**
     * Called when the first page is selected and the list is longer than the threshold; the base
     * version only offers the call to the hook.
     */
    public void onReachStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        }
    }

    public void onPagerScrollStateChanged(int state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, state});
        }
    }

    public void onPagerScrolled(float positionOffset, int position, int positionOffsetPixels) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, position, positionOffset, positionOffsetPixels});
        }
    }

    /**
     * Delivered on the main thread by the default EventBus between onCreate and onDestroy; the
     * base version only offers it to the hook.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(MediaEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, event});
        }
    }

    @Override // com.alibaba.wireless.video.core.IMediaController
    public final void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
        }
    }

    @Override // com.alibaba.wireless.video.core.IMediaController
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
        }
    }

    @Override // com.alibaba.wireless.video.core.IMediaController
    public final void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this});
        }
    }

    @Override // com.alibaba.wireless.video.core.IMediaController
    public final void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
        }
    }
}
