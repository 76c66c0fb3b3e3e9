/*
 * Tabs-type instance that, like the page instance, posts CommonAssembleEvent updates on an
 * EventBus taken from a PageContext and reports no-data and no-network cases to ErrorReporter. Its
 * constructor turns on the "isRenderData" and "renderDynamicData" options. Unlike the page
 * instance, loading always posts plain LOADING, any successful request posts ON_DATA_LOAD with no
 * list check, and onDestroy tears down the renderer. Each method defers to surgeon$dispatch when
 * InstrumentAPI reports a handler for its key.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.render.IPageRenderListener;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

import monitor.ErrorReporter;

public class TabsSDKInstance extends CTSDKInstance implements IPageRenderListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public; the constructor fills it only from a PageContext. While it is null, posts are
     * skipped, though error reports still go out.
     */
    public EventBus eventBus;

    public TabsSDKInstance(Context context) {
        super(context);
        this.mContainerType = "tabs";
        if (context instanceof PageContext) {
            this.eventBus = ((PageContext) context).getEventBus();
        }
        // Both options are set to the string "true" after super, so each tabs instance starts with
        // them on.
        this.mOptions.put("isRenderData", "true");
        this.mOptions.put("renderDynamicData", "true");
    }

    @Override
    public final void onDestroy() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        IRenderer iRenderer = this.renderer;
        if (iRenderer != null) {
            // The field is cleared after destroy, so a second onDestroy finds null and does not
            // destroy the renderer twice.
            iRenderer.destroy();
        }
        this.renderer = null;
    }

    @Override
    public final void onLoaded() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        EventBus eventBus = this.eventBus;
        if (eventBus != null) {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    @Override
    public final void onLoading() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        EventBus eventBus = this.eventBus;
        if (eventBus != null) {
            // There is no "useLoadingIcon" check here; when a bus exists, the plain LOADING action
            // is always posted.
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    @Override
    public final void onNoData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        EventBus eventBus = this.eventBus;
        if (eventBus != null) {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
        // Reported whether or not a bus is set.
        ErrorReporter.report(this.mPageName, CTErrorCode.CT_PROTOCOL_NO_DATA.getErrorCode(), CTErrorCode.CT_PROTOCOL_NO_DATA.getErrorMsg());
    }

    @Override
    public final void onNoNet() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        EventBus eventBus = this.eventBus;
        if (eventBus != null) {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        }
        // Uses the CT_PROTOCOL_NO_NET code and message with the page name.
        ErrorReporter.report(this.mPageName, CTErrorCode.CT_PROTOCOL_NO_NET.getErrorCode(), CTErrorCode.CT_PROTOCOL_NO_NET.getErrorMsg());
    }

    @Override // com.alibaba.wireless.cybertron.CTSDKInstance
    public final void renderByUrl(String bizType, String url, Map<String, String> params, Object configStyleData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bizType, url, params, configStyleData});
            return;
        }
        // Passes configStyleData to the base renderByUrl unchanged.
        super.renderByUrl(bizType, url, params, configStyleData);
    }

    @Override // com.alibaba.wireless.cybertron.CTSDKInstance
    public final void requestFailImpl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.requestFailImpl();
        // After the base handling, every request failure is shown as no network.
        onNoNet();
    }

    @Override // com.alibaba.wireless.cybertron.CTSDKInstance
    public final void requestStartImpl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.requestStartImpl();
        // Loading is posted only while no layout protocol is held yet.
        if (getLayoutProtocolDo() == null) {
            onLoading();
        }
    }

    @Override // com.alibaba.wireless.cybertron.CTSDKInstance
    public boolean requestSuccessImpl(LayoutProtocolDO layoutProtocolDo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this, layoutProtocolDo})).booleanValue();
        }
        boolean isSuccess = super.requestSuccessImpl(layoutProtocolDo);
        // Any successful result posts ON_DATA_LOAD, even when the layout contains a CyberTList
        // component; a failed result posts nothing here.
        if (isSuccess) {
            onLoaded();
        }
        return isSuccess;
    }

    @Override
    public final PageConfigDO getOldPageDO() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (PageConfigDO) iSurgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Offers no earlier page config; the result is null unless a handler answers.
        return null;
    }

    @Override
    public final void onRefreshPage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            // This callback, onRenderCompleted and onRenderPage have no body beyond the handler
            // forward.
            iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
    }

    @Override
    public final void onRenderCompleted() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
    }

    @Override
    public final void onRenderPage(PageConfigDO pageConfigDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, pageConfigDO});
        }
    }
}
