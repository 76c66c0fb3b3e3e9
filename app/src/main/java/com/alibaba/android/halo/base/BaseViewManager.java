/*
 * Connects a HaloEngine's container to a PelriToEngineRouter and two adapter delegates, then
 * serves as the view-side facade for refreshing, hiding or showing components and managing one
 * popup window. setup must run first, because it fills every field the other methods read. It also
 * registers the built-in parsers, widgets, event handlers and native factories, and ends by
 * calling onSetup for subclasses. Each refresh or reset call goes to the current popup's engine,
 * when a popup and engine exist, and then to the main container. Template download events from the
 * container are reported to the engine's alarm monitor.
 */
package com.alibaba.android.halo.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.fancy.ultron.dx.DxCallback;
import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.delegate.Component;
import com.alibaba.android.halo.base.delegate.HaloUltronDXAdapterDelegate;
import com.alibaba.android.halo.base.delegate.NativeAdapterDelegate;
import com.alibaba.android.halo.base.dx.handler.DXHandlePelriToEventEventHandler;
import com.alibaba.android.halo.base.dx.handler.DXHandleHaloEventEventHandler;
import com.alibaba.android.halo.base.dx.parser.DXDataParserHaloTheme;
import com.alibaba.android.halo.base.dx.parser.DXDataParserHaloVM;
import com.alibaba.android.halo.base.dx.widget.DXHaloIconFontViewWidgetNode;
import com.alibaba.android.halo.base.popup.HaloPopupEngine;
import com.alibaba.android.halo.base.popup.HaloPopupWindow;
import com.alibaba.android.halo.base.popup.PopupWindowConfig;
import com.alibaba.android.halo.base.vh.BundleLineViewHolder;
import com.alibaba.android.halo.base.vh.EmptyViewHolder;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.List;

public class BaseViewManager implements IViewManager {
    protected Context context;
    protected HaloEngine haloEngine;
    /**
     * Built in setup and shared by the PelriTo delegate, the container and every register method,
     * so calling those methods before setup throws a NullPointerException.
     */
    private PelriToEngineRouter dXEngineRouter;
    private HaloUltronDXAdapterDelegate ultronPelriToAdapterDelegate;
    protected NativeAdapterDelegate nativeAdapterDelegate;
    protected HaloUltronContainer haloUltronContainer;
    /**
     * Holds only the popup from the latest createPopupWindow call and stays null until then, which
     * is why each popup-forwarding method checks it first.
     */
    private HaloPopupWindow haloPopupWindow;

    /**
     * The order matters. The router must exist before the delegate and container receive it.
     * registerDefault fills the native delegate before that delegate is registered with the
     * container. onSetup runs last so subclasses see every field already built.
     */
    void setup(HaloEngine engine) {
        this.haloEngine = engine;
        this.haloUltronContainer = engine.getHaloContainer();
        this.context = engine.getContext();
        // Every business gets the same settings: pipeline cache off and downgrade type 2; only the
        // name taken from HaloBusinessInfo differs.
        this.dXEngineRouter = new PelriToEngineRouter(new DXEngineConfig.Builder(haloEngine.getHaloBusinessInfo().getBizName())
                .withUsePipelineCache(false)
                .withDowngradeType(2)
                .build());
        ultronPelriToAdapterDelegate = new HaloUltronDXAdapterDelegate(dXEngineRouter, haloEngine);
        nativeAdapterDelegate = new NativeAdapterDelegate(haloEngine);
        // The container and the PelriTo delegate hold this same router object, so extensions
        // registered later through this class reach both.
        haloUltronContainer.setupDx(dXEngineRouter, false);
        registerDefault();
        haloUltronContainer.registerAdapterDelegate(ultronPelriToAdapterDelegate);
        haloUltronContainer.registerAdapterDelegate(nativeAdapterDelegate);

        registerDynamicEventListener();
        onSetup(engine);
    }

    /**
     * Built-in native factories and PelriTo extensions, under fixed ids. The theme string is read
     * once here, so changing the config theme after setup does not reach this parser.
     */
    private void registerDefault() {
        registerNativeComponentFactory(BundleLineViewHolder.FACTORY);
        registerNativeComponentFactory(EmptyViewHolder.FACTORY);
        registerPelriToParser(9345451999608205L, new DXDataParserHaloVM());
        registerPelriToParser(-1680736961695715936L, new DXDataParserHaloTheme(haloEngine.haloEngineConfig.theme));
        registerPelriToWidget(44509105505584975L, new DXHaloIconFontViewWidgetNode());
        registerPelriToEventHandler(2284520640688129281L, new DXHandleHaloEventEventHandler());
        registerPelriToEventHandler(1544903441687469454L, new DXHandlePelriToEventEventHandler());
    }

