/*
 * Connects a HaloEngine to the Ultron data layer. setup reads the engine's config, builds a
 * DMContext, attaches request and response modules to it, and registers process listeners on the
 * container; the other methods dereference the fields it sets. The render paths fetch page data
 * through the network adapter and hand the JSON to the container. The async paths send one
 * component's event data and merge the reply. submit sends data built from the whole context. Each
 * network path hides any loading it showed in both callbacks, and forwards the outcome to engine
 * hooks.
 */
package com.alibaba.android.halo.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.fancy.ultron.data.OnProcessListener;
import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.data.HaloParseModule;
import com.alibaba.android.halo.base.data.HaloSubmitModule;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.hook.MjMainPageProcessor;
import com.alibaba.android.halo.base.log.HaloLog;
import com.alibaba.android.halo.base.monitor.AlarmArg;
import com.alibaba.android.halo.base.plugin.HaloNetworkAdapter;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.android.halo.base.utils.SuperClassReflectionUtils;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.android.ultron.datamodel.imp.DMEngine;
import com.taobao.android.ultron.datamodel.imp.ParseModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * <p>实现 IDataManager 的基类</p>
 */
@SuppressWarnings("WeakerAccess")
public class BaseDataManager implements IDataManager {
    private Context context;
    private HaloEngine haloEngine;
    private HaloUltronContainer haloUltronContainer;
    /**
     * Passed to the DMContext and, in async, adds a gzip feature param to the request.
     */
    private boolean isGZip;
    /**
     * When null, each network method returns at once after hiding any loading it showed, and
     * render(params, callback) returns without calling its callback.
     */
    private HaloNetworkAdapter networkAdapter;

    /**
     * 构建请求参数
     */
    private HaloSubmitModule submitModule;

    /**
     * 构建返回数据参数
     */
    private HaloParseModule parseModule;

    /**
     * 贯穿数据流的context，保存数据，状态等
     */
    private DMContext dmContext;

    /**
     * Order matters here: the DMContext must exist before the modules are attached to its engine
     * and before setupUltron receives it, and onSetup runs last so an override sees every field
     * already set.
     */
    void setup(HaloEngine haloEngine) {
        this.haloEngine = haloEngine;
        this.context = haloEngine.getContext();
        this.haloUltronContainer = haloEngine.getHaloContainer();
        this.isGZip = this.haloEngine.haloEngineConfig.isGZip;
        this.networkAdapter = this.haloEngine.haloEngineConfig.haloNetworkAdapter;

        this.dmContext = new DMContext(isGZip, context);
        // 设置请求参数
        if (haloEngine.haloEngineConfig.submitModule == null) {
            this.submitModule = new HaloSubmitModule();
        } else {
            this.submitModule = haloEngine.haloEngineConfig.submitModule;
        }
        // The engine's request hooks are appended to whichever module is used, including one
        // supplied in the config.
        this.submitModule.addRequestBuilderHooks(haloEngine.getReqDataBuilderHooks());
        this.dmContext.getEngine().setSubmitModule(this.submitModule);

        // 设置返回数据解析，setParseModule 通过反射调用
        try {
            if (haloEngine.haloEngineConfig.parseModule == null) {
                this.parseModule = new HaloParseModule();
            } else {
                this.parseModule = haloEngine.haloEngineConfig.parseModule;
            }
            this.parseModule.addResponseBuilderHooks(haloEngine.getRspDataBuilderHooks());
            DMEngine dmEngine = this.dmContext.getEngine();
            // setParseModule is looked up across the DMEngine's class hierarchy and invoked
            // reflectively. If it is not found, the engine keeps its own parse module. Any
            // exception in this block is only logged, so setup goes on.
            Method method = SuperClassReflectionUtils.getDeclaredMethod(dmEngine,
                    "setParseModule", ParseModule.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(dmEngine, this.parseModule);
            }
        } catch (Exception e) {
            HaloLog.e("构建请求参数", "请升级ali-ultron-sdk到2.2.6.4-halo以上版本才支持设置parseModule");
        }

        // 初始化 Ultron 容器
        this.haloUltronContainer.setupUltron(this.dmContext);

        // 设置下拉刷新、加载更多回调
        this.haloUltronContainer = this.haloEngine.getHaloContainer();
        // Pull-to-refresh and load-more events from the container are forwarded straight to the
        // engine.
        this.haloUltronContainer.setCallback(new HaloUltronContainer.Callback() {
            @Override
            public void onRefresh() {
                haloEngine.onRefresh();
            }

            @Override
            public void onLoadMore() {
                haloEngine.onLoadMore();
            }
        });

        // 注册 Ultron 数据处理器
        for (OnProcessListener listener : this.haloEngine.getRspDataBuilderHooks()) {
            this.haloUltronContainer.registerOnProcessListener(listener);
        }

        this.haloUltronContainer.registerOnProcessListener(new MjMainPageProcessor());

        onSetup(this.haloEngine);
    }

