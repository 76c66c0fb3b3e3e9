/*
 * Base controller for a vertical ViewPager2 feed. onCreate inflates the layout, finds the pager,
 * attaches a BaseMediaAdapter and subscribes to EventBus; onDestroy unsubscribes. Page changes are
 * forwarded to overridable hooks, and selecting a page near the end calls loadMore while selecting
 * the first page may call loadMoreUp. Subclasses supply items through addData and addDataAtTop,
 * which are dropped once the activity is finishing or destroyed. onCreate must run before getView
 * or any data calls, because the view and the adapter are built there.
 */
package com.alibaba.wireless.video.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.shortvideo.event.RefreshEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.Map;

public abstract class MediaController<Item> implements IMediaController {

    protected static final String TAG = "MediaController";
    /**
     * Number of items from the end at which loadMore fires. It is static and non-final, so a
     * change applies to every controller.
     */
    protected static int LOAD_MORE_OFFSET = 3;
    protected ViewGroup mRoot;
    protected ViewPager2 mViewPager2;
    protected BaseMediaAdapter<Item> mFragmentAdapter;
    protected Fragment mParentFragment;
    protected FragmentActivity mActivity;
    protected Fragment mCurrentFragment;
    /**
     * Set true in onResume and false in onPause.
     */
    protected boolean mIsResume;

    public MediaController(@NonNull Fragment fragment) {
        mParentFragment = fragment;
        mActivity = fragment.getActivity();
    }

    @CallSuper
    @Override
    public void onCreate() {
        initView();
        // The check keeps a repeated onCreate from registering the same subscriber with EventBus
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View getView() {
        return mRoot;
    }

    protected void initView() {
        // Inflated without a parent; the caller attaches mRoot through getView.
        mRoot = (ViewGroup) LayoutInflater.from(mActivity).inflate(getLayoutId(), null);
        mViewPager2 = findViewPager2(mRoot);
        mViewPager2.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Keeps one page built on each side of the current one, so the neighbouring fragments
        // already exist before the user swipes to them.
        mViewPager2.setOffscreenPageLimit(1);

        // 给viewpager2添加滑动监听
        mViewPager2.registerOnPageChangeCallback(onPageChangeCallback);
        // The adapter gets this controller, and it hands the controller to every fragment it
        // creates.
        mFragmentAdapter = new BaseMediaAdapter(mParentFragment, this);
        mViewPager2.setAdapter(mFragmentAdapter);
    }

    protected ViewPager2 findViewPager2(ViewGroup parent) {
        return parent.findViewById(R.id.viewpager2);
    }

    protected void addGlobalParams(Map<String, String> params) {
        if (mFragmentAdapter != null) {
            mFragmentAdapter.addGlobalParams(params);
        }
    }

    protected int getLayoutId() {
        return R.layout.media_layout;
    }

    /**
     * 加载
     */
    protected abstract void loadMore();

    /**
     * 加载上一页
     */
    protected void loadMoreUp() {

    }

    /**
     * 刷新视频列表
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent event) {
    }

    protected void addData(List<Item> itemData) {
        // Results that arrive after the activity is finishing or destroyed are dropped, so the
        // adapter is not changed for a dead screen.
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (mFragmentAdapter != null) {
            mFragmentAdapter.addData(itemData);
        }
    }

    protected void addDataAtTop(List<Item> itemData) {
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (mFragmentAdapter != null) {
            mFragmentAdapter.addDataAtTop(itemData);
        }
    }


    protected void onItemScrollStateChanged(int state) {

    }

    protected void onItemScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    protected void onItemSelected(int position) {
        if (mFragmentAdapter != null && mFragmentAdapter.getItemCount() > 0) {
            // With 10 items and an offset of 3, positions 7, 8 and 9 call loadMore. Position 0
            // reaches loadMoreUp only when the list holds more than 3 items; otherwise it calls
            // loadMore.
            if (mFragmentAdapter.getItemCount() - position <= LOAD_MORE_OFFSET) {
                loadMore();
            } else if (position == 0) {
                // 处理加载上一页
                loadMoreUp();
            }
        }
    }

    private ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            MediaController.this.onItemScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            // FragmentStateAdapter tags its fragments with "f" plus the item id, so this finds the
            // selected item's fragment. The result is null if that fragment has not been added
            // yet.
            mCurrentFragment = mParentFragment.getChildFragmentManager().findFragmentByTag("f" + mFragmentAdapter.getItemId(position));
            MediaController.this.onItemSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            MediaController.this.onItemScrollStateChanged(state);
        }
    };

    @CallSuper
    @Override
    public void onStart() {

    }

    @CallSuper
    @Override
    public void onResume() {
        mIsResume = true;
    }

    @CallSuper
    @Override
    public void onPause() {
        mIsResume = false;
    }

    @CallSuper
    @Override
    public void onStop() {

    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Unregisters only when registered, matching the guard in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
