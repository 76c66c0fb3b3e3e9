/*
 * Resolves a page's render, bundle and legacy URLs plus template, options and initial data from a
 * Bundle, and forwards lifecycle, touch and key events to a debug analyzer delegate. For render
 * URLs that pass the whitelist check, rendering is delegated to an AirProcessor. Otherwise both
 * the processor and the performance processor are dropped and later calls see null. onArgsInit
 * therefore has to run before renderByProcessor or setPerformanceDispatcher. The presenter holds
 * at most one preload request at a time, and reports degrade events to the performance dispatcher
 * as a stage event when one is set.
 */
package com.alibaba.wireless.weex.bundle.air;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.weex.WeexActivity;
import com.alibaba.wireless.weex.WeexFragment;
import com.alibaba.wireless.weex.bundle.IWeexDegrade;
import com.alibaba.wireless.weex.bundle.IWeexPresenter;
import com.alibaba.wireless.weex.bundle.IWeexProtocolProcessor;
import com.alibaba.wireless.weex.bundle.IWeexView;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceDispatcher;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceProcessor;
import com.alibaba.wireless.weex.data.RocServiceSettings;
import com.alibaba.wireless.weex.debug.WXAnalyzerDelegate;
import com.alibaba.wireless.weex.network.IPreloadRequest;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;

public class AirPresenter implements IWeexPresenter, IWeexDegrade {
    protected final Context mContext;
    protected final IWeexView mWeexView;
    private IWeexDegrade mWeexDegrade;
    private IPerformanceDispatcher mDispatcher;

    /**
     * Replaced in onArgsInit by whatever Serializable the args hold, so it is null after init when
     * the key is absent.
     */
    protected HashMap customOpt = new HashMap();
    /**
     * The empty default lasts only until onArgsInit, where Bundle.getString returns null for a
     * missing key.
     */
    protected String initData = "";
    private AirPreloadRequest mPreloadRequest;


    @Deprecated
    protected String url;
    protected String weexUrl;
    protected String bundleUrl;
    protected String template;

    private WXAnalyzerDelegate mWXAnalyzerDelegate;
    private AirProcessor mProcessor;
    private IPerformanceProcessor mPerformanceProcessor;

    /**
     * The processor receives this presenter, so its degrade errors come back through
     * getWeexDegrade to the handler passed here.
     */
    public AirPresenter(Context context, IWeexView weexView, IWeexDegrade degrade) {
        mContext = context;
        mWeexView = weexView;
        mWeexDegrade = degrade;

        mWXAnalyzerDelegate = new WXAnalyzerDelegate(context);
        mProcessor = new AirProcessor(this);
        mPerformanceProcessor = new AirPerformanceProcessor();
    }

    @Override
    public IWeexDegrade getWeexDegrade() {
        return mWeexDegrade;
    }


