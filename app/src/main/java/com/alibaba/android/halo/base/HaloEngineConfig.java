/*
 * Mutable holder for everything a HaloEngine is set up with: context, container, business info,
 * callback, network adapter, theme, flags, custom managers and modules, plus registries of PelriTo
 * widgets, event handlers, data parsers, event subscribers, native factories and hook lists. Every
 * setter and register method returns this, so calls chain. Fields are package-private, so code in
 * the same package reads them directly, as BaseViewManager does with theme. Nothing is validated,
 * and the only default filled in is the context taken from the container.
 */
package com.alibaba.android.halo.base;

import android.content.Context;
import android.util.LongSparseArray;

import com.alibaba.android.fancy.ultron.UltronComponentModel;
import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.data.HaloParseModule;
import com.alibaba.android.halo.base.data.HaloSubmitModule;
import com.alibaba.android.halo.base.delegate.Component;
import com.alibaba.android.halo.base.event.base.BaseEventHandler;
import com.alibaba.android.halo.base.event.base.BaseSubscriber;
import com.alibaba.android.halo.base.event.base.ISubscriberBuilder;
import com.alibaba.android.halo.base.hook.IComponentHook;
import com.alibaba.android.halo.base.hook.IHaloPopupLifecycleHook;
import com.alibaba.android.halo.base.hook.INetworkRequestHook;
import com.alibaba.android.halo.base.hook.IReqDataBuilderHook;
import com.alibaba.android.halo.base.hook.IRspDataBuilderHook;
import com.alibaba.android.halo.base.monitor.AlarmMonitor;
import com.alibaba.android.halo.base.plugin.HaloNetworkAdapter;
import com.alibaba.android.halo.base.track.HaloBusinessInfo;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HaloEngineConfig {
    Context context;
    AlarmMonitor alarmMonitor;
    HaloUltronContainer haloUltronContainer;
    HaloBusinessInfo haloBusinessInfo;
    HaloEngineCallback engineCallback;
    // PelriTo Module
    final LongSparseArray<DXWidgetNode> dxWidgets = new LongSparseArray<>();
    final LongSparseArray<DXAbsEventHandler> dxEventHandlers = new LongSparseArray<>();
    final LongSparseArray<IDXDataParser> dxDataParsers = new LongSparseArray<>();

    // Event Module
    final HashMap<String, Class<? extends BaseSubscriber>> subscribers = new HashMap<>();
    final HashMap<String, ISubscriberBuilder> subscriberBuilders = new HashMap<>();

    // 是否支持gzip压缩
    boolean isGZip;
    boolean dxBindFromFields;
    // Native Module
    final List<Component.ComponentFactory> factoryList = new ArrayList<>();
    // 数据获取模块
    HaloNetworkAdapter haloNetworkAdapter;
    // Halo Theme
    String theme;

    // Halo Scene
    BaseViewManager viewManager;
    BaseDataManager dataManager;
    BaseEventHandler eventHandler;
    HaloSubmitModule submitModule;
    HaloParseModule parseModule;

    public HaloEngineConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Takes the container's context only if none was set yet: a later setContext still overrides
     * it, and an earlier setContext is kept. A null container throws NullPointerException only
     * when context is still null.
     */
    public HaloEngineConfig setHaloUltronContainer(HaloUltronContainer container) {
        this.haloUltronContainer = container;
        if (context == null) {
            context = haloUltronContainer.getContext();
        }
        return this;
    }

    public HaloEngineConfig setHaloBusinessInfo(HaloBusinessInfo haloBusinessInfo) {
        this.haloBusinessInfo = haloBusinessInfo;
        return this;
    }

    public HaloEngineConfig setEngineCallback(HaloEngineCallback callback) {
        this.engineCallback = callback;
        return this;
    }

    public HaloEngineConfig registerPelriToWidget(long id, DXWidgetNode widgetNode) {
        dxWidgets.append(id, widgetNode);
        return this;
    }

    /**
     * Copies each key-value pair into dxWidgets in index order; the source array itself is not
     * stored.
     */
    public HaloEngineConfig registerPelriToWidgets(LongSparseArray<DXWidgetNode> widgetNodes) {
        int size = widgetNodes.size();
        for (int i = 0; i < size; i++) {
            long key = widgetNodes.keyAt(i);
            DXWidgetNode value = widgetNodes.valueAt(i);
            dxWidgets.append(key, value);
        }
        return this;
    }

    public HaloEngineConfig registerPelriToEventHandler(long id, DXAbsEventHandler eventHandler) {
        dxEventHandlers.append(id, eventHandler);
        return this;
    }


    /**
     * String ids are turned into long keys with DXHashUtil.hash, so registering by a name or by
     * its hash fills the same slot.
     */
    public HaloEngineConfig registerPelriToEventHandler(String id, DXAbsEventHandler eventHandler) {
        dxEventHandlers.append(DXHashUtil.hash(id), eventHandler);
        return this;
    }

    public HaloEngineConfig registerPelriToEventHandlers(LongSparseArray<DXAbsEventHandler> eventHandlers) {
        int size = eventHandlers.size();
        for (int i = 0; i < size; i++) {
            long key = eventHandlers.keyAt(i);
            DXAbsEventHandler value = eventHandlers.valueAt(i);
            dxEventHandlers.append(key, value);
        }
        return this;
    }

    /**
     * Uses the same string hashing as the event-handler overload.
     */
    public HaloEngineConfig registerPelriToParser(String id, IDXDataParser dataParser) {
        dxDataParsers.append(DXHashUtil.hash(id), dataParser);
        return this;
    }

    public HaloEngineConfig registerPelriToParser(long id, IDXDataParser dataParser) {
        dxDataParsers.append(id, dataParser);
        return this;
    }

    public HaloEngineConfig registerPelriToParsers(LongSparseArray<IDXDataParser> dataParsers) {
        int size = dataParsers.size();
        for (int i = 0; i < size; i++) {
            long key = dataParsers.keyAt(i);
            IDXDataParser value = dataParsers.valueAt(i);
            dxDataParsers.append(key, value);
        }
        return this;
    }

    /**
     * The type bound only limits clazz to BaseSubscriber subclasses; the class is stored, not
     * instantiated.
     */
    public <T extends Class<? extends BaseSubscriber>> HaloEngineConfig registerEventSubscriber(String id, T clazz) {
        subscribers.put(id, clazz);
        return this;
    }

    public HaloEngineConfig registerEventSubscribers(HashMap<String, Class<? extends BaseSubscriber>> subscribers) {
        this.subscribers.putAll(subscribers);
        return this;
    }

    public HaloEngineConfig registerEventSubscriber(String id, ISubscriberBuilder subscriberBuilder) {
        subscriberBuilders.put(id, subscriberBuilder);
        return this;
    }

    /**
     * Factories go into a list, not a map, so registering the same factory twice keeps both
     * entries. The raw list type lets factories for different model types share it.
     */
    public <VM extends UltronComponentModel> HaloEngineConfig registerNativeComponentFactory(Component.ComponentFactory<VM> factory) {
        factoryList.add(factory);
        return this;
    }

    /**
     * A null list makes addAll throw NullPointerException.
     */
    public <VM extends UltronComponentModel> HaloEngineConfig registerNativeComponentFactories (List<Component.ComponentFactory<VM>> list) {
        factoryList.addAll(list);
        return this;
    }

    public HaloEngineConfig setHaloNetworkAdapter(HaloNetworkAdapter adapter) {
        this.haloNetworkAdapter = adapter;
        return this;
    }

    public HaloEngineConfig setGZip(boolean gzip) {
        this.isGZip = gzip;
        return this;
    }

    /**
     * BaseViewManager reads this field once, during setup, so set it before the engine is set up.
     */
    public HaloEngineConfig setTheme(String theme) {
        this.theme = theme;
        return this;
    }

    public HaloEngineConfig setDxBindFromFields(boolean dxBindFromFields) {
        this.dxBindFromFields = dxBindFromFields;
        return this;
    }

    public boolean isGZip() {
        return isGZip;
    }


    public boolean isDxBindFromFields() {
        return dxBindFromFields;
    }

    public String getTheme() {
        return theme;
    }

    /**
     * These scene setters store the instance exactly as given; passing null leaves the field null.
     */
    public HaloEngineConfig setViewManager(BaseViewManager viewManager) {
        this.viewManager = viewManager;
        return this;
    }

    public HaloEngineConfig setDataManager(BaseDataManager dataManager) {
        this.dataManager = dataManager;
        return this;
    }

    public HaloEngineConfig setEventHandler(BaseEventHandler eventHandler) {
        this.eventHandler = eventHandler;
        return this;
    }


    public HaloEngineConfig setSubmitModule(HaloSubmitModule submitModule) {
        this.submitModule = submitModule;
        return this;
    }

    public HaloEngineConfig setParseModule(HaloParseModule parseModule) {
        this.parseModule = parseModule;
        return this;
    }

    /**
     * The hook lists keep insertion order and accept duplicates. Their getters return the live
     * lists, so changes made through a getter change this config.
     */
    final ArrayList<IReqDataBuilderHook> reqDataBuilderHooks = new ArrayList<>();
    public HaloEngineConfig addReqDataBuilderHook(IReqDataBuilderHook hook) {
        reqDataBuilderHooks.add(hook);
        return this;
    }

    public ArrayList<IReqDataBuilderHook> getReqDataBuilderHook () {
        return reqDataBuilderHooks;
    }

    final ArrayList<INetworkRequestHook> networkRequestHooks = new ArrayList<>();
    public HaloEngineConfig addNetworkRequestHook(INetworkRequestHook hook) {
        networkRequestHooks.add(hook);
        return this;
    }

    public ArrayList<INetworkRequestHook> getNetworkRequestHooks () {
        return networkRequestHooks;
    }

    final ArrayList<IRspDataBuilderHook> rspDataBuilderHooks = new ArrayList<>();
    public HaloEngineConfig addRspDataBuilderHook(IRspDataBuilderHook hook) {
        rspDataBuilderHooks.add(hook);
        return this;
    }

    public ArrayList<IRspDataBuilderHook> getRspDataBuilderHooks() {
        return rspDataBuilderHooks;
    }


    final ArrayList<IComponentHook> componentHooks = new ArrayList<>();
    public HaloEngineConfig addComponentHook(IComponentHook hook) {
        componentHooks.add(hook);
        return this;
    }

    public ArrayList<IComponentHook> getComponentHooks() {
        return componentHooks;
    }

    final ArrayList<IHaloPopupLifecycleHook> haloPopupLifecycleHooks = new ArrayList<>();
    public HaloEngineConfig addHaloPopupLifecycleHook(IHaloPopupLifecycleHook hook) {
        haloPopupLifecycleHooks.add(hook);
        return this;
    }

    public ArrayList<IHaloPopupLifecycleHook> getHaloPopupLifecycleHooks() {
        return haloPopupLifecycleHooks;
    }

    public HaloSubmitModule getSubmitModule() {
        return submitModule;
    }

    public HaloEngineConfig setAlarmMonitor(AlarmMonitor monitor) {
        this.alarmMonitor = monitor;
        return this;
    }
}