    @Override
    public void render(JSONObject jsonObject) {
        render(jsonObject, true);
    }

    /**
     * Parse-start alarm, optional context reset, container render and refresh, then the
     * parse-success alarm. An exception from render or refresh skips the success alarm.
     */
    @Override
    public void render(JSONObject ultronObj, boolean remove) {
        // 解析开始埋点
        this.haloEngine.getAlarmMonitor().commitUltronParseStart();
        if (remove) {
            this.dmContext.reset();
        }
        this.haloUltronContainer.render(ultronObj);
        this.haloUltronContainer.refresh();
        // 解析成功埋点
        this.haloEngine.getAlarmMonitor().commitUltronParseSuccess();
    }

    /**
     * Unlike render, the reset comes before the parse-start alarm, the container is updated
     * instead of rendered anew, and popups are refreshed from the DMContext after the container
     * refresh.
     */
    @Override
    public void async(JSONObject ultronObj, boolean remove) {
        if (remove) {
            this.dmContext.reset();
        }
        // 解析开始埋点
        this.haloEngine.getAlarmMonitor().commitUltronParseStart();

        this.haloUltronContainer.update(ultronObj);
        this.haloUltronContainer.refresh();
        haloEngine.refreshPopup(dmContext);

        // 解析成功埋点
        this.haloEngine.getAlarmMonitor().commitUltronParseSuccess();
    }

    @Override
    public void clear() {
        // Resets both the data context and the engine state.
        this.dmContext.reset();
        this.haloEngine.reset();
    }

    @Override
    public void render() {
        // Fetches the page with no extra params and resets the context if the fetch succeeds.
        render(new HashMap<String, String>(), true);
    }

    @Override
    public void render(boolean remove) {
        render(new HashMap<String, String>(), remove);
    }

    @Override
    public void render(HashMap<String, String> params, final boolean remove) {
        // The loading shown here is hidden in both callbacks, or at once without a network
        // adapter. An API-level failure shows the error page just like a network error.
        this.haloEngine.showLoading();
        if (this.networkAdapter == null) {
            this.haloEngine.hideLoading();
            return;
        }
        render(params, new RequestCallback() {
            @Override
            public void onError(HaloNetworkResponse error) {
                BaseDataManager.this.haloEngine.hideLoading();
                BaseDataManager.this.haloEngine.showErrorPage(error.getRetCode(), error.getRetMsg());
                renderFailed(error);
            }

            @Override
            public void onSuccess(HaloNetworkResponse success) {
                BaseDataManager.this.haloEngine.hideLoading();
                if (success.isApiSuccess()) {
                    // The reset asked for by remove happens only here, after a successful API
                    // response, so a failed request leaves the current data in place.
                    render(success.getUltronData(), remove);
                    renderSuccess(success);
                } else {
                    BaseDataManager.this.haloEngine.showErrorPage(success.getRetCode(), success.getRetMsg());
                    renderFailed(success);
                }
            }
        });
    }

