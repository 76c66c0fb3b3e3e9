/*
 * Extends the home page SDK instance with a first render that configures its repertory but leaves
 * the data request to the tab service. firstRender records page name and URL, adds a page
 * lifecycle id, a network track key and, when traced, a serialized span context to the options,
 * then passes URL, options and the force-fresh flag to the repertory before asking the ITabService
 * for data.
 */
package com.alibaba.wireless.home.v11.business.cybertorn;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.home.v10.container.V10HomePageSDKInstance;
import com.alibaba.wireless.homebase.service.biz.tab.ITabService;
import com.alibaba.wireless.homebase.service.ServiceCenter;

import co.AppLogger;
import app.span2.SpanContextCodec;

import java.util.Map;

import logging.GlobalFlags;

public class V11PageSDKInstance extends V10HomePageSDKInstance {
    private static transient ISurgeon $surgeonFlag;

    public static final String TAG = "V11PageSDKInstance";
    public V11PageSDKInstance(Context context) {
        super(context);
    }

    public V11PageSDKInstance(Context context, IRepertory repository) {
        super(context, repository);
    }

    public void firstRender(String pageName, String url, @NonNull Map<String, String> options, final Object initData, boolean forceFresh, ServiceCenter serviceCenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, pageName, url, options, initData, forceFresh, serviceCenter});
            return;
        }
        // Empty names or URLs throw only in debuggable builds; release builds carry on with them.
        if (GlobalFlags.isDebuggable()) {
            if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(url)) {
                throw new CTRuntimeException("page name is empty or url is empty");
            }
        }

        mPageName = pageName;
        mUrl = url;
        // These puts change the caller's map as well, which is how the fragment's parameter map
        // later holds pageLifecycleId.
        options.put("pageLifecycleId", getPageLifecycleId());
        options.put("NetRequest-Track-Key", getNetworkTrackUrl());
        /**
         * set options
         * */
        mOptions.putAll(options);
        // Added only when a tracing span exists.
        if (mTracing != null && mTracing.getSpan() != null) {
            mOptions.put("spanContext", SpanContextCodec.serialize(mTracing.getSpan().context()));
        }
        mJsonInitData = initData;

        // The repertory is configured before any request so the tab service's fetch sees this URL
        // and these options.
        mRepertory.setUrl(mUrl);
        mRepertory.setOptions(mOptions);
        mRepertory.setForceFresh(forceFresh);

        // Both early returns leave the repertory configured but start no data request.
        if (serviceCenter == null) {
            AppLogger.log(TAG, "serviceCenter is null");
            return;
        }

        ITabService tabService = serviceCenter.findSubService(ITabService.class);
        if (tabService == null) {
            AppLogger.log(TAG, "tabService is null");
            return;
        }
        //主动拉取数据
        tabService.requestData();
    }

}
