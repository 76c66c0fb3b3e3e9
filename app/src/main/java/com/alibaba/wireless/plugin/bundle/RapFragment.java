/*
 * A Weex page fragment for RapActivity that creates a RapWXSdkInstance tied to the activity's
 * WXPageContextImpl. Once its view exists, it reports view creation and hidden-state changes to
 * the activity's RapRenderContainer.
 */
package com.alibaba.wireless.plugin.bundle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.plugin.container.RapRenderContainer;
import com.alibaba.wireless.plugin.container.WXPageContextImpl;
import com.alibaba.wireless.plugin.container.weex.RapWXSdkInstance;
import com.alibaba.wireless.weex.AliWeexPageFragment;
import com.taobao.weex.WXSDKInstance;

public class RapFragment extends AliWeexPageFragment {

    RapWXSdkInstance mRapWXSdkInstance;
    WXPageContextImpl mPageContext;
    RapRenderContainer mRapContainer;

    public static RapFragment newInstance(Bundle args) {
        RapFragment weexPageFragment = new RapFragment();
        weexPageFragment.setArguments(args);
        return weexPageFragment;
    }

    @Override
    protected WXSDKInstance createWXSDKInstance(Context context) {
        // The created instance is kept so getRapWXSdkInstance can return it; it is built with
        // whatever mPageContext holds at that moment.
        mRapWXSdkInstance = new RapWXSdkInstance(context, mPageContext);
        return mRapWXSdkInstance;
    }

    private void initPageContext() {
        FragmentActivity activity = getActivity();
        // Only a RapActivity host supplies the context and container; under any other host both
        // fields keep their previous values.
        if (activity != null && activity instanceof RapActivity) {
            mPageContext = ((RapActivity) activity).getPageContext();
            mRapContainer = ((RapActivity) activity).getRapContainer();
        }
    }

    public RapWXSdkInstance getRapWXSdkInstance() {
        return mRapWXSdkInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The host's context and container are fetched only after the base view is built, and then
        // the container is told that view is ready along with the saved state.
        initPageContext();
        mRapContainer.onPluginViewRendered(view, savedInstanceState);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The new hidden flag is passed to the container after the base handling.
        mRapContainer.onFragmentHiddenChange(hidden);
    }
}
