/*
 * Drives one page container by obtaining a layout protocol and handing it to a renderer. The
 * protocol comes either from a repository request (renderByUrl, refresh) or from a JSON string or
 * ready object passed in (render, renderCache, preRender); it is stored, its page ids are pushed
 * into a PageContext, and a renderer is created once and then re-rendered for later protocols.
 * Request outcomes return through the inner listener to requestSuccessImpl or requestFailImpl,
 * which notify the registered render listener and the error reporter. When the context is a
 * PageContext, the instance subscribes to its event bus for list-data events and builds a tracing
 * span whose context is forwarded in request options. Every method first offers the call to the
 * static ISurgeon hook and skips its own body when the hook claims it.
 */
package com.alibaba.wireless.cybertron;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.common.CTRuntimeException;
import com.alibaba.wireless.cybertron.component.tab.TabListComponent;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolDataSource;
import com.alibaba.wireless.cybertron.factory.IPageComponentFactory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.monitor.CyberTTracing;
import com.alibaba.wireless.cybertron.monitor.CyberTTracingImpl;
import com.alibaba.wireless.cybertron.render.AbstractRenderer;
import com.alibaba.wireless.cybertron.render.ICTRenderListener;
import com.alibaba.wireless.cybertron.render.ILayoutProtocolListener;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.cybertron.render.RendererFactory;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.converter.Converter;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;
import com.taobao.application.common.ApmFacade;
import com.taobao.opentracing.api.SpanContext;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.activity.ActivitySpanCache;
import app.span2.SpanContextCodec;

import logging.GlobalFlags;

import monitor.ErrorReporter;

import wireless.tracing.FalcoSpanWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 赛博坦SDK实例
 */
public class CTSDKInstance {
    /**
     * Static hook checked at the top of each method; when InstrumentAPI.support accepts it for the
     * method's id string, the call and its arguments go to surgeon$dispatch and the method's own
     * body does not run.
     */
    private static transient ISurgeon $surgeonFlag = null;
    protected Converter.Factory mConverterFactory;
    /**
     * 外部透传的初始化数据
     */
    protected Object mJsonInitData;
    /*
     *解析网关返回的数据结构
     */
    protected LayoutProtocolDO mLayoutProtocolDo;
    /**
     * Receives list data from ON_DATA_LOAD events; while null, those events only finish the
     * tracing stage with a data-is-null note.
     */
    private ListComponentDataCallback mListComponentDataCallback;
    protected IPageComponentFactory mPageComponentFactory;
    protected String mPageName;
    private ICTRenderListener mRenderListener;
    protected Fragment mRootFragment;
    protected CyberTTracing mTracing;
    protected String mUrl;
    /**
     * Created on the first non-empty protocol and reused afterwards: later protocols go to
     * reRender instead of creating a new renderer.
     */
    protected IRenderer renderer;
    /**
     * Request options shared with the repository; renderByUrlInternal merges entries into it,
     * while render, renderCache and preRender replace the whole map with the caller's.
     */
    protected Map<String, String> mOptions = new HashMap();
    protected Context mContext;
    protected String mContainerType;
    protected IRepertory mRepertory;
    /**
     * Taken from a PageContext in the constructor only, and unregistered in onDestroy.
     */
    private EventBus mEventBus;

    /**
     * Single-method callback that onEvent feeds with the data of an ON_DATA_LOAD event.
     */
    public interface ListComponentDataCallback {
        void onData(Object data);
    }

    /**
     * Bridges repository callbacks back to the enclosing instance; renderByUrlInternal passes a
     * new one to each submitRequest.
     */
    public final class ProtocolRequestListener implements ILayoutProtocolListener {
        private static transient ISurgeon $surgeonFlag;

