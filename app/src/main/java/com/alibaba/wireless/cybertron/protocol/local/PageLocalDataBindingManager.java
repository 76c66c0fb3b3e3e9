/*
 * Binds a page's preloaded data to its UI components. bind takes the page data from the owning
 * LocalPageComponent and passes it to pageDataLoad. pageDataLoad walks the UI components: a
 * wrapped component whose data-binding JSON names apiType "mtop" gets its own request through
 * sendRequest, and any other wrapped component receives the page data directly. After the walk,
 * onDataLoaded posts two load events on the page's event bus.
 */
package com.alibaba.wireless.cybertron.protocol.local;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.event.PageDataEvent;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTWrapComponentDO;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import java.util.Iterator;

public class PageLocalDataBindingManager extends DataBindingManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * A null output returns at once, so no load events are posted. Components whose ComponentDO is
     * not a CTWrapComponentDO are skipped. A component whose binding fails to parse, or whose
     * request or setData throws, is removed through the iterator from the list getUIComponents
     * returned, and the walk goes on.
     */
    private void pageDataLoad(CTPageComponent component, Object output) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, component, output});
            return;
        }
        if (output == null) {
            return;
        }
        Iterator<RocUIComponent> iterator = component.getUIComponents().iterator();
        while (iterator.hasNext()) {
            RocUIComponent rocUIComponent = iterator.next();
            ComponentDO pComponentDO = rocUIComponent.mRocComponent.getComponentDO();
            if (pComponentDO != null && pComponentDO instanceof CTWrapComponentDO) {
                try {
                    JSONObject dataBinding = JSON.parseObject(((CTWrapComponentDO) pComponentDO).getDataBinding());
                    if (dataBinding != null && "mtop".equals(dataBinding.getString("apiType"))) {
                        sendRequest(buildMtopRequest(rocUIComponent.mRocComponent), rocUIComponent.mRocComponent);
                    } else {
                        // This branch also covers a binding string that parses to null or names no
                        // apiType.
                        rocUIComponent.setData(output);
                    }
                } catch (Exception e) {
                    iterator.remove();
                }
            }
        }
        // Reached after the walk even when some components were dropped.
        onDataLoaded(output);
    }

    @Override
    public void bind() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The cast holds only for a LocalPageComponent. If there is no page data, nothing is
        // loaded and no events are posted.
        LocalPageComponent component = (LocalPageComponent) mRocPageComponent;
        if (component != null && component.getPageData() != null) {
            pageDataLoad(component, component.getPageData());
        }
    }

    public void onDataLoaded(Object data) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, data});
            return;
        }
        // Both events are posted only when the page context and its event bus exist. ON_DATA_LOAD
        // goes first, then PageDataEvent carrying the data serialized to a JSON string by
        // fastjson.
        if (mRocPageComponent != null && mRocPageComponent.getPageContext() != null && mRocPageComponent.getPageContext().getEventBus() != null) {
            mRocPageComponent.getPageContext().getEventBus().post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
            mRocPageComponent.getPageContext().getEventBus().post(new PageDataEvent(PageDataEvent.Action.LOADED, JSON.toJSONString(data)));
        }
    }


    public PageLocalDataBindingManager(PageComponent pageComponent) {
        super(pageComponent);
    }


}
