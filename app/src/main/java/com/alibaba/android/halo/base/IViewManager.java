package com.alibaba.android.halo.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.halo.base.delegate.Component;
import com.alibaba.android.halo.base.popup.HaloPopupEngine;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.alibaba.android.halo.base.popup.PopupWindowConfig;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.List;

/**
 * {@link HaloEngine} 的View组件管理接口
 */
interface IViewManager {

    // -------------- Native 相关方法 ---------------------

    /**
     * 注册原生组件工厂
     */
    void registerNativeComponentFactory(@NonNull Component.ComponentFactory nativeComponentFactory);

    /**
     * 显示某个DMComponent
     * @param componentId DMComponent的id
     */
    void showComponent(@NonNull String componentId);

    /**
     * 隐藏某个DMComponent
     * @param componentId DMComponent的id
     */
    void hideComponent(@NonNull String componentId);

    /**
     * 显示某个DMComponent
     * @param component 要显示的DMComponent
     */
    void showComponent(@NonNull IDMComponent component);

    /**
     * 隐藏某个DMComponent
     * @param component 要隐藏的DMComponent
     */
    void hideComponent(@NonNull IDMComponent component);

    // -------------- DX 相关方法 ---------------------

    /**
     * @return DX 的引擎路由
     */
    @NonNull
    PelriToEngineRouter getDXEngineRouter();

    /**
     * The id is a boxed Long, so null can be passed in. The handler must not be null.
     */
    void registerPelriToEventHandler(Long eventId, @NonNull IDXEventHandler eventHandler);

    /**
     * Registers a parser under a PelriTo attribute id.
     */
    void registerPelriToParser(Long DXAttrId, @NonNull IDXDataParser dataParser);

    /**
     * Registers a widget node under a PelriTo template id.
     */
    void registerPelriToWidget(Long DXTemplateId, @NonNull DXWidgetNode widgetNode);

    // -------------- API 相关方法 ---------------------

    void refresh();

    /**
     * 单独刷新某个Component
     */
    void refreshComponent(@NonNull IDMComponent originalComponent);

    /**
     * 刷新一组Component
     */
    void refreshComponents(@NonNull List<IDMComponent> idmComponentList);

    /**
     * 单独刷新头组件
     */
    void refreshHeader();

    /**
     * 单独刷新身体组件
     */
    void refreshBody();

    /**
     * 单独刷新脚标组件
     */
    void refreshFooter();

    /**
     * Resets the main view. resetPopup below does the same for the popup.
     */
    void reset();

    // -------------- Popup 相关方法 ---------------------

    void refreshPopup();

    /**
     * Refreshes the popup from the given context instead of the current one.
     */
    void refreshPopup(@NonNull DMContext dmContext);

    /**
     * The header, body and footer refreshes mirror the main-view ones for the popup.
     */
    void refreshPopupHeader();

    void refreshPopupBody();

    void refreshPopupFooter();

    void resetPopup();

    /**
     * @param title 窗口标题
     */
    @Deprecated
    @NonNull
    HaloPopupWindow createPopupWindow(@NonNull String title);

    /**
     * @param title        窗口标题
     * @param customConfig 自定义配置
     */
    @Deprecated
    @NonNull
    HaloPopupWindow createPopupWindow(@NonNull String title, @NonNull PopupWindowConfig customConfig);

    /**
     * @param builder 自定义配置
     */
    @NonNull
    HaloPopupWindow createPopupWindow(@NonNull HaloPopupWindow.Builder builder);

    /**
     * 用于从一个 IDMComponent 列表中创建一个 popup
     *
     * @param componentList 该popup 内的组件列表
     */
    @NonNull
    HaloPopupWindow createPopupWindow(@NonNull IDMComponent originalComponent, @NonNull List<IDMComponent> componentList, @NonNull PopupWindowConfig config);

    /**
     * 创建一个 popup
     *
     * @param config PopupWindow 的配置参数
     */
    @NonNull
    HaloPopupWindow createPopupWindow(@NonNull IDMComponent originalComponent, @NonNull DMContext dmContext, @NonNull PopupWindowConfig config);

    /**
     * @return 获取当前创建的popup
     */
    @Nullable
    HaloPopupWindow getHaloPopupWindow();

    /**
     * Null is allowed, for example when no popup has been created.
     */
    @Nullable
    HaloPopupEngine getHaloPopupEngine();

    /**
     * 关闭 Popup
     */
    void closePopupWindow();

    /**
     * @return 浮层显示的状态
     */
    boolean isPopupShowing();

}