        @Override // com.alibaba.wireless.cybertron.render.ILayoutProtocolListener
        public final void onRequestFail() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this});
                return;
            }
            CTSDKInstance.this.requestFailImpl();
        }

        @Override // com.alibaba.wireless.cybertron.render.ILayoutProtocolListener
        public final void onRequestStart() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // requestStartImpl has nothing beyond its hook check, so a start event does nothing
            // else here.
            CTSDKInstance.this.requestStartImpl();
        }

        @Override // com.alibaba.wireless.cybertron.render.ILayoutProtocolListener
        public final void onRequestSuccess(LayoutProtocolDO layoutProtocolDO) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, layoutProtocolDO});
                return;
            }
            CTSDKInstance.this.requestSuccessImpl(layoutProtocolDO);
        }
    }

    public CTSDKInstance(Context context) {
        this(context, null);
    }

    /**
     * A supplied repository is used as is; otherwise createRepertory builds one from mUrl and
     * mOptions, which at this point are null and the empty map, so the real URL and options reach
     * the repository later through renderByUrlInternal.
     */
    public CTSDKInstance(Context context, IRepertory iRepertory) {
        this.mContext = context;
        this.mContainerType = "page";
        if (iRepertory != null) {
            this.mRepertory = iRepertory;
        } else {
            this.mRepertory = createRepertory();
        }
        // Only a PageContext yields an event bus and a tracing span; with any other context
        // mTracing stays null and the repository gets no tracing.
        Context context2 = this.mContext;
        if (context2 instanceof PageContext) {
            this.mEventBus = ((PageContext) context2).getEventBus();
            EventBus eventBus = this.mEventBus;
            if (eventBus != null) {
                eventBus.register(this);
            }
            // initOpenTracing has to run before setTracing so the repository receives the span
            // just created rather than null.
            initOpenTracing((PageContext) this.mContext);
            this.mRepertory.setTracing(this.mTracing);
        }
    }

    /**
     * True for a null protocol, a null component list or an empty one; callers treat that as the
     * empty-protocol error.
     */
    private boolean isComponentEmpty(LayoutProtocolDO layoutProtocolDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean support = InstrumentAPI.support(iSurgeon, "42");
        if (support) {
            return ((Boolean) iSurgeon.surgeon$dispatch("42", new Object[]{this, layoutProtocolDO})).booleanValue();
        }
        return layoutProtocolDO == null || layoutProtocolDO.getComponents() == null || layoutProtocolDO.getComponents().isEmpty();
    }

    /**
     * Overload that never forces a fresh fetch.
     */
    private void renderByUrlInternal(String str, String str2, Map<String, String> map, Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, str, str2, map, obj});
            return;
        }
        renderByUrlInternal(str, str2, map, obj, false);
    }

    private void renderByUrlInternal(String str, String str2, Map<String, String> map, Object obj, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, str, str2, map, obj, Boolean.valueOf(z)});
            return;
        }
        // Empty page name or url throws only in debuggable builds; otherwise the request goes
        // ahead with the empty values.
        if (GlobalFlags.isDebuggable() && (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2))) {
            throw new CTRuntimeException("page name is empty or url is empty");
        }
        this.mPageName = str;
        this.mUrl = str2;
        // The caller's map itself gains the lifecycle id and network track key entries, so it must
        // be non-null and mutable; the entries are then copied into mOptions.
        map.put("pageLifecycleId", getPageLifecycleId());
        map.put("NetRequest-Track-Key", getNetworkTrackUrl());
        this.mOptions.putAll(map);
        // Serializes the current span context into the options so the request carries it; this
        // needs mTracing, which exists only when the context was a PageContext.
        this.mOptions.put("spanContext", SpanContextCodec.serialize(this.mTracing.getSpan().context()));
        this.mJsonInitData = obj;
        // The repository is reconfigured on each call with the latest url, options and force flag
        // before a new listener is submitted; the result arrives through requestSuccessImpl or
        // requestFailImpl.
        this.mRepertory.setUrl(str2);
        this.mRepertory.setOptions(this.mOptions);
        this.mRepertory.setForceFresh(z);
        this.mRepertory.submitRequest(new ProtocolRequestListener());
    }

    /**
     * Copies the stored protocol's pageLifecycleId into the PageContext as its page id, skipping a
     * null protocol, an empty id or a non-PageContext; getPageLifecycleId reads this value back.
     */
    private synchronized void updatePageLifecycleId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            iSurgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        if (this.mLayoutProtocolDo != null && !TextUtils.isEmpty(this.mLayoutProtocolDo.pageLifecycleId)) {
            Context context = this.mContext;
            if (context instanceof PageContext) {
                ((PageContext) context).setPageId(this.mLayoutProtocolDo.pageLifecycleId);
            }
        }
    }

    /**
     * Unlike updatePageLifecycleId it does not check the protocol for null before calling
     * getPageId, so callers pass a non-null one.
     */
    private void updateProtocolPageId(LayoutProtocolDO layoutProtocolDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, layoutProtocolDO});
            return;
        }
        Context context = this.mContext;
        if (context instanceof PageContext) {
            ((PageContext) context).setProtocolPageId(layoutProtocolDO.getPageId());
        }
    }

    /**
     * Public and non-final, so a subclass may return another renderer; the default passes the
     * protocol and this instance to RendererFactory.
     */
    public IRenderer createRender(LayoutProtocolDO layoutProtocolDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            return (IRenderer) iSurgeon.surgeon$dispatch("20", new Object[]{this, layoutProtocolDO});
        }
        return RendererFactory.createRenderer(layoutProtocolDO, this);
    }

    /**
     * Called from the constructor when no repository is supplied, so an override runs before a
     * subclass's own field initializers have run.
     */
    public IRepertory createRepertory() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            return (IRepertory) iSurgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return new LayoutProtocolDataSource(this.mUrl, this.mOptions);
    }

    public String getContainerType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "24")) {
            return (String) iSurgeon.surgeon$dispatch("24", new Object[]{this});
        }
        return this.mContainerType;
    }

    public Context getContext() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "27")) {
            return (Context) iSurgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return this.mContext;
    }

    public Converter.Factory getConverterFactory() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            return (Converter.Factory) iSurgeon.surgeon$dispatch("22", new Object[]{this});
        }
        return this.mConverterFactory;
    }

    public Object getJsonInitData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "30")) {
            return iSurgeon.surgeon$dispatch("30", new Object[]{this});
        }
        return this.mJsonInitData;
    }

    public LayoutProtocolDO getLayoutProtocolDo() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "29")) {
            return (LayoutProtocolDO) iSurgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return this.mLayoutProtocolDo;
    }

    /**
     * Reads the track key from the PageContext options; returns an empty string for other contexts
     * or missing options, and whatever the map's get returns when the key is absent.
     */
    public String getNetworkTrackUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (String) iSurgeon.surgeon$dispatch("13", new Object[]{this});
        }
        Context context = this.mContext;
        if ((context instanceof PageContext) && ((PageContext) context).getOption() != null) {
            return ((PageContext) this.mContext).getOption().get("NetRequest-Track-Key");
        }
        return "";
    }

    public Map<String, String> getOptions() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "25")) {
            return (Map) iSurgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return this.mOptions;
    }

    public IPageComponentFactory getPageComponentFactory() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "35")) {
            return (IPageComponentFactory) iSurgeon.surgeon$dispatch("35", new Object[]{this});
        }
        return this.mPageComponentFactory;
    }

    /**
     * Reads back the page id that updatePageLifecycleId stored; an empty string outside a
     * PageContext.
     */
    public synchronized String getPageLifecycleId() {
        ISurgeon iSurgeon = $surgeonFlag;
        boolean support = InstrumentAPI.support(iSurgeon, "16");
        if (support) {
            return (String) iSurgeon.surgeon$dispatch("16", new Object[]{this});
        } else if (this.mContext instanceof PageContext) {
            return ((PageContext) this.mContext).getPageId();
        } else {
            return "";
        }
    }

    public ICTRenderListener getRenderListener() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "26")) {
            return (ICTRenderListener) iSurgeon.surgeon$dispatch("26", new Object[]{this});
        }
        return this.mRenderListener;
    }

    public IRenderer getRenderer() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "28")) {
            return (IRenderer) iSurgeon.surgeon$dispatch("28", new Object[]{this});
        }
        return this.renderer;
    }

    public Fragment getRootFragment() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "34")) {
            return (Fragment) iSurgeon.surgeon$dispatch("34", new Object[]{this});
        }
        return this.mRootFragment;
    }

    /**
     * Prefers the sceneName query parameter of mUrl and falls back to the whole url when that
     * parameter is missing; a null or empty mUrl is returned unchanged. Example: a url with
     * sceneName=home yields home, one without that parameter yields the url itself.
     */
    public String getSceneName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "39")) {
            return (String) iSurgeon.surgeon$dispatch("39", new Object[]{this});
        } else if (TextUtils.isEmpty(this.mUrl)) {
            return this.mUrl;
        } else {
            String queryParameter = Uri.parse(this.mUrl).getQueryParameter("sceneName");
            return TextUtils.isEmpty(queryParameter) ? this.mUrl : queryParameter;
        }
    }

    public CyberTTracing getTracing() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (CyberTTracing) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.mTracing;
    }

    public String getUrl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "38")) {
            return (String) iSurgeon.surgeon$dispatch("38", new Object[]{this});
        }
        return this.mUrl;
    }

    /**
     * Builds the tracing span only once; later calls leave an existing mTracing untouched.
     */
    public void initOpenTracing(PageContext pageContext) {
        SpanContext spanContext;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, pageContext});
        } else if (this.mTracing == null) {
            this.mTracing = new CyberTTracingImpl();
            String str;
            // span context passed in the page options takes precedence over the render url
            if (pageContext != null && pageContext.getOption() != null && pageContext.getOption().containsKey("spanContext")
                    && !TextUtils.isEmpty(str = pageContext.getOption().get("spanContext"))) {
                spanContext = SpanContextCodec.deserialize(str);
            } else {
                spanContext = null;
            }
            // Second source: the spanContext query parameter of the page's render url, consulted
            // only when the page options gave no span context.
            if (spanContext == null && pageContext != null && !TextUtils.isEmpty(pageContext.getRenderUrl())) {
                String queryParameter = Uri.parse(pageContext.getRenderUrl()).getQueryParameter("spanContext");
                if (!TextUtils.isEmpty(queryParameter)) {
                    spanContext = SpanContextCodec.deserialize(queryParameter);
                }
            }
            // Last source: the span cached for the current top activity; if that is absent too,
            // the span starts with a null parent context.
            if (spanContext == null) {
                FalcoSpanWrapper spanByActivity = ActivitySpanCache.getInstance().getSpanByActivity(ApmFacade.getTopActivity());
                if (spanByActivity != null) {
                    spanContext = spanByActivity.context();
                }
            }
            this.mTracing.initSpan("", spanContext);
        }
    }

    public void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "41")) {
            iSurgeon.surgeon$dispatch("41", new Object[]{this});
            return;
        }
        // Clearing the listener first means any later exception callback finds no listener, before
        // the renderer is destroyed and the event bus is left.
        this.mRenderListener = null;
        IRenderer iRenderer = this.renderer;
        if (iRenderer != null) {
            iRenderer.destroy();
        }
        EventBus eventBus = this.mEventBus;
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        // Ends tracing under the PageContext's scene name, or under the container type (page) when
        // that name is empty or the context is not a PageContext.
        if (this.mTracing != null) {
            String str = "";
            Context context = this.mContext;
            if (context != null && (context instanceof PageContext)) {
                str = ((PageContext) context).getSceneName();
            }
            CyberTTracing cyberTTracing = this.mTracing;
            if (TextUtils.isEmpty(str)) {
                str = this.mContainerType;
            }
            cyberTTracing.trackEnd(str);
        }
    }

    /**
     * Receives CommonAssembleEvent from the page's event bus on the main thread; each branch logs
     * the action on the span and finishes the ListComponentData stage.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent commonAssembleEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "40")) {
            iSurgeon.surgeon$dispatch("40", new Object[]{this, commonAssembleEvent});
            return;
        }
        switch (commonAssembleEvent.getAction()) {
            case ON_DATA_LOAD:
                Object data = commonAssembleEvent.getData();
                this.mTracing.getSpan().releaseLog("ON_DATA_LOAD");
                // Without data or a callback the stage finishes with a data-is-null note and the
                // important-node end is not tracked.
                if (data == null || this.mListComponentDataCallback == null) {
                    this.mTracing.getSpan().customStage("ListComponentData").finish(null, "data is null");
                    return;
                }
                this.mListComponentDataCallback.onData(data);
                this.mTracing.getSpan().customStage("ListComponentData").finish(null);
                // Only a delivered first load marks the important node as ended; load-more and
                // other actions do not.
                this.mTracing.trackImportantNodeEnd();
                return;
            case ON_DATA_LOAD_MORE:
                this.mTracing.getSpan().releaseLog("ON_DATA_LOAD_MORE");
                this.mTracing.getSpan().customStage("ListComponentData").finish(null);
                return;
            default:
                this.mTracing.getSpan().releaseLog(commonAssembleEvent.getAction().toString());
                this.mTracing.getSpan().customStage("ListComponentData").finish(null);
                return;
        }
    }

    /**
     * Works like requestSuccessImpl for a protocol supplied by the caller, but the empty-protocol
     * case only reports and notifies, then continues, and a new AbstractRenderer is started on a
     * high-priority thread.
     */
    public void preRender(@NonNull LayoutProtocolDO layoutProtocolDO, Map<String, String> map, @NonNull Object obj, String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, layoutProtocolDO, map, obj, str});
            return;
        }
        // Replaces the options map with the caller's and marks the page name as local.
        this.mOptions = map;
        this.mJsonInitData = obj;
        this.mPageName = "local";
        this.mUrl = str;
        this.mLayoutProtocolDo = layoutProtocolDO;
        updatePageLifecycleId();
        updateProtocolPageId(this.mLayoutProtocolDo);
        if (isComponentEmpty(layoutProtocolDO)) {
            ErrorReporter.report(this.mPageName, CTErrorCode.CT_PROTOCOL_EMPTY.getErrorCode(), CTErrorCode.CT_PROTOCOL_EMPTY.getErrorMsg());
            ICTRenderListener iCTRenderListener = this.mRenderListener;
            if (iCTRenderListener != null) {
                iCTRenderListener.onException(this, "-101", "layout protocol is empty");
            }
        }
        CybertronManager.getMonitor().onPageRequestSuccess(SystemClock.elapsedRealtime(), this.mLayoutProtocolDo.getPageId());
        if (this.renderer == null) {
            IRenderer createRender = createRender(layoutProtocolDO);
            this.renderer = createRender;
            // An AbstractRenderer gets renderInHighPriorityThread; any other IRenderer falls back
            // to asyncRender.
            if (createRender instanceof AbstractRenderer) {
                ((AbstractRenderer) createRender).renderInHighPriorityThread();
            } else {
                createRender.asyncRender();
            }
        } else {
            this.renderer.reRender(layoutProtocolDO);
        }
    }

    /**
     * Repeats the last url request with the stored page name, url, options and init data, passing
     * the flag to the repository as its force-fresh setting. Because mOptions itself is passed as
     * the map, the lifecycle id and track key are written into it directly before putAll copies it
     * onto itself.
     */
    public void refresh(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        renderByUrlInternal(this.mPageName, this.mUrl, this.mOptions, this.mJsonInitData, z);
    }

    public void refreshComponent(RocComponent rocComponent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, rocComponent});
            return;
        }
        // Does nothing until the first protocol has created a renderer.
        IRenderer iRenderer = this.renderer;
        if (iRenderer != null) {
            iRenderer.refreshComponent(rocComponent);
        }
    }

    public void refreshComponents() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Does nothing until the first protocol has created a renderer.
        IRenderer iRenderer = this.renderer;
        if (iRenderer != null) {
            iRenderer.refreshComponents();
        }
    }

    public void registerRenderListener(ICTRenderListener iCTRenderListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, iCTRenderListener});
            return;
        }
        // Only one listener is held; a new registration replaces the previous one.
        this.mRenderListener = iCTRenderListener;
    }

    /**
     * Parses the JSON string into a protocol and goes straight to requestSuccessImpl without a
     * repository request; an empty string is ignored.
     */
    public void render(@NonNull String str, Map<String, String> map, @NonNull Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str, map, obj});
        } else if (!TextUtils.isEmpty(str)) {
            this.mOptions = map;
            this.mJsonInitData = obj;
            this.mPageName = "local";
            // A fixed local url whose sceneName query parameter is local, so getSceneName reports
            // local for this page.
            this.mUrl = "https://local.example/page/local.html?sceneName=local";
            requestSuccessImpl(JSON.parseObject(str, LayoutProtocolDO.class));
        }
    }

    public void renderByUrl(String str, String str2, Map<String, String> map, Object obj) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, str, str2, map, obj});
            return;
        }
        renderByUrlInternal(str, str2, map, obj);
    }

    /**
     * Same as render, but keeps the caller's page name and url and flags the parsed protocol as a
     * render-cache result before handing it to requestSuccessImpl.
     */
    public void renderCache(@NonNull String str, Map<String, String> map, @NonNull Object obj, String str2, String str3) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, str, map, obj, str2, str3});
        } else if (!TextUtils.isEmpty(str)) {
            this.mOptions = map;
            this.mJsonInitData = obj;
            this.mPageName = str2;
            this.mUrl = str3;
            LayoutProtocolDO layoutProtocolDO = JSON.parseObject(str, LayoutProtocolDO.class);
            layoutProtocolDO.setRenderCache(true);
            requestSuccessImpl(layoutProtocolDO);
        }
    }

    public void requestFailImpl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        ICTRenderListener iCTRenderListener = this.mRenderListener;
        if (iCTRenderListener != null) {
            // The listener gets code -102 before the API error is reported under the scene name.
            iCTRenderListener.onException(this, "-102", "get layout protocol fail");
        }
        ErrorReporter.report(getSceneName(), CTErrorCode.CT_PROTOCOL_API_ERROR.getErrorCode(), CTErrorCode.CT_PROTOCOL_API_ERROR.getErrorMsg());
    }

    public void requestStartImpl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this});
        }
    }

    /**
     * Returns false, after reporting and notifying -101, when the protocol has no components; the
     * stored protocol and page ids are still updated in that case. Otherwise it starts or
     * re-renders and returns true.
     */
    public boolean requestSuccessImpl(LayoutProtocolDO layoutProtocolDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("19", new Object[]{this, layoutProtocolDO})).booleanValue();
        }
        // Stored before the page ids are updated because updatePageLifecycleId reads
        // mLayoutProtocolDo rather than the argument.
        this.mLayoutProtocolDo = layoutProtocolDO;
        updatePageLifecycleId();
        updateProtocolPageId(layoutProtocolDO);
        if (isComponentEmpty(layoutProtocolDO)) {
            ErrorReporter.report(this.mPageName, CTErrorCode.CT_PROTOCOL_EMPTY.getErrorCode(), CTErrorCode.CT_PROTOCOL_EMPTY.getErrorMsg());
            ICTRenderListener iCTRenderListener = this.mRenderListener;
            if (iCTRenderListener != null) {
                iCTRenderListener.onException(this, "-101", "layout protocol is empty");
            }
            return false;
        }
        CybertronManager.getMonitor().onPageRequestSuccess(SystemClock.elapsedRealtime(), layoutProtocolDO.getPageId());
        if (this.renderer == null) {
            this.mTracing.trackCreateRenderFromProtocol();
            // Renderer creation time is measured with elapsedRealtime and sent to the monitor with
            // the page id: a start at 1000 ms and an end at 1012 ms record 12.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            this.renderer = createRender(layoutProtocolDO);
            CybertronManager.getMonitor().trackCreateRenderFromProtocol(layoutProtocolDO.getPageId(), SystemClock.elapsedRealtime() - elapsedRealtime);
            this.renderer.asyncRender();
        } else {
            this.renderer.reRender(layoutProtocolDO);
        }
        return true;
    }

    public void setConverterFactory(Converter.Factory factory) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            iSurgeon.surgeon$dispatch("23", new Object[]{this, factory});
            return;
        }
        this.mConverterFactory = factory;
    }

    public void setJsonInitData(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "31")) {
            iSurgeon.surgeon$dispatch("31", new Object[]{this, str});
            return;
        }
        // Stores a String, although the field and the render methods accept any object.
        this.mJsonInitData = str;
    }

    public void setListComponentDataListener(ListComponentDataCallback listComponentDataCallback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "33")) {
            iSurgeon.surgeon$dispatch("33", new Object[]{this, listComponentDataCallback});
            return;
        }
        // A null callback makes later ON_DATA_LOAD events finish their stage with a data-is-null
        // note.
        this.mListComponentDataCallback = listComponentDataCallback;
    }

    public void setPageComponentFactory(IPageComponentFactory iPageComponentFactory) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "36")) {
            iSurgeon.surgeon$dispatch("36", new Object[]{this, iPageComponentFactory});
            return;
        }
        this.mPageComponentFactory = iPageComponentFactory;
    }

    public void setRootFragment(Fragment fragment) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "32")) {
            iSurgeon.surgeon$dispatch("32", new Object[]{this, fragment});
            return;
        }
        // Also pushes the fragment to every TabListComponent in the adapter of a ListPageRenderer,
        // so components built before this call receive it too; with no renderer, another renderer
        // type or no adapter, only the field is set.
        this.mRootFragment = fragment;
        IRenderer iRenderer = this.renderer;
        if (iRenderer instanceof ListPageRenderer) {
            RocBaseAdapter adapter = ((ListPageRenderer) iRenderer).getAdapter();
            if (adapter != null) {
                for (RocUIComponent rocUIComponent : adapter.getData()) {
                    if (rocUIComponent instanceof TabListComponent) {
                        ((TabListComponent) rocUIComponent).setParentFragment(fragment);
                    }
                }
            }
        }
    }

    public void setUrl(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "37")) {
            iSurgeon.surgeon$dispatch("37", new Object[]{this, str});
            return;
        }
        // Only the field changes; the repository keeps its old url until the next
        // renderByUrlInternal call.
        this.mUrl = str;
    }
}