    /**
     * Passes straight to the shared router; subclasses can call it from onSetup to add entries
     * alongside those from registerDefault.
     */
    @Override
    public void registerPelriToParser(Long id, IDXDataParser parser) {
        dXEngineRouter.registerDataParser(id, parser);
    }

    @Override
    public void registerPelriToWidget(Long id, DXWidgetNode widget) {
        dXEngineRouter.registerWidget(id, widget);
    }

    @Override
    public void registerPelriToEventHandler(Long id, IDXEventHandler eventHandler) {
        dXEngineRouter.registerEventHandler(id, eventHandler);
    }

    /**
     * Resets the popup engine first, if a popup with an engine exists, then clears the container
     * UI; with no popup only the container is reset.
     */
    @Override
    public void reset() {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().reset();
            }
        }
        haloUltronContainer.resetUi();
    }

    /**
     * hideComponent and showComponent depend on this full refresh, popup first and then container,
     * to apply a changed status.
     */
    @Override
    public void refresh() {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().refresh();
            }
        }

        haloUltronContainer.refresh();
    }

    /**
     * The component, list, header, body and footer variants below repeat the same
     * popup-then-container order with the same argument.
     */
    @Override
    public void refreshComponent(IDMComponent component) {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().refreshComponent(component);
            }
        }
        haloUltronContainer.refreshComponent(component);
    }

    @Override
    public void refreshComponents(List<IDMComponent> components) {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().refreshComponents(components);
            }
        }
        haloUltronContainer.refreshComponents(components);
    }

    @Override
    public void refreshHeader() {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().refreshHeader();
            }
        }
        haloUltronContainer.refreshHeader();
    }

    @Override
    public void refreshBody() {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().refreshBody();
            }
        }
        haloUltronContainer.refreshBody();
    }

    @Override
    public void refreshFooter() {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().refreshFooter();
            }
        }
        haloUltronContainer.refreshFooter();
    }

    /**
     * These popup-only methods leave the main container alone and do nothing when no popup or
     * popup engine exists.
     */
    @Override
    public void resetPopup() {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().reset();
            }
        }
    }

    /**
     * Hands a new data context to the popup engine; the no-argument overload below passes none.
     */
    @Override
    public void refreshPopup(DMContext context) {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().refresh(context);
            }
        }
    }

    @Override
    public void refreshPopup() {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().refresh();
            }
        }
    }

    @Override
    public void refreshPopupHeader() {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().refreshHeader();
            }
        }
    }

    @Override
    public void refreshPopupBody() {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().refreshBody();
            }
        }
    }

    @Override
    public void refreshPopupFooter() {
        if (haloPopupWindow != null) {
            if (haloPopupWindow.getEngine() != null) {
                haloPopupWindow.getEngine().refreshFooter();
            }
        }
    }

    /**
     * Ultron 框架 DX 事件监听
     */
    private void registerDynamicEventListener() {
        haloUltronContainer.setDxCallback(new DxCallback() {
            long timeStep;

            @Override
            public void onFetchTemplateStart(List<DXTemplateItem> templates) {
                // The start time is recorded even when templates is null, before the early return.
                timeStep = System.currentTimeMillis();
                if (templates == null) {
                    return;
                }

                // Reports one download-start alarm per template name; finished and updated
                // templates both report success below.
                if (!templates.isEmpty()) {
                    for (DXTemplateItem item : templates) {
                        haloEngine.getAlarmMonitor().commitTemplateDownloadStart(item.name);
                    }
                }
            }

            @Override
            public void onTemplateFinished(DXTemplateItem item) {
                haloEngine.getAlarmMonitor().commitTemplateDownloadSuccess(item.name);
            }

            @Override
            public void onTemplateUpdate(DXTemplateItem item) {
                haloEngine.getAlarmMonitor().commitTemplateDownloadSuccess(item.name);
            }

            @Override
            public void onTemplateFailed(DXTemplateItem item) {
                haloEngine.getAlarmMonitor().commitTemplateDownloadFailed(item.name);
            }
        });
    }

    @Override
    public void registerNativeComponentFactory(Component.ComponentFactory componentFactory) {
        nativeAdapterDelegate.registerFactory(componentFactory);
    }

    /**
     * Hides a component by putting status=hidden into its data map, then runs a full refresh. A
     * null component, or one whose data map is empty, is ignored and nothing is refreshed.
     */
    @Override
    public void hideComponent(IDMComponent component) {
        if (component == null || component.getData().isEmpty()) {
            return;
        }

        component.getData().put("status", "hidden");
        refresh();
    }

    /**
     * The tag is looked up through the engine, and the overload below ignores a null result.
     */
    @Override
    public void hideComponent(String tag) {
        IDMComponent component = haloEngine.getComponent(tag);
        hideComponent(component);
    }

    /**
     * Reverses hideComponent by removing the status key, whatever value it held, and uses the same
     * null and empty-data guard.
     */
    @Override
    public void showComponent(IDMComponent component) {
        if (component == null || component.getData().isEmpty()) {
            return;
        }

        component.getData().remove("status");
        refresh();
    }

    @Override
    public void showComponent(String tag) {
        IDMComponent component = haloEngine.getComponent(tag);
        showComponent(component);
    }

    /**
     * Subclass hook, called last in setup once the router, delegates and DX callback are in place;
     * empty by default.
     */
    protected void onSetup(HaloEngine engine) {

    }

    @Override
    public PelriToEngineRouter getDXEngineRouter() {
        return dXEngineRouter;
    }

    /**
     * The popup lists every component of the given context and marks the passed one as current.
     */
    @Override
    public HaloPopupWindow createPopupWindow(IDMComponent iDMComponent, DMContext context, PopupWindowConfig popupWindowConfig) {
        return createPopupWindow(new HaloPopupWindow.Builder(haloEngine, context, popupWindowConfig)
                .setCurrentComponent(iDMComponent)
                .setComponents(context.getComponents()));
    }


    @Override
    public HaloPopupWindow createPopupWindow(IDMComponent iDMComponent, List<IDMComponent> iDMComponents, PopupWindowConfig popupWindowConfig) {
        return createPopupWindow(new HaloPopupWindow.Builder(haloEngine, popupWindowConfig)
                .setCurrentComponent(iDMComponent)
                .setComponents(iDMComponents));

    }

    @Override
    @Deprecated
    // 推荐升级eventType，传入PopupWindowConfig.Builder统一配置
    public HaloPopupWindow createPopupWindow(String popupWindowType) {
        return createPopupWindow(popupWindowType, new PopupWindowConfig.Builder().build());
    }

    /**
     * A null or empty type throws NullPointerException; the components come from the engine's
     * current DMContext.
     */
    @Override
    @Deprecated
    // 推荐升级eventType，传入PopupWindowConfig.Builder统一配置
    public HaloPopupWindow createPopupWindow(String popupWindowType, PopupWindowConfig popupWindowConfig) {
        if (TextUtils.isEmpty(popupWindowType)) {
            throw new NullPointerException("请传入非空的popupType");
        }

        return createPopupWindow(new HaloPopupWindow.Builder(haloEngine, popupWindowConfig)
                .setPopupType(popupWindowType)
                .setComponents(haloEngine.getDmContext().getComponents()));
    }


    /**
     * All overloads end here. The new popup replaces any earlier one in haloPopupWindow, and the
     * earlier one is not closed here, so later refresh, reset, close and isPopupShowing calls
     * reach only the newest popup.
     */
    @Override
    public HaloPopupWindow createPopupWindow(HaloPopupWindow.Builder builder) {
        haloPopupWindow = builder.create();
        return haloPopupWindow;
    }

    /**
     * Returns false when no popup has been created yet.
     */
    @Override
    public boolean isPopupShowing() {
        if (haloPopupWindow != null) {
            return haloPopupWindow.isShowing();
        }

        return false;
    }

    @Override
    public void closePopupWindow() {
        if (haloPopupWindow != null) {
            haloPopupWindow.close();
        }
    }

    public NativeAdapterDelegate getNativeAdapterDelegate() {
        return nativeAdapterDelegate;
    }

    @Override
    public HaloPopupWindow getHaloPopupWindow() {
        return haloPopupWindow;
    }

    /**
     * Returns null when no popup exists; the popup's own engine may also be null, which the
     * forwarding methods guard against.
     */
    @Override
    public HaloPopupEngine getHaloPopupEngine() {
        if (haloPopupWindow == null) {
            return null;
        }

        return haloPopupWindow.getEngine();
    }
}
