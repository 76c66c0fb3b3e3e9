/*
 * Page-type instance that turns request and load outcomes into CommonAssembleEvent posts on an
 * EventBus. The bus comes from a PageContext at construction or from setmBus. While it is null,
 * events are skipped, though no-data and no-network outcomes are still passed to ErrorReporter.
 * requestStartImpl, requestFailImpl and requestSuccessImpl run the base step first and then pick
 * the event: loading, no network, or loaded. Each method instead forwards to surgeon$dispatch when
 * InstrumentAPI reports a handler for its key.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.render.IPageRenderListener;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Map;

import monitor.ErrorReporter;

public class PageSDKInstance extends CTSDKInstance implements IPageRenderListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until a PageContext or setmBus supplies one; every post checks it first.
     */
    protected EventBus mBus;

    public PageSDKInstance(Context context) {
        // Passes a null IRepertory to the two-argument constructor, which also sets the type and
        // the bus.
        this(context, null);
    }

    @Override
    public void onLoaded() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        EventBus eventBus = this.mBus;
        if (eventBus != null) {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    @Override
    public void onLoading() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
        } else if (this.mBus != null) {
            // The icon event is used only when the "useLoadingIcon" option is set and a renderer
            // exists. For example, an option that is set with a null renderer still posts plain
            // LOADING.
            if (this.mOptions.get("useLoadingIcon") == null || this.renderer == null) {
                this.mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
                return;
            }
            // The event carries the option's value as read from mOptions.
            this.mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING_ICON, this.mOptions.get("useLoadingIcon")));
        }
    }

    @Override
    public void onNoData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        EventBus eventBus = this.mBus;
        if (eventBus != null) {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
        // Reported even when no bus is set, with the page name and the CT_PROTOCOL_NO_DATA code
        // and message.
        ErrorReporter.report(this.mPageName, CTErrorCode.CT_PROTOCOL_NO_DATA.getErrorCode(), CTErrorCode.CT_PROTOCOL_NO_DATA.getErrorMsg());
    }

    @Override
    public void onNoNet() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        EventBus eventBus = this.mBus;
        if (eventBus != null) {
            eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        }
        // Reports as onNoData does, but with the CT_PROTOCOL_NO_NET code and message.
        ErrorReporter.report(this.mPageName, CTErrorCode.CT_PROTOCOL_NO_NET.getErrorCode(), CTErrorCode.CT_PROTOCOL_NO_NET.getErrorMsg());
    }

    @Override // com.alibaba.wireless.cybertron.CTSDKInstance
    public void renderByUrl(String bizType, String url, Map<String, String> params, Object localData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, bizType, url, params, localData});
            return;
        }
        super.renderByUrl(bizType, url, params, localData);
    }

    @Override // com.alibaba.wireless.cybertron.CTSDKInstance
    public void requestFailImpl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // After the base handling, any request failure is shown as no network, whatever caused it.
        super.requestFailImpl();
        onNoNet();
    }

    @Override // com.alibaba.wireless.cybertron.CTSDKInstance
    public void requestStartImpl() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.requestStartImpl();
        // Loading is posted only while no layout protocol is held, so a request made when a layout
        // already exists keeps the current content without a loading event.
        if (getLayoutProtocolDo() == null) {
            onLoading();
        }
    }

    @Override // com.alibaba.wireless.cybertron.CTSDKInstance
    public boolean requestSuccessImpl(LayoutProtocolDO layoutProtocolDo) {
        boolean hasListComponent;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this, layoutProtocolDo})).booleanValue();
        }
        // A list component reports the loaded state itself
        if (layoutProtocolDo == null || layoutProtocolDo.getComponents() == null || layoutProtocolDo.getComponents().isEmpty()) {
            hasListComponent = false;
        } else {
            // Stops at the first component whose type is "CyberTList"; for example, types [A,
            // CyberTList, B] set the flag at the second item and never read B.
            Iterator<CTComponentDO> it = layoutProtocolDo.getComponents().iterator();
            while (true) {
                if (!it.hasNext()) {
                    hasListComponent = false;
                    break;
                } else if ("CyberTList".equals(it.next().getComponentType())) {
                    hasListComponent = true;
                    break;
                }
            }
        }
        boolean isSuccess = super.requestSuccessImpl(layoutProtocolDo);
        // onLoaded fires only when the base step succeeds and no list was found. A null or empty
        // component list counts as no list, so a successful result then fires it, and the base
        // result is returned unchanged.
        if (isSuccess && !hasListComponent) {
            onLoaded();
        }
        return isSuccess;
    }

    public void setmBus(EventBus bus) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            iSurgeon.surgeon$dispatch("13", new Object[]{this, bus});
        } else {
            // Replaces any bus taken from a PageContext; passing null stops all later posts.
            this.mBus = bus;
        }
    }

    public PageSDKInstance(Context context, IRepertory configStyle) {
        super(context, configStyle);
        this.mContainerType = "page";
        // Any other Context leaves mBus null until setmBus is called.
        if (context instanceof PageContext) {
            this.mBus = ((PageContext) context).getEventBus();
        }
    }

    @Override
    public PageConfigDO getOldPageDO() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            return (PageConfigDO) iSurgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // No earlier page config is offered; callers get null unless a handler answers.
        return null;
    }

    @Override
    public void onRefreshPage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            // onRefreshPage, onRenderCompleted and onRenderPage do nothing here without a handler
            // for their key.
            iSurgeon.surgeon$dispatch("10", new Object[]{this});
        }
    }

    @Override
    public void onRenderCompleted() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this});
        }
    }

    @Override
    public void onRenderPage(PageConfigDO pageConfigDO) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, pageConfigDO});
        }
    }
}