    /**
     * Lower-level variant with no loading, error page or engine hooks: the callback gets the raw
     * outcome, and without an adapter nothing happens.
     */
    @Override
    public void render(HashMap<String, String> params, RequestCallback callback) {
        if (this.networkAdapter == null) {
            return;
        }

        this.networkAdapter.render(params, this.haloEngine, callback);
    }

    private void renderSuccess(HaloNetworkResponse success) {
        this.haloEngine.onRenderSuccess(this.haloEngine, success);
    }

    private void renderFailed(HaloNetworkResponse error) {
        this.haloEngine.onRenderFailed(this.haloEngine, error);
    }

    @Override
    public void async(@NonNull IDMComponent comp, @NonNull final BaseEvent event) {
        async(comp, event, true, false, null);
    }

    @Override
    public void async(@NonNull IDMComponent comp, @NonNull final BaseEvent event, boolean withLoading) {
        async(comp, event, withLoading, false, null);
    }

    @Override
    public void async(@NonNull IDMComponent comp, @NonNull final BaseEvent event, boolean withLoading, boolean remove) {
        async(comp, event, withLoading, remove, null);
    }


    /**
     * Every other async overload delegates here. The defaults are loading on, no reset and no
     * callback.
     */
    @Override
    public void async(@NonNull IDMComponent comp, @NonNull final BaseEvent event, final boolean withLoading,
                      final boolean remove, final RequestCallback absRequestCallback) {
        if (withLoading) {
            this.haloEngine.showLoading();
        }
        String eventType = event.getEventType();
        if (comp != null) {
            ((DMComponent)comp).setTriggerEvent(event.getTriggerArea() + "." + eventType);
        }
        HashMap<String, String> params = new HashMap<>();
        // Request data is built before the adapter null check, so the trigger event is set even
        // when nothing is sent.
        String dmRequestParams = dmContext.getEngine().asyncRequestData(this.dmContext, comp);
        if (isGZip) {
            // With gzip on, the request carries a feature param holding a JSON gzip flag next to
            // the params entry.
            params.put("feature", "{\"gzip\":\"true\"}");
        }
        params.put("params", dmRequestParams);

        if (this.networkAdapter == null) {
            if (withLoading) {
                this.haloEngine.hideLoading();
            }
            return;
        }

        this.networkAdapter.async(params, this.haloEngine, new RequestCallback() {
            @Override
            public void onError(HaloNetworkResponse error) {
                if (withLoading) {
                    BaseDataManager.this.haloEngine.hideLoading();
                }
                // The caller's callback runs before asyncFailed, so it gets the response before
                // any rollback, alarm or engine hook.
                if (absRequestCallback != null) {
                    absRequestCallback.onError(error);
                }
                asyncFailed(error, event);
            }

            @Override
            public void onSuccess(HaloNetworkResponse success) {
                if (withLoading) {
                    BaseDataManager.this.haloEngine.hideLoading();
                }
                if (success.isApiSuccess()) {
                    // The reply is merged into the container before the caller and the engine are
                    // notified.
                    async(success.getUltronData(), remove);
                    if (absRequestCallback != null) {
                        absRequestCallback.onSuccess(success);
                    }
                    asyncSuccess(success, event);
                } else {
                    // A response that arrived but is not API-successful is treated as an error:
                    // the caller's onError receives it, and asyncFailed runs.
                    if (absRequestCallback != null) {
                        absRequestCallback.onError(success);
                    }
                    asyncFailed(success, event);
                }
            }
        });
    }

    private void asyncSuccess(HaloNetworkResponse success, BaseEvent event) {
        AlarmArg alarmArg = new AlarmArg(event.getAlarmAction(), event.getAlarmType(),
                "success", "");
        this.haloEngine.getAlarmMonitor().commit(alarmArg);
        this.haloEngine.onAsyncSuccess(this.haloEngine, success, event);
    }

