/*
 * Delays a fragment's data loading until its view exists and it is visible, then loads once for
 * each created view. onCreateView builds the view through initViews, marks it prepared and tries
 * lazyLoad. setUserVisibleHint and onHiddenChanged update the visible flag, and the visible case
 * also tries lazyLoad. onDestroyView clears the prepared flag so no load runs without a view.
 */
package com.alibaba.wireless.mellerel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class WNLazyFragment extends Fragment {

    private boolean isPrepared;

    private boolean isFirstLoad = true;

    private boolean forceLoad = false;

    private boolean isFragmentVisible;

    public WNLazyFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle && bundle.size() > 0) {
            this.initVariables(bundle);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here so that a view recreated after onDestroyView loads its data again.
        isFirstLoad = true;
        View view = initViews(inflater, container, savedInstanceState);

        // Set only after initViews returns, so initData can rely on the built views.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        this.isFragmentVisible = true;
        lazyLoad();
    }

    protected void onInvisible() {
        // Leaves isFirstLoad untouched, so showing the fragment again does not reload.
        this.isFragmentVisible = false;
    }

    protected void lazyLoad() {
        // Example: a pager page created offscreen is prepared but not visible, so nothing loads.
        // When the page is shown, onVisible passes this check once, and isFirstLoad then blocks
        // later loads.
        if (isPrepared() && isFragmentVisible() && (forceLoad || isFirstLoad())) {
            this.forceLoad = false;
            this.isFirstLoad = false;
            initData();
        }
    }

    protected abstract void initData();

    public void initVariables(Bundle savedInstanceState) {
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public boolean isPrepared() {
        return isPrepared;
    }

    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }
}
