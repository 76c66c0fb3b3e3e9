package com.alibaba.wireless.weex.bundle.air;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.bundle.IWeexPresenter;
import com.alibaba.wireless.weex.bundle.IWeexProtocolProcessor;
import com.alibaba.wireless.weex.bundle.performance.IPerformanceDispatcher;

import java.util.Map;

public class AirProcessor implements IWeexProtocolProcessor, IDsyncSubscriber {

    private IWeexPresenter mPresenter;
    private String serviceId;
    /**
     * Null until the first render; remembered so the previous subscription can be unregistered
     * when the identity changes.
     */
    private String serviceIdentity = null;

    protected IPerformanceDispatcher mDispatcher;
    private IWeexProtocolProcessor.IWeexProcessorCallback mProcessorCallback = null;

    private String mUrl;
    /**
     * Reset on every render so the first bundle afterwards always goes through the full callback
     * path.
     */
    private String jsMD5 = null;
    /**
     * Makes onWeexPageSuccess fire only once for a run of identical bundles.
     */
    private boolean sameCalled = false;

    public AirProcessor(IWeexPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void renderByProtocol(String url, boolean force, final IWeexProcessorCallback callback) {
        sameCalled = false;
        mProcessorCallback = callback;
        mUrl = url;

        jsMD5 = null;

        // Drops the old registration first, so data published under the previous identity no
        // longer reaches this subscriber.
        if (!TextUtils.isEmpty(serviceIdentity)) {
            Uri uri = Uri.parse("weexroc://dsyncUnregister/" + serviceIdentity);
            DServiceDispatcher.getInstance().exeCmd(uri, this);
        }

        // Java string concatenation turns an unset serviceId into the text "null". For example, an
        // air identity "abc" with service id "42" gives "abc_42".
        serviceIdentity = AirHelper.getAirIdentity(url) + "_" + serviceId;

        Uri uri = Uri.parse("weexroc://dsyncRegister/" + serviceIdentity);
        DServiceDispatcher.getInstance().exeCmd(uri, this);

        callback.onWeexPageLoading();

        // When not forced and a load for this identity is already running, only a re-notify is
        // sent instead of starting a second load. Otherwise a load starts, carrying the force flag
        // and the URL.
        if (!force && DServiceDispatcher.getInstance()
                .isCmdRunning(DServiceDispatcher.newCmd("weexroc", "weexroc.air", serviceIdentity))) {
            Uri cmdUri = Uri.parse("weexroc://dsyncNotifyData/" + serviceIdentity);
            // 如果当前已经有正在启动的请求，则直接notifyData
            DServiceDispatcher.getInstance().exeCmd(cmdUri, null);
        } else {
            Uri uri1 = Uri.parse("weexroc://weexroc.air/" + serviceIdentity + "?__rocforce__="
                    + force);
            DServiceDispatcher.getInstance().exeCmd(uri1, url);
        }
    }

    @DSyncMethodAnno(target = "jsbundle")
    public void onJsBundleLoaded(@DSyncAnno(path = "jsbundle") final String jsbundle,
                                 @DSyncAnno(path = "performance.jsHit") boolean jsHit,
                                 @DSyncAnno(path = "performance.loadJsTime") final long loadJsTime) {
        // Empty bundles are ignored and leave the hash and callbacks untouched.
        if (TextUtils.isEmpty(jsbundle)) {
            return;
        }

        // The first bundle after a render only records its hash. Later bundles with a different
        // hash replace it and re-render. An equal hash reports success at most once and returns
        // without rendering.
        if (TextUtils.isEmpty(jsMD5)) {
            jsMD5 = MD5.getNewMD5(jsbundle.getBytes());
        } else {
            String newmd5 = MD5.getNewMD5(jsbundle.getBytes());
            if (TextUtils.isEmpty(jsMD5) || !jsMD5.equals(newmd5)) {
                Log.d("JSBundle", "jsbundle oldmd5 : " + jsMD5 + " , newmd5 : " + newmd5);
                jsMD5 = newmd5;
            } else {
                Log.d("JSBundle", "jsbundle md5 未发送变更，不刷新页面");
                if (!sameCalled) {
                    sameCalled = true;
                    mProcessorCallback.onWeexPageSuccess();
                }
                return;
            }
        }
        // Cleared so that a later identical bundle reports success once again.
        sameCalled = false;

        Log.d("roc_service", "loadJsTime : " + loadJsTime + " , jshit : " + jsHit);
        mProcessorCallback.onProtocolJsLoaded(loadJsTime, jsbundle, jsHit);
        mProcessorCallback.onWeexPageSuccess();

        // Posted rather than called directly, so the render callback runs after this method has
        // already reported load and success.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AirProcessor.this.mProcessorCallback.onProtocolRenderCallback(jsbundle);
            }
        });
    }

    @Override
    public void onSyncError(String cmd, String errCode, String errMsg, String errData) {
        Log.d("JSBundle", "cmd : " + cmd + " , errCode : " + errCode + " , errMsg : " + errMsg + " , errData : " + errData);
        // Only errors from the "degrade" command trigger degrading, using the presenter's current
        // render URL; all others are only logged.
        if ("degrade".equals(cmd)) {
            mPresenter.getWeexDegrade().onWeexDegrade(true, mPresenter.getWeexUrl(), errCode, errMsg);
        }
    }

    @Override
    public void onProtocolArgsInit(Bundle args) {
        if (args == null) {
            return;
        }

        serviceId = args.getString("__rocid__");
    }

    @Override
    public void onDestory() {
        if (!TextUtils.isEmpty(serviceIdentity)) {
            Uri uri = Uri.parse("weexroc://dsyncUnregister/" + serviceIdentity);
            DServiceDispatcher.getInstance().exeCmd(uri, this);
        }
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public Map<String, String> getProtocolParamMap() {
        return null;
    }
}
