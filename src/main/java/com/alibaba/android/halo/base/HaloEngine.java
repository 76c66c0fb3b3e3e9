package com.alibaba.android.halo.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.halo.base.delegate.Component;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.event.base.IEventHandler;
import com.alibaba.android.halo.base.event.base.ISubscriberBuilder;
import com.alibaba.android.halo.base.popup.HaloPopupEngine;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.alibaba.android.halo.base.popup.PopupWindowConfig;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.HashMap;
import java.util.List;

import com.alibaba.android.halo.base.event.base.BaseSubscriber;

/**
 * Halo引擎，同时管理Event和Component数据
 */
public class HaloEngine implements LifecycleObserver, IViewManager, IDataManager, IEventHandler {
    // Lifecycle state: 0 none, 2 resume
    public int lifecycleState = 0;

    /**
     * Direct construction always throws NullPointerException with the message shown, so this
     * constructor cannot produce an instance.
     */
    public HaloEngine() {
        throw new NullPointerException("HaloEngine 未初始化，call HaloEngine.initialize(HaloEngineGlobalConfig) first");
    }

    @Override
    public final <T extends Class<? extends BaseSubscriber>> void registerEventSubscriber(String subscriberEvent, T subscriberClass) {
        // Throwing null raises a NullPointerException. The same holds for every method below that
        // does this.
        throw null;
    }

    @Override
    public final void registerEventSubscriber(String subscriberEvent, ISubscriberBuilder builder) {
        throw null;
    }

