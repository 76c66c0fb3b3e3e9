/*
 * Acts as a single front over three parts: the data manager, the view manager and the event
 * handler. It also forwards page callbacks to the config's engine callback when one is set. The
 * required order is `initialize` once, then the constructor, then `setup`, and only after that any
 * other method, because the manager fields and the config are assigned only in `setup`. Most
 * public methods forward their arguments unchanged. Rendering, component lookup, submit and async
 * go to the data manager. Views, PelriTo registration and popups go to the view manager. Events
 * and subscribers go to the event handler.
 */
package com.alibaba.android.halo.base;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.delegate.Component;
import com.alibaba.android.halo.base.event.base.BaseEventHandler;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.IEventHandler;
import com.alibaba.android.halo.base.event.base.ISubscriberBuilder;
import com.alibaba.android.halo.base.hook.IComponentHook;
import com.alibaba.android.halo.base.hook.INetworkRequestHook;
import com.alibaba.android.halo.base.hook.IReqDataBuilderHook;
import com.alibaba.android.halo.base.hook.IRspDataBuilderHook;
import com.alibaba.android.halo.base.monitor.AlarmMonitor;
import com.alibaba.android.halo.base.popup.HaloPopupEngine;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.alibaba.android.halo.base.popup.PopupWindowConfig;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.android.halo.base.track.HaloBusinessInfo;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.android.halo.base.event.base.BaseSubscriber;

/**
 * Halo引擎，同时管理Event和Component数据
 */
public class HaloEngine implements LifecycleObserver, IViewManager, IDataManager, IEventHandler {
    /**
     * Static, so it is shared by every engine in the process. A later `initialize` call replaces
     * it for all engines, including ones already built. The constructor reads it only to check
     * that it is non-null.
     */
    private static HaloEngineGlobalConfig globalConfig;

    // Lifecycle state: 0 none, 2 resume
    public int lifecycleState = 0;

    /**
     * Null until `setup` runs. `callback()` checks for that null, but the plain getters below do
     * not, so calling them before `setup` throws a NullPointerException.
     */
    HaloEngineConfig haloEngineConfig;
    /**
     * Each of these four fields comes from the config when the config supplies one, and is
     * otherwise a new default instance made in `setup`.
     */
    private BaseViewManager viewManager;
    private BaseDataManager dataManager;
    private BaseEventHandler eventHandler;
    private AlarmMonitor alarmMonitor;
    /**
     * Only stored and returned here. Nothing in this class reads it, so its meaning comes from
     * whoever sets it.
     */
    private Pair<IDMComponent, IDMEvent> popupWindowTrigger;

    /**
     * Sets the settings shared by every engine. It must run once before the first engine is made.
     */
    public static void initialize(HaloEngineGlobalConfig config) {
        // Nothing stops a second call. It simply overwrites the shared config, and a null argument
        // makes every later constructor throw.
        globalConfig = config;
    }

    /**
     * Returns null until `initialize` has been called.
     */
    public static HaloEngineGlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public HaloEngine() {
        // This null check is the only guard in the constructor. The engine is not usable until
        // `setup` is called separately.
        if (globalConfig == null) {
            throw new NullPointerException("HaloEngine 未初始化，call HaloEngine.initialize(HaloEngineGlobalConfig) first");
        }
    }

