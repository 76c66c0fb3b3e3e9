/*
 * Presenter for roc protocol pages: it builds one AliWXAppMonitor and shares it between a
 * RocPormanceProcessor and a RocDataXProcessor, so stage metrics and protocol handling report to
 * the same monitor. onArgsInit reads the service id and takes the page URL from the processor, and
 * renderByProcessor syncs the URL again before handing rendering to that processor.
 * createFsDataRequest keeps one first-screen preload request alive at a time, and onDestroy
 * releases it.
 */
package com.alibaba.wireless.weex.bundle.roc;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.bundle.IWeexProtocolProcessor;
import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.bundle.air.AirPresenter;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.network.CommonPreloadRequest;
import com.alibaba.wireless.weex.network.IPreloadRequest;
import com.alibaba.wireless.weex.network.PreloadDataBlockRequest;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;

public class RocPresenter extends AirPresenter {
    private IWeexProtocolProcessor mProcessor;
    private String serviceId;
    private AliWXAppMonitor mAppMonitor;
    private PreloadDataBlockRequest mPreDataRequest;
    private RocPormanceProcessor mPormanceProcessor;
    /**
     * True only for the first preload request this presenter builds; every later one receives
     * false.
     */
    private boolean firstSetDataRequest = true;

    public RocPresenter(Context context, IWeexView view, IWeexDegrade degrade) {
        super(context, view, degrade);
        mAppMonitor = new AliWXAppMonitor();
        mPormanceProcessor = new RocPormanceProcessor(mAppMonitor);
        mProcessor = new RocDataXProcessor(this, mAppMonitor);
    }

    @Override
    public void onArgsInit(Bundle args) {
        if (args != null) {
            // With null args serviceId stays null, and that value is passed to each preload
            // request.
            serviceId = args.getString("__rocid__");
        }
        // The processor reads the args first, so the URL it returns reflects them.
        mProcessor.onProtocolArgsInit(args);
        setUrl(mProcessor.getUrl());
    }

    private void setUrl(String url) {
        // Keeps the three inherited URL fields equal.
        weexUrl = url;
        bundleUrl = url;
        this.url = url;
    }

    @Override
    public void onWeexDegrade(boolean click, String url2, String reason, String reasonDetail) {
        super.onWeexDegrade(click, url2, reason, reasonDetail);
        // After the base degrade handling, a clear-data command built from the identity of the
        // processor's page id is sent to the dispatcher.
        if (mProcessor != null && mProcessor instanceof RocDataXProcessor) {
            RocDataXProcessor rocDataXProcessor = (RocDataXProcessor) mProcessor;
            Uri uri = Uri.parse("weexroc://dsyncClearData/" + rocDataXProcessor.getIdentity(rocDataXProcessor.pageId));
            DServiceDispatcher.getInstance().exeCmd(uri, null);
        }
    }

    @Override
    public void renderByProcessor(String url, boolean switchFramwork,
                                  IWeexProtocolProcessor.IWeexProcessorCallback
                                          callback) {
        setUrl(url);
        mProcessor.renderByProtocol(url, switchFramwork, callback);

    }

    @Override
    public void createFsDataRequest(String url, IPreloadRequest.OnFsDataFaildCallback callback) {
        // The previous request is destroyed before being replaced, so only one stays live.
        if (mPreDataRequest != null) {
            mPreDataRequest.onDestory();
        }
        mPreDataRequest = new PreloadDataBlockRequest(url, serviceId, firstSetDataRequest);
        mPreDataRequest.onCreate();
        // The callback is attached after onCreate.
        mPreDataRequest.callback = callback;
        firstSetDataRequest = false;
    }

    @Override
    public IPerformanceProcessor getPerformanceProcessor() {
        return mPormanceProcessor;
    }

    @Override
    public CommonPreloadRequest getFsDataPreload() {
        return mPreDataRequest;
    }

    @Override
    public IWeexProtocolProcessor getProcessor() {
        return mProcessor;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the preload request after the base presenter is destroyed.
        if (mPreDataRequest != null && mPreDataRequest instanceof PreloadDataBlockRequest) {
            mPreDataRequest.onDestory();
        }
    }
}