    // ------------ LifecycleObserver ---------------

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Reaching this while already at state 2 throws. A second resume is only valid if
        // something resets the state first.
        if (lifecycleState >= 2) {
            throw null;
        }
        // 2 means resumed. 0 is the starting value and means no lifecycle event has been seen.
        lifecycleState = 2;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Throws NullPointerException, so a pause callback from an observed lifecycle fails here.
        throw null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Throws NullPointerException on a destroy callback from an observed lifecycle.
        throw null;
    }

    @Override
    public void clear() {
        // Like every member here other than onResume, a call always ends in a
        // NullPointerException.
        throw null;
    }

    @Override
    public final void registerNativeComponentFactory(@NonNull Component.ComponentFactory2 nativeComponentFactory) {
        throw null;
    }

    @Override
    public final void hideComponent(@NonNull String componentId) {
        throw null;
    }

    @Override
    public final void showComponent(@NonNull String componentId) {
        throw null;
    }

    @Override
    public final void hideComponent(@NonNull IDMComponent component) {
        throw null;
    }

    @Override
    public final void showComponent(@NonNull IDMComponent component) {
        throw null;
    }

    @Override
    public final void render(@NonNull JSONObject params) {
        throw null;
    }

    @Override
    public final void render(@NonNull JSONObject components, boolean clearFirst) {
        throw null;
    }

    @Override
    public final void render(boolean clearFirst) {
        throw null;
    }

    @Override
    public final void render(HashMap<String, String> urlParams, RequestCallback callback) {
        throw null;
    }

    @Override
    public final void render(@NonNull HashMap<String, String> map, boolean feedMode) {
        throw null;
    }

    @Override
    public final void render() {
        throw null;
    }

    @Override
    public final void refresh() {
        throw null;
    }

    @Override
    public final void refreshComponent(@NonNull IDMComponent component) {
        throw null;
    }

    @Override
    public final void refreshComponents(@NonNull List<IDMComponent> components) {
        throw null;
    }

    @Override
    public final void refreshHeader() {
        throw null;
    }

    @Override
    public final void refreshBody() {
        throw null;
    }

    @Override
    public final void refreshFooter() {
        throw null;
    }

    @Override
    public final void reset() {
        throw null;
    }

    @Override
    @NonNull
    public final PelriToEngineRouter getDXEngineRouter() {
        // Declared @NonNull, but the method never returns. It throws instead.
        throw null;
    }

    @Nullable
    @Override
    public final IDMComponent getComponent(@NonNull String id) {
        // Declared @Nullable, but no value is ever returned, null included.
        throw null;
    }

    @Override
    public final DMComponent getComponentByType(@NonNull String type) {
        throw null;
    }

    @Override
    @Nullable
    public final DMComponent getComponentByTag(@NonNull String tagKey) {
        throw null;
    }

    @Override
    public final void submit(@NonNull BaseEvent event) {
        throw null;
    }

    @Override
    public final void dispatchEvent(BaseEvent event) {
        throw null;
    }

    @Override
    public final void dispatchGlobalMsg(HashMap<String, Object> input) {
        throw null;
    }

    @Override
    public final void dispatchGlobalMsg(String eventType, HashMap<String, Object> fields) {
        throw null;
    }

    @Override
    public final void async(@NonNull IDMComponent component, @NonNull BaseEvent event) {
        throw null;
    }

    @Override
    public final void async(@NonNull IDMComponent component, @NonNull BaseEvent event, boolean showDialog) {
        throw null;
    }

    @Override
    public final void async(@NonNull IDMComponent component, @NonNull BaseEvent event, boolean showDialog, boolean reset) {
        throw null;
    }

    @Override
    public final void async(@NonNull IDMComponent component, @NonNull BaseEvent event, boolean showDialog, boolean reset, RequestCallback callback) {
        throw null;
    }

    @Override
    public final void async(@NonNull JSONObject params, boolean needAttachDeviceInfo) {
        throw null;
    }

    @Override
    public final void registerPelriToEventHandler(Long eventId, @NonNull IDXEventHandler eventHandler) {
        throw null;
    }

    @Override
    public final void registerPelriToParser(Long DXAttrId, @NonNull IDXDataParser dataParser) {
        throw null;
    }

    @Override
    public final void registerPelriToWidget(Long DXTemplateId, @NonNull DXWidgetNode widgetNode) {
        throw null;
    }

    @Override
    public final void refreshPopup() {
        throw null;
    }

    @Override
    public final void refreshPopup(@NonNull DMContext dmContext) {
        throw null;
    }

    @Override
    public final void refreshPopupHeader() {
        throw null;
    }

    @Override
    public final void refreshPopupBody() {
        throw null;
    }

    @Override
    public final void refreshPopupFooter() {
        throw null;
    }

    @Override
    public final void resetPopup() {
        throw null;
    }

    @Override
    @Deprecated
    @NonNull
    public final HaloPopupWindow createPopupWindow(@NonNull String title) {
        throw null;
    }

    @Override
    @Deprecated
    @NonNull
    public final HaloPopupWindow createPopupWindow(@NonNull String title, @NonNull PopupWindowConfig config) {
        throw null;
    }

    @Override
    @NonNull
    public final HaloPopupWindow createPopupWindow(@NonNull HaloPopupWindow.Builder builder) {
        throw null;
    }

    @Override
    @NonNull
    public final HaloPopupWindow createPopupWindow(@NonNull IDMComponent originalComponent, @NonNull List<IDMComponent> components, @NonNull PopupWindowConfig config) {
        throw null;
    }

    @Override
    @NonNull
    public final HaloPopupWindow createPopupWindow(@NonNull IDMComponent originalComponent, @NonNull DMContext dmContext, @NonNull PopupWindowConfig windowConfig) {
        throw null;
    }

    /**
     * @return 获取当前创建的popup
     */
    @Override
    @Nullable
    public final HaloPopupWindow getHaloPopupWindow() {
        // Never returns a window. Every call throws NullPointerException.
        throw null;
    }

    @Override
    @Nullable
    public final HaloPopupEngine getHaloPopupEngine() {
        throw null;
    }

    @Override
    public final void closePopupWindow() {
        throw null;
    }

    @Override
    public final boolean isPopupShowing() {
        // Never returns a boolean. Callers get a NullPointerException.
        throw null;
    }
}
