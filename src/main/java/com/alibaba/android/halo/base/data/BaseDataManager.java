/*
 * Drives one page's data by sending render, async and submit requests through a network adapter
 * and parsing the returned Ultron JSON with a parser bound to one shared DMContext. The parsed
 * result feeds a HaloBaseSource that the floor container view shows. A full render builds a new
 * source and view model, while an async refresh reparses into the existing source and then
 * refreshes the SDK's window data manager from the same DMContext. Each request is timed and
 * reported to AlarmMonitor with its API name and trace id. Subclasses hook in through
 * getFilterParsers and the renderSuccess, asyncSuccess, submitFailed and similar methods.
 */
package com.alibaba.android.halo.base.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.halo.base.HaloBaseSDK;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.monitor.AlarmMonitor;
import com.alibaba.android.halo.base.monitor.NetworkType;
import com.alibaba.android.halo.base.plugin.HaloEnginePlugin;
import com.alibaba.android.halo.base.plugin.HaloNetworkAdapter;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.global.floorcontainer.repo.Source;
import com.alibaba.global.floorcontainer.support.ultron.UltronData;
import com.alibaba.global.floorcontainer.support.ultron.UltronParser;
import com.alibaba.global.floorcontainer.vm.FloorContainerViewModel;
import com.alibaba.global.floorcontainer.widget.FloorContainerView;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseDataManager {

    //网络适配层
    private HaloNetworkAdapter networkAdapter;
    //Halo核心SDK
    private HaloBaseSDK haloSDK;
    //网络数据是否需要压缩
    private boolean isZip = false;
    //上下文
    private Context context;
    //框架数据上下文
    private DMContext dmContext;
    //框架解析器
    private UltronParser parser;
    //容器View
    private FloorContainerView floorContainerView;
    //mtop请求的返回Trace
    private String traceId = "";
    //mtop请求耗时统计Step
    private long networkStartStep;
    // Source
    private HaloBaseSource dataSource;

    static {
        Dog.watch(358, "com.alibaba.android.halo:base-sdk");
    }

    public BaseDataManager(HaloBaseSDK haloSDK) {
        this(haloSDK, false);
    }

    /**
     * Takes the container view from the SDK, whereas the full constructor uses whatever view it is
     * given.
     */
    public BaseDataManager(@NonNull HaloBaseSDK haloSDK, boolean isZip) {
        this(haloSDK, isZip, haloSDK.getFloorContainer());
    }

    /**
     * The adapter is read from the plugin singleton only once, here, so a later change to the
     * plugin's adapter has no effect unless setNetworkAdapter is called. The DMContext keeps the
     * isZip value given now, so a later setZip changes only the gzip feature flag in async params.
     */
    public BaseDataManager(@NonNull HaloBaseSDK haloSDK, boolean isZip, FloorContainerView floorContainerView) {
        this.haloSDK = haloSDK;
        this.isZip = isZip;
        this.networkAdapter = HaloEnginePlugin.getInstance().getNetworkAdapter();
        this.floorContainerView = floorContainerView;
        this.context = haloSDK.getContext();
        this.dmContext = new DMContext(isZip, context);
        // getFilterParsers is called from the constructor, so a subclass override runs before that
        // subclass's own fields are initialized and must not rely on them. Components are split by
        // default.
        parser = new UltronParser(this.dmContext, getFilterParsers());
        parser.setSplitComponent(true);
    }

    /**
     * 拆分组件
     *
     * @param isSplit true拆分，false不拆分
     */
    public void setSplitComponent(boolean isSplit) {
        this.parser.setSplitComponent(isSplit);
    }

    /**
     * 渲染流程
     */
    public void render(JSONObject data) {
        // The measured time covers parsing and building the source and view model, not any network
        // time.
        long step = System.currentTimeMillis();
        AlarmMonitor.getInstance().commitUltronParseStart();
        parser.reset();
        UltronData ultronData = parser.parseResponse(data);
        // dataSource is assigned only here, so async(JSONObject, boolean) and clear(), which reuse
        // it, need this method to have run first.
        dataSource = new HaloBaseSource(haloSDK.getViewManager().getUltronPelriToAdapterDelegate(), ultronData);
        floorContainerView.setViewModel(new FloorContainerViewModel((Source) dataSource));
        AlarmMonitor.getInstance().commitUltronParseSuccess(System.currentTimeMillis() - step);
    }

    /**
     * 异步解析
     */
    public void async(JSONObject data, boolean isReset) {
        // With isReset false the parser is not reset before parsing, so whatever earlier parses
        // left in it stays in place.
        if (isReset) {
            parser.reset();
        }
        long step = System.currentTimeMillis();
        AlarmMonitor.getInstance().commitUltronParseStart();
        UltronData ultronData = parser.parseResponse(data);
        dataSource.refresh(ultronData);
        // The window data manager is optional, and when present it refreshes from the same
        // DMContext the parser just filled.
        if (haloSDK.getWindowDataManager() != null) {
            haloSDK.getWindowDataManager().refresh(dmContext);
        }
        AlarmMonitor.getInstance().commitUltronParseSuccess(System.currentTimeMillis() - step);
    }

    /**
     * 清空
     */
    public void clear() {
        parser.reset();
        // Pushes the parser's data as it stands right after reset into the source, so the view
        // drops the last response.
        dataSource.refresh(parser.getUltronData());
        if (haloSDK.getWindowDataManager() != null) {
            haloSDK.getWindowDataManager().refresh(dmContext);
        }
    }

    /**
     * Subclasses may override this to add their own parsers; the list goes only to the
     * UltronParser built in the constructor.
     */
    protected List<UltronParser.Parser> getFilterParsers() {
        final List<UltronParser.Parser> parsers = new ArrayList<>();
        //默认解析器
        parsers.add(new DefaultHaloParser());
        return parsers;
    }

    /**
     * Empty hooks for subclasses, called once a full render request has finished.
     */
    protected void renderSuccess(HaloNetworkResponse response) {

    }

    protected void renderFailed(HaloNetworkResponse response) {

    }

    /**
     * Starts a full render request with no extra parameters.
     */
    public void render() {
        render(new HashMap<String, String>());
    }

    /**
     * 渲染逻辑
     */
    public void render(HashMap<String, String> params) {
        // Loading is shown before the request, and both callbacks hide it.
        commitMtopStart(NetworkType.render);
        haloSDK.showLoading();
        render(params, new RequestCallback() {
            @Override
            public void onError(HaloNetworkResponse response) {
                commitMtopFailure(NetworkType.render, response);
                haloSDK.hideLoading();
                haloSDK.showErrorPage(response.getRetCode(), response.getRetMsg());
                renderFailed(response);
            }

            @Override
            public void onSuccess(HaloNetworkResponse response) {
                commitMtopSuccess(NetworkType.render, response);
                haloSDK.hideLoading();
                // A delivered response can still carry a failed API result, and that case shows
                // the error page and calls renderFailed just like a transport error.
                if (response.isApiSuccess()) {
                    render(response.getUltronData());
                    renderSuccess(response);
                } else {
                    haloSDK.showErrorPage(response.getRetCode(), response.getRetMsg());
                    renderFailed(response);
                }
            }
        });
    }

    /**
     * Does nothing when no network adapter is set, and then the callback is never called.
     */
    protected void render(HashMap<String, String> params, RequestCallback callback) {
        if (networkAdapter == null) {
            return;
        }
        networkAdapter.render(params, callback);
    }

    /**
     * 局部刷新
     */
    public void async(IDMComponent component, BaseEvent baseEvent) {
        // Defaults are loading shown, parser not reset, and no caller callback.
        async(component, baseEvent, true, false, null);
    }

    public void async(IDMComponent component, BaseEvent baseEvent, boolean withLoading) {
        async(component, baseEvent, withLoading, false, null);
    }

    /**
     * reload is passed on as isReset to async(JSONObject, boolean) once the response arrives.
     */
    public void async(IDMComponent component, BaseEvent baseEvent, boolean withLoading,
                      boolean reload) {
        async(component, baseEvent, withLoading, reload, null);
    }

    /**
     * 局部刷新
     */
    public void async(IDMComponent component, BaseEvent baseEvent, boolean withLoading,
                      boolean reload, RequestCallback absRequestCallback) {
        commitMtopStart(NetworkType.async);
        if (withLoading) {
            haloSDK.showLoading();
        }
        // The params are built from the component before the adapter check.
        HashMap<String, String> paramsMap = getAsyncDataParams(component, baseEvent);
        if (networkAdapter == null) {
            return;
        }
        networkAdapter.async(paramsMap, new RequestCallback() {
            @Override
            public void onError(HaloNetworkResponse response) {
                commitMtopFailure(NetworkType.async, response);
                if (withLoading) {
                    haloSDK.hideLoading();
                }
                if (absRequestCallback != null) {
                    absRequestCallback.onError(response);
                }
                asyncFailed(response, baseEvent);
            }

            @Override
            public void onSuccess(HaloNetworkResponse response) {
                commitMtopSuccess(NetworkType.async, response);
                if (withLoading) {
                    haloSDK.hideLoading();
                }
                if (response.isApiSuccess()) {
                    // On success the new data is parsed into the source first, then the caller's
                    // callback runs, then asyncSuccess, so both callbacks run after the source has
                    // been refreshed.
                    async(response.getUltronData(), reload);
                    if (absRequestCallback != null) {
                        absRequestCallback.onSuccess(response);
                    }
                    asyncSuccess(response);
                } else {
                    // An API-level failure is handled like a transport error: the caller's onError
                    // runs, then asyncFailed, which rolls back the event.
                    if (absRequestCallback != null) {
                        absRequestCallback.onError(response);
                    }
                    asyncFailed(response, baseEvent);
                }
            }
        });
    }

    //异步请求参数
    public HashMap<String, String> getAsyncDataParams(IDMComponent component,
                                                      BaseEvent baseEvent) {
        // For example, with isZip true the map holds "feature" = {"gzip":"true"} plus "params" =
        // the engine's request data for the component; with isZip false it holds only "params".
        HashMap<String, String> paramsMap = new HashMap<>();
        String params = dmContext.getEngine().asyncRequestData(dmContext, component);
        if (isZip) {
            paramsMap.put("feature", "{\"gzip\":\"true\"}");
        }
        paramsMap.put("params", params);
        return paramsMap;
    }

    public void asyncSuccess(HaloNetworkResponse response) {

    }

    /**
     * 数据局部刷新失败
     */
    public void asyncFailed(HaloNetworkResponse response, BaseEvent baseEvent) {
        // Undoes the event's change when the refresh fails, so baseEvent and its rollback handler
        // must be non-null here.
        baseEvent.getRollbackHandler().rollback();
    }

    /**
     * 提交数据
     */
    public void submit(BaseEvent baseEvent) {
        // Unlike async, a failed submit does no rollback, and submitFailed is empty by default.
        commitMtopStart(NetworkType.submit);
        haloSDK.showLoading();
        // Request data is built from the whole DMContext, not from a single component.
        String params = dmContext.getEngine().submitRequestData(dmContext);
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        if (networkAdapter == null) {
            return;
        }
        networkAdapter.submit(paramsMap, new RequestCallback() {
            @Override
            public void onError(HaloNetworkResponse response) {
                commitMtopFailure(NetworkType.submit, response);
                haloSDK.hideLoading();
                submitFailed(response, baseEvent);
            }

            @Override
            public void onSuccess(HaloNetworkResponse response) {
                commitMtopSuccess(NetworkType.submit, response);
                haloSDK.hideLoading();
                if (response.isApiSuccess()) {
                    submitSuccess(response);
                } else {
                    submitFailed(response, baseEvent);
                }
            }
        });
    }

    public void submitSuccess(HaloNetworkResponse response) {

    }

    public void submitFailed(HaloNetworkResponse response, BaseEvent baseEvent) {

    }

    public IDMComponent getComponent(String tag) {
        // Looks the component up by name in the DMContext, while getComponentByTag and
        // getComponentByType scan all components instead.
        return dmContext.getComponentByName(tag);
    }

    public DMComponent getComponentByTag(String tag) {
        // This linear scan returns the first match, or null when there is none. TextUtils.equals
        // also matches a null tag to a component with a null tag. The cast assumes the context
        // holds DMComponent instances.
        for (IDMComponent component : dmContext.getComponents()) {
            if (TextUtils.equals(tag, component.getTag())) {
                return (DMComponent)component;
            }
        }
        return null;
    }

    public DMComponent getComponentByType(String type) {
        // When several components share a type, only the first in the context's order is returned.
        for (IDMComponent component : dmContext.getComponents()) {
            if (TextUtils.equals(type, component.getType())) {
                return (DMComponent)component;
            }
        }
        return null;
    }

    private void commitMtopStart(NetworkType type) {
        // One start time is shared by all request types, so a request started while another is in
        // flight moves it, and the earlier request's duration is then measured from the later
        // start.
        networkStartStep = System.currentTimeMillis();
        AlarmMonitor.getInstance().commitNetworkRequestStart(type, getApiName(type));
    }

    private void commitMtopSuccess(NetworkType type, HaloNetworkResponse response) {
        // Takes the first value of the EagleEye-TraceId header. A missing header map, key or value
        // throws and is caught, which leaves an empty trace id.
        try {
            //noinspection ConstantConditions
            traceId = response.getHeaderFields().get("EagleEye-TraceId").get(0);
        } catch (Exception e) {
            traceId = "";
        }
        // The duration is now minus the last commitMtopStart time; for example, a start at 1000 ms
        // and a success at 1350 ms reports 350.
        AlarmMonitor.getInstance().commitNetworkRequestSuccess(type, getApiName(type), traceId, System.currentTimeMillis() - networkStartStep);
    }

    private void commitMtopFailure(NetworkType type, HaloNetworkResponse response) {
        try {
            //noinspection ConstantConditions
            traceId = response.getHeaderFields().get("EagleEye-TraceId").get(0);
        } catch (Exception e) {
            traceId = "";
        }
        // Failure reports also carry the response's return code and message.
        AlarmMonitor.getInstance().commitNetworkRequestFailed(
                type, getApiName(type), traceId, response.getRetCode(),
                response.getRetMsg(), System.currentTimeMillis() - networkStartStep
        );
    }

    private String getApiName(NetworkType type) {
        if (networkAdapter == null) {
            return "";
        }
        // Each request type maps to the api name of its own requester, and any other type gives an
        // empty name.
        switch (type) {
            case render:
                // Reads the adapter directly; a missing adapter yields an empty name above.
                return networkAdapter.getRenderRequester().apiName();
            case async:
                return networkAdapter.getAsyncRequester().apiName();
            case submit:
                return networkAdapter.getSubmitRequester().apiName();
            default:
                return "";
        }
    }

    public HaloNetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }

    public void setNetworkAdapter(HaloNetworkAdapter networkAdapter) {
        // Replaces the adapter used by all later requests and api-name lookups.
        this.networkAdapter = networkAdapter;
    }

    public HaloBaseSDK getHaloSDK() {
        return haloSDK;
    }

    public void setHaloSDK(HaloBaseSDK haloSDK) {
        // The floor container view and context taken in the constructor are kept.
        this.haloSDK = haloSDK;
    }

    public boolean isZip() {
        return isZip;
    }

    public void setZip(boolean zip) {
        isZip = zip;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Changes only this field; the DMContext built in the constructor was given the earlier
        // context.
        this.context = context;
    }

    public DMContext getDmContext() {
        return dmContext;
    }

    public void setDmContext(DMContext dmContext) {
        // The parser was built over the original DMContext and is not rebuilt here.
        this.dmContext = dmContext;
    }

    public UltronParser getParser() {
        return parser;
    }

    public void setParser(UltronParser parser) {
        this.parser = parser;
    }

    public FloorContainerView getFloorContainerView() {
        return floorContainerView;
    }
}
