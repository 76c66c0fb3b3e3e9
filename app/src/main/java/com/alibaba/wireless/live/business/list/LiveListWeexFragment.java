/*
 * Wraps a Weex page in a layout whose assemble feature shows loading, no-network and no-data
 * states. Each fragment has its own EventBus. The render listener set in newInstance posts state
 * events on it, and onCreateView connects the feature to that bus. A retry click shows loading
 * again and calls retry().
 */
package com.alibaba.wireless.live.business.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.bundle.AliWeexPageDataTrackFragment;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;
import com.taobao.weex.WXSDKInstance;

import de.greenrobot.event.EventBus;

@Deprecated
public class LiveListWeexFragment extends AliWeexPageDataTrackFragment {
    private TCommonAssembleLayout mAssembleLayout;
    /**
     * An empty url yields a bundle with neither the bundle url nor the render url set.
     */
    public static LiveListWeexFragment createWeexFragment(String url) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(url)) {
            bundle.putString(FRAGMENT_ARG_BUNDLE_URL, url);
            bundle.putString(FRAGMENT_ARG_RENDER_URL, url);
        }
        return newInstance(bundle);
    }

    public static LiveListWeexFragment newInstance(Bundle bundle) {
        final LiveListWeexFragment fragment = new LiveListWeexFragment();
        fragment.setArguments(bundle);
        // The listener reaches the bus through the captured fragment. mBus is a field initialiser,
        // so it exists as soon as the constructor returns.
        fragment.setRenderListener(new WeexPageFragment.WXRenderListenerAdapter() {

            @Override
            public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
                super.onViewCreated(wxsdkInstance, view);
                // Loading is dismissed when the view is created and after a refresh succeeds.
                // onRenderSuccess posts nothing.
                fragment.mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
            }

            @Override
            public View onCreateView(WXSDKInstance instance, View view) {
                return super.onCreateView(instance, view);
            }
            @Override
            public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
                super.onRenderSuccess(wxsdkInstance, i, i1);
            }
            @Override
            public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
                super.onRefreshSuccess(wxsdkInstance, i, i1);
                fragment.mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS));
            }

            @Override
            public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
                super.onException(wxsdkInstance, errCode, msg);
                // In this overload only the network error code produces NO_NET. Any other code
                // posts no state event.
                if("wx_network_error".equals(errCode)){
                    fragment.mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
                }
            }

            @Override
            public void onException(WXSDKInstance wxsdkInstance, boolean isAutoDegrade, String errCode, String msg) {
                super.onException(wxsdkInstance, isAutoDegrade, errCode, msg);
                // In this overload every exception shows NO_DATA, whatever its code or
                // auto-degrade flag.
                fragment.mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
            }
        });
        return fragment;
    }

    /**
     * A private bus instead of the default one, so state events reach only this fragment's
     * feature.
     */
    protected EventBus mBus = new EventBus();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The Weex view from the base class is added inside it, and
        // this wrapper is returned as the fragment's view.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.live_list_weex_fragment, null);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        root.addView(view);
        mAssembleLayout = (TCommonAssembleLayout) root.findViewById(R.id.assemble_layout);
        CommonAssembleFeature feature =  (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
        // If the layout has no assemble feature, there is no retry handler, no bus wiring and no
        // initial LOADING state.
        if(feature != null){
            feature.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                    LiveListWeexFragment.this.retry();
                }
            });
            // The bus is attached before LOADING is posted, so the feature shows the loading state
            // straight away.
            feature.setEventBus(mBus);
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
        return root;
    }
}