    /**
     * Builds the engine from its config: the data manager first (it makes the DMContext the
     * container shows), then the view manager and the event handler, and then the config's own
     * PelriTo extensions, native factories and subscribers. The managers the config gives replace
     * the default ones.
     */
    public void setup(@NonNull HaloEngineConfig config) {
        this.haloEngineConfig = config;
        // The alarm monitor is set up first, with this engine and the business info, so it exists
        // before any manager.
        this.alarmMonitor = config.alarmMonitor != null ? config.alarmMonitor : new AlarmMonitor();
        this.alarmMonitor.setUp(this, config.haloBusinessInfo);
        this.dataManager = config.dataManager != null ? config.dataManager : new BaseDataManager();
        this.viewManager = config.viewManager != null ? config.viewManager : new BaseViewManager();
        this.eventHandler = config.eventHandler != null ? config.eventHandler : new BaseEventHandler();
        // All three managers are assigned before any of their `setup` calls. A manager that
        // reaches another one through this engine's getters during `setup` therefore finds it
        // non-null.
        dataManager.setup(this);
        viewManager.setup(this);
        eventHandler.setup(this);

        // The PelriTo widgets, event handlers and parsers are registered through the view manager,
        // so these loops must come after `viewManager.setup`. Entries are read by index with
        // `keyAt` and `valueAt`.
        for (int i = 0; i < config.dxWidgets.size(); i++) {
            registerPelriToWidget(config.dxWidgets.keyAt(i), config.dxWidgets.valueAt(i));
        }
        for (int i = 0; i < config.dxEventHandlers.size(); i++) {
            registerPelriToEventHandler(config.dxEventHandlers.keyAt(i), config.dxEventHandlers.valueAt(i));
        }
        for (int i = 0; i < config.dxDataParsers.size(); i++) {
            registerPelriToParser(config.dxDataParsers.keyAt(i), config.dxDataParsers.valueAt(i));
        }
        // Factories are registered in the order of the config list.
        for (Component.ComponentFactory factory : config.factoryList) {
            registerNativeComponentFactory(factory);
        }
        // Class-based subscribers are registered before builder-based ones. If an event key
        // appears in both maps, the event handler receives the builder registration second.
        for (Map.Entry<String, Class<? extends BaseSubscriber>> entry : config.subscribers.entrySet()) {
            registerEventSubscriber(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, ISubscriberBuilder> entry : config.subscriberBuilders.entrySet()) {
            registerEventSubscriber(entry.getKey(), entry.getValue());
        }

        // Only a context that is a LifecycleOwner gets lifecycle callbacks. For any other context,
        // `lifecycleState` stays 0, and `onDestroy` runs only if someone calls it directly. In
        // that case the popup is not closed and the page-disappear event is not committed
        // automatically.
        if (config.context instanceof LifecycleOwner) {
            ((LifecycleOwner) config.context).getLifecycle().addObserver(this);
        }
        // Committed last, after all registration. It pairs with `commitPageDisAppear` in
        // `onDestroy`.
        alarmMonitor.commitPageAppear();
    }

    public Context getContext() {
        return haloEngineConfig.context;
    }

    public HaloUltronContainer getHaloContainer() {
        return haloEngineConfig.haloUltronContainer;
    }

    public HaloBusinessInfo getHaloBusinessInfo() {
        return haloEngineConfig.haloBusinessInfo;
    }

    public AlarmMonitor getAlarmMonitor() {
        return alarmMonitor;
    }

    /**
     * Delegates on every call, so it returns whatever context the data manager holds at that
     * moment rather than a value saved here.
     */
    public DMContext getDmContext() {
        return dataManager.getDmContext();
    }

    public BaseEventHandler getEventHandler() {
        return eventHandler;
    }

    public BaseViewManager getViewManager() {
        return viewManager;
    }

    public BaseDataManager getDataManager() {
        return dataManager;
    }

    /**
     * The four hook getters return the config's lists directly. Nothing is copied in this class.
     */
    public ArrayList<IReqDataBuilderHook> getReqDataBuilderHooks() {
        return haloEngineConfig.getReqDataBuilderHook();
    }

    public ArrayList<INetworkRequestHook> getNetworkRequestHooks() {
        return haloEngineConfig.getNetworkRequestHooks();
    }

    public ArrayList<IRspDataBuilderHook> getRspDataBuilderHooks() {
        return haloEngineConfig.getRspDataBuilderHooks();
    }

    public ArrayList<IComponentHook> getComponentHooks() {
        return haloEngineConfig.getComponentHooks();
    }

    public void setPopupWindowTrigger(Pair<IDMComponent, IDMEvent> popupWindowTrigger) {
        this.popupWindowTrigger = popupWindowTrigger;
    }

    public Pair<IDMComponent, IDMEvent> getPopupWindowTrigger() {
        return popupWindowTrigger;
    }

    // ------------ Engine callback ---------------

    private HaloEngineCallback callback() {
        // Null-safe before `setup`, so every callback forwarder below does nothing until a config
        // is set.
        return haloEngineConfig == null ? null : haloEngineConfig.engineCallback;
    }

    /**
     * Loading and hiding share one callback method and differ only in the boolean: true shows,
     * false hides.
     */
    public void showLoading() {
        if (callback() != null) {
            callback().onShowLoading(this, true);
        }
    }

    public void hideLoading() {
        if (callback() != null) {
            callback().onShowLoading(this, false);
        }
    }

    public void showErrorPage(String bizErrorCode, String bizErrorMessage) {
        if (callback() != null) {
            callback().onShowErrorPage(this, bizErrorCode, bizErrorMessage);
        }
    }

    /**
     * Pull-to-refresh. Without a callback the page is rendered again, as the default callback does.
     */
    public void onRefresh() {
        if (callback() != null) {
            callback().onRefresh(this);
        } else {
            render();
        }
    }

    /**
     * Unlike `onRefresh`, there is no fallback here. Without a callback, load-more does nothing.
     */
    public void onLoadMore() {
        if (callback() != null) {
            callback().onLoadMore(this);
        }
    }

    /**
     * The engine parameter is passed on as given rather than replaced with `this`, so a caller may
     * report a result for a different engine.
     */
    public void onRenderSuccess(HaloEngine engine, HaloNetworkResponse response) {
        if (callback() != null) {
            callback().onRenderSuccess(engine, response);
        }
    }

    public void onRenderFailed(HaloEngine engine, HaloNetworkResponse response) {
        if (callback() != null) {
            callback().onRenderFailed(engine, response);
        }
    }

    /**
     * The async and submit forwarders also pass along the event that triggered the request, so the
     * callback can tell which action finished.
     */
    public void onAsyncSuccess(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {
        if (callback() != null) {
            callback().onAsyncSuccess(engine, response, event);
        }
    }

    public void onAsyncFailed(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {
        if (callback() != null) {
            callback().onAsyncFailed(engine, response, event);
        }
    }

    public void onSubmitSuccess(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {
        if (callback() != null) {
            callback().onSubmitSuccess(engine, response, event);
        }
    }

    public void onSubmitFailed(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {
        if (callback() != null) {
            callback().onSubmitFailed(engine, response, event);
        }
    }

    @Override
    public final <T extends Class<? extends BaseSubscriber>> void registerEventSubscriber(String subscriberEvent, T subscriberClass) {
        // Goes to the event handler chosen in `setup`, which may be a custom one from the config.
        eventHandler.registerEventSubscriber(subscriberEvent, subscriberClass);
    }

    @Override
    public final void registerEventSubscriber(String subscriberEvent, ISubscriberBuilder builder) {
        eventHandler.registerEventSubscriber(subscriberEvent, builder);
    }

    // ------------ LifecycleObserver ---------------

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // 2 means resumed. 0 is the starting value and means no lifecycle event has been seen.
        lifecycleState = 2;
    }

    /**
     * Pausing resets the state to 0, the same value as before any event. There is no separate
     * paused value, so paused and never-resumed look alike.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        lifecycleState = 0;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The state is reset first, then the popup is closed, and only after that is the
        // page-disappear event committed to the alarm monitor.
        lifecycleState = 0;
        closePopupWindow();
        alarmMonitor.commitPageDisAppear();
    }

    @Override
    public void clear() {
        // Only the data manager is cleared. Views and popups are not reset by this call; `reset`
        // and `resetPopup` do that.
        dataManager.clear();
    }

    @Override
    public final void registerNativeComponentFactory(@NonNull Component.ComponentFactory nativeComponentFactory) {
        viewManager.registerNativeComponentFactory(nativeComponentFactory);
    }

    @Override
    public final void hideComponent(@NonNull String componentId) {
        // Hiding and showing by id or by component object both go to the view manager. Resolving
        // an id to a component happens there, not here.
        viewManager.hideComponent(componentId);
    }

    @Override
    public final void showComponent(@NonNull String componentId) {
        viewManager.showComponent(componentId);
    }

    @Override
    public final void hideComponent(@NonNull IDMComponent component) {
        viewManager.hideComponent(component);
    }

    @Override
    public final void showComponent(@NonNull IDMComponent component) {
        viewManager.showComponent(component);
    }

    @Override
    public void render(@NonNull JSONObject params) {
        // All six render overloads forward to the data manager's matching overload without adding
        // defaults. The no-argument form is the one `onRefresh` falls back to.
        dataManager.render(params);
    }

    @Override
    public void render(@NonNull JSONObject components, boolean clearFirst) {
        dataManager.render(components, clearFirst);
    }

    @Override
    public void render(boolean clearFirst) {
        dataManager.render(clearFirst);
    }

    @Override
    public void render(HashMap<String, String> urlParams, RequestCallback callback) {
        dataManager.render(urlParams, callback);
    }

    @Override
    public void render(@NonNull HashMap<String, String> map, boolean feedMode) {
        dataManager.render(map, feedMode);
    }

    @Override
    public void render() {
        dataManager.render();
    }

    @Override
    public final void refresh() {
        // The refresh methods go to the view manager, whereas render goes to the data manager.
        // Refreshing redraws views but does not fetch data here.
        viewManager.refresh();
    }

    @Override
    public final void refreshComponent(@NonNull IDMComponent component) {
        viewManager.refreshComponent(component);
    }

    @Override
    public final void refreshComponents(@NonNull List<IDMComponent> components) {
        viewManager.refreshComponents(components);
    }

    @Override
    public final void refreshHeader() {
        viewManager.refreshHeader();
    }

    @Override
    public final void refreshBody() {
        viewManager.refreshBody();
    }

    @Override
    public final void refreshFooter() {
        viewManager.refreshFooter();
    }

    @Override
    public final void reset() {
        viewManager.reset();
    }

    @Override
    @NonNull
    public final PelriToEngineRouter getDXEngineRouter() {
        // Marked non-null by its annotation; the value comes straight from the view manager.
        return viewManager.getDXEngineRouter();
    }

    @Nullable
    @Override
    public final IDMComponent getComponent(@NonNull String id) {
        // May return null for an unknown id. `getComponentByType` carries no nullability
        // annotation, so its result should be checked as well.
        return dataManager.getComponent(id);
    }

    @Override
    public final DMComponent getComponentByType(@NonNull String type) {
        return dataManager.getComponentByType(type);
    }

    @Override
    @Nullable
    public final DMComponent getComponentByTag(@NonNull String tagKey) {
        return dataManager.getComponentByTag(tagKey);
    }

    @Override
    public void submit(@NonNull BaseEvent event) {
        // Submit is handled by the data manager, and its result arrives through the
        // `onSubmitSuccess` or `onSubmitFailed` forwarders above.
        dataManager.submit(event);
    }

    @Override
    public final void dispatchEvent(BaseEvent event) {
        // Events and global messages go to the event handler built or supplied in `setup`.
        eventHandler.dispatchEvent(event);
    }

    @Override
    public final void dispatchGlobalMsg(HashMap<String, Object> input) {
        eventHandler.dispatchGlobalMsg(input);
    }

    @Override
    public final void dispatchGlobalMsg(String eventType, HashMap<String, Object> fields) {
        eventHandler.dispatchGlobalMsg(eventType, fields);
    }

    @Override
    public void async(@NonNull IDMComponent component, @NonNull BaseEvent event) {
        // Each async overload passes its arguments to the same-shaped data manager overload. Any
        // defaults for `showDialog`, `reset` or the callback are applied there, not in this class.
        dataManager.async(component, event);
    }

    @Override
    public void async(@NonNull IDMComponent component, @NonNull BaseEvent event, boolean showDialog) {
        dataManager.async(component, event, showDialog);
    }

    @Override
    public void async(@NonNull IDMComponent component, @NonNull BaseEvent event, boolean showDialog, boolean reset) {
        dataManager.async(component, event, showDialog, reset);
    }

    @Override
    public void async(@NonNull IDMComponent component, @NonNull BaseEvent event, boolean showDialog, boolean reset, RequestCallback callback) {
        dataManager.async(component, event, showDialog, reset, callback);
    }

    @Override
    public void async(@NonNull JSONObject params, boolean needAttachDeviceInfo) {
        dataManager.async(params, needAttachDeviceInfo);
    }

    @Override
    public final void registerPelriToEventHandler(Long eventId, @NonNull IDXEventHandler eventHandler) {
        // The `eventHandler` parameter shadows the field of the same name. The handler goes to the
        // view manager for PelriTo, not to this engine's event handler.
        viewManager.registerPelriToEventHandler(eventId, eventHandler);
    }

    @Override
    public final void registerPelriToParser(Long DXAttrId, @NonNull IDXDataParser dataParser) {
        viewManager.registerPelriToParser(DXAttrId, dataParser);
    }

    @Override
    public final void registerPelriToWidget(Long DXTemplateId, @NonNull DXWidgetNode widgetNode) {
        viewManager.registerPelriToWidget(DXTemplateId, widgetNode);
    }

    @Override
    public final void refreshPopup() {
        viewManager.refreshPopup();
    }

    @Override
    public final void refreshPopup(@NonNull DMContext dmContext) {
        viewManager.refreshPopup(dmContext);
    }

    @Override
    public final void refreshPopupHeader() {
        viewManager.refreshPopupHeader();
    }

    @Override
    public final void refreshPopupBody() {
        viewManager.refreshPopupBody();
    }

    @Override
    public final void refreshPopupFooter() {
        viewManager.refreshPopupFooter();
    }

    @Override
    public final void resetPopup() {
        viewManager.resetPopup();
    }

    @Override
    @Deprecated
    @NonNull
    public final HaloPopupWindow createPopupWindow(@NonNull String title) {
        // Deprecated overloads still work and forward to the view manager as before.
        return viewManager.createPopupWindow(title);
    }

    @Override
    @Deprecated
    @NonNull
    public final HaloPopupWindow createPopupWindow(@NonNull String title, @NonNull PopupWindowConfig config) {
        return viewManager.createPopupWindow(title, config);
    }

    @Override
    @NonNull
    public final HaloPopupWindow createPopupWindow(@NonNull HaloPopupWindow.Builder builder) {
        return viewManager.createPopupWindow(builder);
    }

    @Override
    @NonNull
    public final HaloPopupWindow createPopupWindow(@NonNull IDMComponent originalComponent, @NonNull List<IDMComponent> components, @NonNull PopupWindowConfig config) {
        return viewManager.createPopupWindow(originalComponent, components, config);
    }

    @Override
    @NonNull
    public final HaloPopupWindow createPopupWindow(@NonNull IDMComponent originalComponent, @NonNull DMContext dmContext, @NonNull PopupWindowConfig windowConfig) {
        return viewManager.createPopupWindow(originalComponent, dmContext, windowConfig);
    }

    /**
     * @return 获取当前创建的popup
     */
    @Override
    @Nullable
    public final HaloPopupWindow getHaloPopupWindow() {
        // Null when the view manager holds no popup.
        return viewManager.getHaloPopupWindow();
    }

    @Override
    @Nullable
    public final HaloPopupEngine getHaloPopupEngine() {
        return viewManager.getHaloPopupEngine();
    }

    @Override
    public final void closePopupWindow() {
        // Also called from `onDestroy`, so it runs at teardown even when no popup is open.
        viewManager.closePopupWindow();
    }

    @Override
    public final boolean isPopupShowing() {
        // Reports the view manager's popup state; this class keeps no popup flag of its own.
        return viewManager.isPopupShowing();
    }
}
