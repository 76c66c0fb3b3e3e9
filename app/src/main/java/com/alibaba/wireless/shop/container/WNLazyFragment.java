/*
 * An abstract fragment that puts off loading its data until its view exists and it is visible.
 * onCreate passes non-empty arguments to initVariables, and onCreateView builds the view through
 * initViews and then tries lazyLoad. Visibility changes from setUserVisibleHint or onHiddenChanged
 * update a shared flag, and becoming visible tries lazyLoad again. Each concrete method first asks
 * the static ISurgeon hook whether it handles that method's key, and if so passes the call to it.
 */
package com.alibaba.wireless.shop.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * WNLazyFragment 同FragmentPagerAdapter Or ViewPager 结合使用
 * 支持懒加载
 */
public abstract class WNLazyFragment extends Fragment {
    /**
     * When InstrumentAPI.support accepts a method's key ("1" to "12"), surgeon$dispatch receives
     * this plus the arguments, and the normal body is skipped or its result is replaced.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts true, so a fragment that never gets a visibility callback still loads once its view
     * is prepared.
     */
    private boolean isFragmentVisible = true;

    /**
     * True only from the end of initViews until onDestroyView, so initData never runs without a
     * view.
     */
    private boolean isPrepared;

    /**
     * Cleared once initData runs and set again by each onCreateView, so data is loaded once per
     * created view.
     */
    private boolean isFirstLoad = true;

    private boolean forceLoad = false;

    @Override
    public void onDestroyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        super.onDestroyView();
        // After the view is gone, later visibility changes cannot reach initData.
        isPrepared = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        //取出传入的参数
        Bundle bundle = getArguments();
        // A missing or empty bundle skips initVariables, so overrides only get bundles with at
        // least one entry.
        if (bundle != null && bundle.size() > 0) {
            initVariables(bundle);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (View) surgeon.surgeon$dispatch("3", new Object[]{this, inflater, container, savedInstanceState});
        }
        isFirstLoad = true;
        View view = initViews(inflater, container, savedInstanceState);
        // Set after initViews returns, so views built there exist before lazyLoad may call
        // initData.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, isVisibleToUser});
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);

        // Uses the hint stored by super. Becoming invisible only clears the flag and never undoes
        // loaded data.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, hidden});
            return;
        }
        super.onHiddenChanged(hidden);

        // Being shown by a fragment transaction counts as becoming visible, the same as a pager
        // hint.
        if (hidden == false) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        isFragmentVisible = true;
        lazyLoad();
    }

    protected void onInvisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        isFragmentVisible = false;
    }

    /**
     * 要实现延迟加载Fragment内容,需要在 onCreateView
     * isPrepared = true;
     */
    protected void lazyLoad() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // A hint that arrives before onCreateView marks the fragment visible while isPrepared is
        // still false, so the load waits for onCreateView's own lazyLoad call.
        if (isPrepared() && isFragmentVisible()) {
            // 只有首次加载 和 强制加载 才加载数据
            if (forceLoad || isFirstLoad()) {
                // Flags are cleared before initData, so a lazyLoad reached again from inside
                // initData does not load twice.
                forceLoad = false;
                isFirstLoad = false;
                initData();
            }
        }
    }

    /**
     * 初始化变量
     *
     * @param bundle Fragment 参数
     */
    public void initVariables(Bundle bundle) {
        // Only the hook runs here. Overrides read their arguments in onCreate, before any view
        // exists.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, bundle});
        }
    }

    public boolean isPrepared() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return isPrepared;
    }

    public boolean isFirstLoad() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return isFirstLoad;
    }

    public boolean isFragmentVisible() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return isFragmentVisible;
    }

    /**
     * 加载数据
     */
    protected abstract void initData();

    /**
     * 初始化View变量
     */
    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