    private void asyncFailed(HaloNetworkResponse error, BaseEvent event) {
        // If the event has a rollback handler, it runs before the failure alarm and the engine
        // hook.
        if (event != null && event.getRollbackHandler() != null) {
            event.getRollbackHandler().rollback();
        }

        // The failure alarm carries the response's ret code, with its message as the description.
        AlarmArg alarmArg = new AlarmArg(event.getAlarmAction(), event.getAlarmType(),
                "failure", error.getRetCode());
        alarmArg.setDescription(error.getRetMsg());
        this.haloEngine.getAlarmMonitor().commit(alarmArg);
        this.haloEngine.onAsyncFailed(this.haloEngine, error, event);
    }

    @Override
    public void submit(@NonNull final BaseEvent event) {
        this.haloEngine.showLoading();
        // The request data comes from the whole context, not one component. Unlike async, loading
        // is always shown, no gzip feature is added, and the reply is not applied to the
        // container.
        final String dmRequestParams = dmContext.getEngine().submitRequestData(dmContext);
        HashMap<String, String> params = new HashMap<>();
        params.put("params", dmRequestParams);

        if (this.networkAdapter == null) {
            this.haloEngine.hideLoading();
            return;
        }

        this.networkAdapter.submit(params, this.haloEngine, new RequestCallback() {
            @Override
            public void onError(HaloNetworkResponse error) {
                BaseDataManager.this.haloEngine.hideLoading();
                submitFailed(error, event);
            }

            @Override
            public void onSuccess(HaloNetworkResponse success) {
                BaseDataManager.this.haloEngine.hideLoading();
                if (success.isApiSuccess()) {
                    // On success the engine hook runs before the success alarm, the reverse of
                    // asyncSuccess.
                    submitSuccess(success, event);
                    AlarmArg alarmArg = new AlarmArg(event.getAlarmAction(), event.getAlarmType(),
                            "success", "");
                    BaseDataManager.this.haloEngine.getAlarmMonitor().commit(alarmArg);
                } else {
                    submitFailed(success, event);
                }
            }
        });
    }

    private void submitSuccess(HaloNetworkResponse success, BaseEvent event) {
        this.haloEngine.onSubmitSuccess(this.haloEngine, success, event);
    }

    private void submitFailed(HaloNetworkResponse error, BaseEvent event) {

        AlarmArg alarmArg = new AlarmArg(event.getAlarmAction(), event.getAlarmType(),
                "failure", error.getRetCode());
        alarmArg.setDescription(error.getRetMsg());
        this.haloEngine.getAlarmMonitor().commit(alarmArg);
        this.haloEngine.onSubmitFailed(this.haloEngine, error, event);
    }

    @Override
    public IDMComponent getComponent(@NonNull String name) {
        return this.dmContext.getComponentByName(name);
    }

    @Override
    public DMComponent getComponentByTag(@NonNull String tag) {
        // Linear scan that returns the first component whose tag matches, cast to DMComponent, or
        // null if none matches.
        List<IDMComponent> componentList = this.dmContext.getComponents();
        for (IDMComponent idmComponent : componentList) {
            if (TextUtils.equals(tag, idmComponent.getTag())) {
                return (DMComponent) idmComponent;
            }
        }
        return null;
    }

    @Override
    public DMComponent getComponentByType(@NonNull String type) {
        // Same scan as getComponentByTag, matching on type: the first match wins, and null comes
        // back if there is none.
        List<IDMComponent> componentList = this.dmContext.getComponents();
        for (IDMComponent idmComponent : componentList) {
            if (TextUtils.equals(type, idmComponent.getType())) {
                return (DMComponent) idmComponent;
            }
        }
        return null;
    }

    public Context getContext() {
        return context;
    }

    public DMContext getDmContext() {
        return dmContext;
    }

    public HaloNetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }

    public HaloSubmitModule getSubmitModule() {
        return submitModule;
    }

    /**
     * DataManager set up的时候会被调用
     *
     * @param haloEngine 当前引擎
     */
    protected void onSetup(HaloEngine haloEngine) {

    }

}
