/*
 * Runnable that sets a JSON payload as the data of the UI component reached through a
 * DinamicContext. DXMroHomaPageRefreshBrandEventHandler posts it to the main handler after new
 * brand data arrives.
 */
package com.alibaba.mro.homepage.ext.event;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

public final class UiUpdateTask implements Runnable {

    public final DinamicContext dinamicContext;
    public final Object data;

    @Override
    public final void run() {
        // A missing context, component or render means nothing is on screen to update, so the task
        // returns without doing anything.
        if(dinamicContext ==null){
            return;
        }
        DinamicUIComponent uiComponent = (DinamicUIComponent) dinamicContext.getUiComponent();
        if(uiComponent==null){
            return;
        }
        if(uiComponent.getDinamicRender()==null){
            return;
        }
        // The cast, the copy and setData all sit inside the try, so a payload that is not a
        // JSONObject is printed instead of being thrown on the main thread.
        try {
            DinamicComponentData dinamicComponentData = new DinamicComponentData();
            dinamicComponentData.putAll((JSONObject) this.data);
            uiComponent.setData(dinamicComponentData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public UiUpdateTask(Object data, DinamicContext dinamicContext) {
        this.dinamicContext = dinamicContext;
        this.data = data;
    }
}
