/*
 * Prepares a home page instance for its first render by storing the page name, URL and init data,
 * merging the caller's options with lifecycle, network-track and tracing entries, and handing URL,
 * options and the force-fresh flag to the repertory. Loading is left to whoever handles the posted
 * refresh event.
 */
package com.alibaba.wireless.home.v10.container;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.home.event.RefreshHomeFragEvent;

import de.greenrobot.event.EventBus;

import app.span2.SpanContextCodec;

import java.util.Map;

import logging.GlobalFlags;

/**
 * Home instance whose first render only configures the repertory and asks the home fragment to
 * refresh.
 */
public class V11HomePageSDKInstance extends V10HomePageSDKInstance {
    private static transient ISurgeon $surgeonFlag;

    public V11HomePageSDKInstance(Context context) {
        super(context);
    }

    public V11HomePageSDKInstance(Context context, IRepertory repertory) {
        super(context, repertory);
    }

    public void firstRender(String pageName,
                            String url,
                            Map<String, String> options,
                            Object initData,
                            boolean forceFresh) {
        ISurgeon surgeon = $surgeonFlag;
        // When the patch hook claims key "1", it takes the whole call and none of the fields or
        // options below are set.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, pageName, url, options, initData, forceFresh});
            return;
        }
        // 参数校验
        if (GlobalFlags.isDebuggable() && (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(url))) {
            // Only debuggable builds reject an empty page name or URL; other builds continue with
            // them.
            throw new CTRuntimeException("page name is empty or url is empty");
        }

        this.mPageName = pageName;
        this.mUrl = url;

        // 放入trace等信息
        options.put("pageLifecycleId", this.getPageLifecycleId());
        // These entries are written into the caller's own map, so options must be non-null and
        // mutable, and any existing values for these keys are overwritten.
        options.put("NetRequest-Track-Key", this.getNetworkTrackUrl());

        // 全量put进去
        mOptions.putAll(options);

        // 将 span 的 context 通过 options 传递
        mOptions.put("spanContext", SpanContextCodec.serialize(mTracing.getSpan().context()));

        this.mJsonInitData = initData;

        this.mRepertory.setUrl(url);
        // The repertory receives the merged map, including the serialized span context.
        this.mRepertory.setOptions(mOptions);
        this.mRepertory.setForceFresh(forceFresh);

        // Fields and repertory must be set before this event, since the refresh it triggers reads
        // them.
        EventBus.getDefault().post(new RefreshHomeFragEvent());
    }
}
