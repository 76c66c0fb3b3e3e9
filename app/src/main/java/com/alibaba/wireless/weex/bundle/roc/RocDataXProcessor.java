/*
 * Runs a ROC-protocol Weex page: it turns launch arguments from a Bundle into a parameter map and
 * identity fields, then subscribes to DServiceDispatcher for the page's service identity and
 * issues the page command. Results come back through annotated dsync callbacks for the js bundle,
 * performance, page info, second-screen dependencies and sync errors, which update the app monitor
 * and the presenter's view and drive the stored processor callback. onProtocolArgsInit has to run
 * before renderByProtocol so pageId is set, and renderByProtocol before the bundle and page
 * callbacks, which use the processor callback without a null check.
 */
package com.alibaba.wireless.weex.bundle.roc;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.dcenter.dsync.IDsyncSubscriber;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncAnno;
import com.alibaba.wireless.dcenter.dsync.anno.DSyncMethodAnno;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.RocAirInterceptor;
import com.alibaba.wireless.weex.bundle.IWeexProtocolProcessor;
import com.alibaba.wireless.weex.data.RocDService;
import com.alibaba.wireless.weex.jsbundle.pojo.CombineDependDO;
import com.alibaba.wireless.weex.utils.AliWXAppMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RocDataXProcessor implements IWeexProtocolProcessor, IDsyncSubscriber {

    /**
     * Supplies the context for getIdentity, the Weex view for title and spm, and the degrade
     * handler.
     */
    private final RocPresenter mPresenter;

    /**
     * Filled by onProtocolArgsInit and handed out as the same instance by getProtocolParamMap.
     */
    private Map<String, String> mParamMap = new HashMap<>();

    private final AliWXAppMonitor mAliWXAppMonitor;

    public String positionId = "";
    public String pageId = "";
    public String sceneType = "";
    public String pageInstanceId = "";
    public String category = "";
    public String url = "";

    /**
     * Page id last registered for dsync, so the next renderByProtocol can unregister it first;
     * null until the first render.
     */
    private String registerPageId = null;

    private IWeexProtocolProcessor.IWeexProcessorCallback mProcessorCallback = null;

    /**
     * True until a non-empty bundle is applied after the latest renderByProtocol; together with
     * donotupdate it decides whether an unchanged bundle may be skipped.
     */
    private boolean jsempty = true;

    /**
     * Set on the first titled page info, so onProtocolPageLoaded is posted at most once per
     * instance; renderByProtocol does not reset it.
     */
    private boolean pageLoaded = false;

    private Handler mHandler;

    private String serviceId;

    /**
     * Reset on each render; makes the skip branch of onJsBundleLoaded report success only once,
     * and a fully applied bundle sets it too.
     */
    private boolean sameCalled;

    public RocDataXProcessor(RocPresenter rocPresenter, AliWXAppMonitor aliWXAppMonitor) {
        this.mPresenter = rocPresenter;
        mAliWXAppMonitor = aliWXAppMonitor;
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onProtocolArgsInit(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {

            serviceId = bundle.getString("__rocid__");

            url = bundle.getString("URL");

            {
                // pageId falls back to the WX_CMSID extra when __pageId__ is missing or empty.
                positionId = bundle.getString("__positionId__");
                pageId = bundle.getString("__pageId__");
                if (TextUtils.isEmpty(pageId)) {
                    pageId = bundle.getString(RocAirInterceptor.WX_CMSID);
                }

                pageInstanceId = bundle.getString("__pageInstanceId__");

                category = bundle.getString("__tindex__");
            }

            // 先slicing
            Bundle slicing = new Bundle();
            // Copies every String-valued extra into slicing except the listed keys, which are
            // either re-added under normalized names below or dropped; values that are not Strings
            // are skipped.
            Set<String> keys = bundle.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                switch (next) {
                    case "__positionId__":
                        break;

                    case "__pageId__":

                        break;
                    case "__pageInstanceId__":

                        break;
                    case "__tindex__":

                        break;
                    case "__weex__":

                        break;
                    case "nav_url":

                        break;

                    case "URL":

                        break;
                    case "parameterlist":

                        break;
                    case "weex_original_url":

                        break;

                    default:

                        if (bundle.get(next) instanceof String) {
                            slicing.putString(next, bundle.getString(next));
                        }
                        break;
                }
            }

            {

                // Identity values are re-added only when non-empty, and URL goes in under the key
                // __url__.
                if (!TextUtils.isEmpty(positionId)) {
                    slicing.putString("__positionId__", positionId);
                }

                if (!TextUtils.isEmpty(pageId)) {
                    slicing.putString("__pageId__", pageId);
                }

                if (!TextUtils.isEmpty(pageInstanceId)) {
                    slicing.putString("__pageInstanceId__", pageInstanceId);
                }

                if (!TextUtils.isEmpty(category)) {
                    slicing.putString("__tindex__", category);
                }

                if (!TextUtils.isEmpty(url)) {
                    slicing.putString("__url__", url);
                }

            }

            // positionId, pageId and __rocSceneType__ go into both fields and the map;
            // pageInstanceId, tindex and url only update fields; all other keys go into the map
            // unchanged. Example: extras {__pageId__: p1, foo: bar} give the map {pageId: p1, foo:
            // bar}.
            Set<String> keySet = slicing.keySet();
            for (String key : keySet) {
                switch (key) {
                    case "__positionId__":
                        positionId = slicing.getString("__positionId__");
                        mParamMap.put("positionId", positionId);
                        break;
                    case "__pageId__":

                        pageId = slicing.getString("__pageId__");
                        if (TextUtils.isEmpty(pageId)) {
                            slicing.getString(RocAirInterceptor.WX_CMSID);
                        }

                        mParamMap.put("pageId", pageId);
                        break;
                    case "__rocSceneType__":
                        sceneType = slicing.getString("__rocSceneType__");
                        mParamMap.put("__rocSceneType__", sceneType);
                        break;
                    case "__pageInstanceId__":
                        pageInstanceId = slicing.getString("__pageInstanceId__");
                        break;
                    case "__tindex__":
                        category = slicing.getString("__tindex__");
                        break;

                    case "__url__":
                        url = slicing.getString("__url__");
                        break;
                    default:
                        mParamMap.put(key, slicing.getString(key));
                        break;
                }

            }

            // The monitor gets the part of the URL before the first '?', e.g. "a/b?x=1" yields
            // "a/b", and the page name is set to positionId_pageId.
            if (!TextUtils.isEmpty(url)) {
                String[] split = url.split("\\?");
                if (split != null && split.length > 0) {
                    String originalUrl = split[0];
                    mAliWXAppMonitor.setOriginalUrl(originalUrl);
                    mAliWXAppMonitor.setPageName(positionId + "_" + pageId);
                }
            }

        } catch (Throwable throwable) {
            // Errors are printed and dropped in release builds but rethrown in debug builds.
            throwable.printStackTrace();
            if (Global.isDebug()) {
                throw throwable;
            }
        }
    }

    @Override
    public Map<String, String> getProtocolParamMap() {
        return mParamMap;
    }

    @Override
    public void onDestory() {

        // Builds the identity the same way renderByProtocol does, so the unregister command uses
        // the id it registered.
        String local_serviceId = getIdentity(pageId);

        DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://dsyncUnregister/" + local_serviceId), this);

    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void renderByProtocol(String url, boolean force, final IWeexProtocolProcessor.IWeexProcessorCallback callback) {

        // Later dsync callbacks report to this callback.
        mProcessorCallback = callback;

        // Resetting both flags means the first bundle of this render is applied even when
        // donotupdate is set.
        sameCalled = false;
        jsempty = true;
        // The previous page's subscription is removed before subscribing for the current pageId,
        // and registerPageId then remembers it for the next render.
        if (!TextUtils.isEmpty(registerPageId)) {
            String local_serviceId = getIdentity(registerPageId);
            DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://dsyncUnregister/" + local_serviceId), this);
        }
        String local_serviceId = getIdentity(pageId);
        DServiceDispatcher.getInstance().exeCmd(Uri.parse("weexroc://dsyncRegister/" + local_serviceId), this);
        registerPageId = pageId;

        // 默认显示loading页
        callback.onWeexPageLoading();

        // Unless forced, a page command already running for this identity is not started again and
        // dsyncNotifyData is sent instead; otherwise the page command runs with __rocforce__ set
        // to force and the URL as its argument.
        if (!force && DServiceDispatcher.getInstance()
                .isCmdRunning(DServiceDispatcher.newCmd("weexroc", "weexroc.page", getIdentity(pageId)))) {
            // 命令正在执行中
            DServiceDispatcher.getInstance()
                    .exeCmd(Uri.parse("weexroc://dsyncNotifyData/" + getIdentity(pageId)), null);
        } else {
            DServiceDispatcher.getInstance().exeCmd(Uri.parse(
                            "weexroc://weexroc.page/" + getIdentity(pageId) + "?__rocforce__=" + force),
                    url);
        }

    }

    @DSyncMethodAnno(target = "jsbundle")
    public void onJsBundleLoaded(
            @DSyncAnno(path = "jsbundle") final String jsbundle,
            @DSyncAnno(path = "performance.loadJsTime") final long loadJsTime,
            @DSyncAnno(path = "performance.jsHit") boolean jsHit,
            @DSyncAnno(path = "performance.jsNetTime") long jsNetTime,
            @DSyncAnno(path = "performance.jsCacheTime") long jsCacheTime,
            @DSyncAnno(path = "donotupdate") boolean donotupdate

    ) {

        // An empty bundle is ignored and leaves jsempty and sameCalled unchanged.
        if (TextUtils.isEmpty(jsbundle)) {
            return;
        }

        Log.v("roc_service",

                "donotupdate " + donotupdate + "loadJsTime : " + loadJsTime + " , onjsbundleloaded , this = " +
                        toString());

        // 不需要更新的情况下，判断一下js 有没有下载过
        if (donotupdate && !jsempty) {
            // Reached only when donotupdate is set and a bundle was already applied in this
            // render; sameCalled limits the success report to once.
            Log.d("JSBundle", "jsbundle md5 未发送变更，不刷新页面");

            // 不更新，也需要通知一下success
            if (!sameCalled) {
                sameCalled = true;
                mProcessorCallback.onWeexPageSuccess();
            }
            return;
        }

        // After a full delivery, a later donotupdate bundle in the same render returns without a
        // second success call, because both flags are already set.
        sameCalled = true;
        jsempty = false;
        if (jsHit) {
            mAliWXAppMonitor.jsBundleHit();
        }
        // Cache and network load times are recorded for each applied bundle, while the hit counter
        // only moves when jsHit is true.
        mAliWXAppMonitor.setLoadJsBundleByCache(jsCacheTime);
        mAliWXAppMonitor.setLoadJsBundleByNet(jsNetTime);

        Log.d("roc_service",
                "loadJsTime : " + loadJsTime
                        + " , jshit : " + jsHit);

        // The loaded bundle and success are reported inline on the calling thread, while the
        // render callback is posted to the main thread's queue.
        mProcessorCallback.onProtocolJsLoaded(loadJsTime, jsbundle, jsHit);

        // 直接success
        mProcessorCallback.onWeexPageSuccess();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProcessorCallback.onProtocolRenderCallback(jsbundle);
            }
        });

    }

    @DSyncMethodAnno(target = "performance")
    public void onPerformance(@DSyncAnno(path = "performance.pageHit") boolean pageHit,
                              @DSyncAnno(path = "extraInfo.raxPiSkeletonImage") String raxPiSkeletonImage) {

        Log.d("JSBundle", "pageHit : " + pageHit + " , raxPiSkeletonImage : " + raxPiSkeletonImage
                + " , url : " + getUrl());
        // Each flag only increments a monitor counter; a false or empty value records nothing.
        if (pageHit) {
            mAliWXAppMonitor.pageConfigHit();
        }

        if (!TextUtils.isEmpty(raxPiSkeletonImage)) {
            mAliWXAppMonitor.skeleton();
        }

    }

    @DSyncMethodAnno(target = "pages")
    public void onPageLoaded(@DSyncAnno(path = "title") String title, @DSyncAnno(path = "spmb") String spmb) {

        // Page info without a title is ignored entirely, even if spmb is present, so the loading
        // page is only removed once a titled page arrives.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        Log.d("roc_service", "onpageloaded , title : " + title + " , spmb : " + spmb + " , url : " + getUrl());

        if (!TextUtils.isEmpty(spmb)) {
            mPresenter.getWeexView().setPageSpm(spmb);
        }

        if (!TextUtils.isEmpty(title)) {
            mPresenter.getWeexView().updateTitle(title);
            // Example: title "Home", positionId "12", pageId "34" give the page name
            // "Home(12_34)", replacing the name set in onProtocolArgsInit.
            String pageName = title + "(" + positionId + "_" + pageId + ")";
            mAliWXAppMonitor.setPageName(pageName);
        }

        if (!pageLoaded) {
            // 去掉loading页
            pageLoaded = true;
            // Posted through Handler_, unlike the render callback, which uses mHandler.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mProcessorCallback.onProtocolPageLoaded();
                }
            });

        }
    }

    @DSyncMethodAnno(target = "secdepslist")
    public void onSeccdnlist(@DSyncAnno(path = "secdepslist") List<CombineDependDO> secdepslist,
                             @DSyncAnno(path = "hassec") boolean hassec) {

        if (Global.isDebug()) {
            Log.v("roc_service", "hassec : " + hassec);
        }
        // When a callback is set, it gets the real list only if hassec is true and the list is
        // non-empty, otherwise a new empty list, so it never receives null.
        if (hassec && secdepslist != null && secdepslist.size() > 0) {
            if (Global.isDebug()) {
                Log.v("roc_service", "收到次屏组件 : " + secdepslist.size());
            }
            if (mProcessorCallback != null) {
                mProcessorCallback.onProtocolSecJsLoaded(secdepslist);
            }
        } else {
            if (Global.isDebug()) {
                Log.v("roc_service", "没有次屏组件");
            }
            if (mProcessorCallback != null) {
                mProcessorCallback.onProtocolSecJsLoaded(new ArrayList<CombineDependDO>());
            }
        }

    }

    @Override
    public void onSyncError(String cmdUri, String errorCode, String errorMsg, String errorData) {

        //降级路由日志
        Log.d("JSBundle", "cmd : " + cmdUri
                + " , errCode : " + errorCode
                + " , errMsg : " + errorMsg
                + " , errData : " + errorData
                + " , url : " + getUrl());

        // Only degrade and seccdnlisterror trigger the presenter's degrade path, with the
        // presenter's Weex URL; other error commands are just logged.
        if ("degrade".equals(cmdUri) || "seccdnlisterror".equals(cmdUri)) {
            mPresenter.getWeexDegrade().onWeexDegrade(true, mPresenter.getWeexUrl(), errorCode, errorMsg);
        }

    }

    /**
     * Returns str unchanged unless the presenter's context is an Activity whose intent has a
     * non-empty __rocid__ extra, in which case RocDService.getID combines the two; register,
     * unregister and page commands all build their ids here so they agree.
     */
    public String getIdentity(String str) {
        String serviceId = str;
        if (mPresenter.getContext() != null && mPresenter.getContext() instanceof Activity) {
            Activity activity = (Activity) mPresenter.getContext();
            if (activity.getIntent() != null && !TextUtils.isEmpty(activity.getIntent().getStringExtra("__rocid__"))) {
                serviceId = RocDService.getID(str, activity.getIntent().getStringExtra("__rocid__"));
                Log.v("roc_service", "serviceId : " + serviceId);
            }
        }

        return serviceId;
    }

}