    @Override
    public void onArgsInit(Bundle args) {
        // Each URL falls back along a chain. With only FRAGMENT_ARG_URI="u" set, weexUrl becomes
        // "u", then bundleUrl "u", and url stays "u". With only WEEX_URL="w" set, all three end up
        // "w", url being filled last from getWeexUrl.
        bundleUrl = args.getString(WeexActivity.WEEX_BUNDLE_URL);
        if (TextUtils.isEmpty(bundleUrl)) {
            bundleUrl = args.getString(WeexFragment.FRAGMENT_ARG_BUNDLE_URL);
        }

        weexUrl = args.getString(WeexActivity.WEEX_URL);
        if (TextUtils.isEmpty(weexUrl)) {
            weexUrl = args.getString(WeexFragment.FRAGMENT_ARG_RENDER_URL);
        }

        url = args.getString(WeexFragment.FRAGMENT_ARG_URI);

        if (TextUtils.isEmpty(weexUrl)) {
            weexUrl = url;
        }

        if (TextUtils.isEmpty(bundleUrl)) {
            bundleUrl = weexUrl;
        }


        if (TextUtils.isEmpty(url)) {
            url = getWeexUrl();
        }

        template = args.getString(WeexFragment.FRAGMENT_ARG_TEMPLATE);
        customOpt = (HashMap) args.getSerializable(WeexFragment.FRAGMENT_ARG_CUSTOM_OPT);
        initData = args.getString(WeexFragment.FRAGMENT_ARG_INIT_DATA);

        // The resolved URLs are written back so later readers of the same Bundle, including the
        // processor below, see the filled-in values rather than the raw ones.
        args.putString(WeexFragment.FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
        args.putString(WeexFragment.FRAGMENT_ARG_RENDER_URL, weexUrl);

        // Only whitelisted render URLs keep the processor, which reads its service id from these
        // args. Otherwise renderByProcessor does nothing and both getters return null.
        if (RocServiceSettings.isAirWhitelist(weexUrl)) {
            mProcessor.onProtocolArgsInit(args);
        } else {
            mProcessor = null;
            mPerformanceProcessor = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public String getWeexUrl() {
        return weexUrl;
    }

    @Override
    public void replace(String weexUrl, String bundleUrl) {
        this.weexUrl = weexUrl;
        this.bundleUrl = bundleUrl;
    }

    @Override
    public String getBundleUrl() {
        return bundleUrl;
    }

    @Override
    @Deprecated
    public String getUrl() {
        return url;
    }

    @Override
    public String getTemplate() {
        return template;
    }

    @Override
    public HashMap getCustomOpt() {
        return customOpt;
    }

    @Override
    public String getInitData() {
        return initData;
    }

    /**
     * True only for the first preload request this presenter creates; cleared after each creation.
     */
    private boolean firstSetDataRequest = true;

    @Override
    public void createFsDataRequest(String url, IPreloadRequest.OnFsDataFaildCallback onFsDataFaildCallback) {
        // Any earlier request is torn down before the new one replaces it, so only the latest
        // request stays alive.
        if (mPreloadRequest != null) {
            mPreloadRequest.onDestory();
        }

        AirPreloadRequest request = new AirPreloadRequest(url, firstSetDataRequest);
        request.onCreate();
        request.callback = onFsDataFaildCallback;

        mPreloadRequest = request;
        firstSetDataRequest = false;
    }

    @Override
    public IPreloadRequest getFsDataPreload() {
        return mPreloadRequest;
    }

    @Override
    public IPerformanceProcessor getPerformanceProcessor() {
        return mPerformanceProcessor;
    }

    @Override
    public void onWeexDegrade(boolean single, String url, String errorCode, String errorMsg) {
        if (mDispatcher != null) {
            // Reported as a "Degrade" stage with an empty first argument, zero value and "code :
            // message" text. Nothing is sent when no dispatcher has been set.
            mDispatcher.onStagesEvent("", "Degrade", 0, errorCode + " : " + errorMsg);
        }
    }

    @Override
    public void onAttach(Context context) {
        mWXAnalyzerDelegate.onCreate();
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onCreateView(View v) {

    }

    @Override
    public void onStart() {
        mWXAnalyzerDelegate.onStart();
    }

    @Override
    public void onResume() {
        mWXAnalyzerDelegate.onResume();
    }

    @Override
    public void onPause() {
        mWXAnalyzerDelegate.onPause();
    }

    @Override
    public void onStop() {
        mWXAnalyzerDelegate.onStop();
    }

    @Override
    public void onDestroy() {
        mWXAnalyzerDelegate.onDestroy();
        // The instanceof test also rules out null; only AirPreloadRequest instances are destroyed
        // here.
        if (getFsDataPreload() != null && getFsDataPreload() instanceof AirPreloadRequest) {
            ((AirPreloadRequest) getFsDataPreload()).onDestory();
        }
        if (getProcessor() != null) {
            getProcessor().onDestory();
        }
    }

    @Override
    public void onDestoryView() {

    }

    @Override
    public View onWrappWeexView(WXSDKInstance instance, View view) {
        // Wrapping happens only in debug builds. If the delegate returns null, the original view
        // is used unchanged.
        if (Global.isDebug()) {
            View out = mWXAnalyzerDelegate.onWeexViewCreated(instance, view);
            if (out != null) {
                return out;
            }
        }
        return view;
    }

    @Override
    public void onWeexRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (Global.isDebug()) {
            mWXAnalyzerDelegate.onWeexRenderSuccess(instance);
        }
    }

    @Override
    public boolean onWeexException(WXSDKInstance instance, boolean degrade, String errCode, String msg) {
        if (Global.isDebug()) {
            mWXAnalyzerDelegate.onException(instance, errCode, msg);
        }
        // The degrade flag is passed through untouched; the delegate is only informed in debug
        // builds.
        return degrade;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        // Unlike the render callbacks, touch and key events reach the delegate in every build.
        mWXAnalyzerDelegate.onReceiveTouchEvent(ev);
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        mWXAnalyzerDelegate.onKeyUp(keyCode, event);
    }


    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {

    }

    public IWeexView getWeexView() {
        return mWeexView;
    }


    @Override
    public IWeexProtocolProcessor getProcessor() {
        return mProcessor;
    }

    @Override
    public void renderByProcessor(String url, boolean force, final IWeexProtocolProcessor.IWeexProcessorCallback callback) {

        if (mProcessor != null) {
            mProcessor.renderByProtocol(url, force, callback);
        }

    }

    /**
     * The dispatcher is also copied onto the processor when one survived onArgsInit, and this
     * presenter's performance processor is registered with it.
     */
    @Override
    public void setPerformanceDispatcher(IPerformanceDispatcher dispatcher) {
        mDispatcher = dispatcher;
        if (mProcessor != null) {
            mProcessor.mDispatcher = dispatcher;
        }
        if (dispatcher != null) {
            dispatcher.addProcessor(getPerformanceProcessor());
        }
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
