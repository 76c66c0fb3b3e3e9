/*
 * Runnable that replaces the data of the UI component held by a DinamicContext with a given JSON
 * payload. DXMro_industry_card_op_serviceEventHandler.updateData posts it to the main handler
 * after editing a card list.
 */
package com.alibaba.mro.homepage.ext.event;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.DinamicUIComponent;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.roc.pelrito.DinamicContext;

public final class CardListUpdateTask implements Runnable {

    /**
     * Context captured when the task is created; the component to refresh is looked up from it
     * only when the task runs.
     */
    public final DinamicContext dinamicContext;
    public final Object data;

    @Override
    public final void run() {
        // If the context, its component or the component's render is missing, there is nothing to
        // redraw, so the update is dropped without error.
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
        // Entries are copied into a new DinamicComponentData because setData takes that type
        // rather than the handler's JSONObject.
        DinamicComponentData dinamicComponentData = new DinamicComponentData();
        dinamicComponentData.putAll((JSONObject) this.data);
        try {
            uiComponent.setData(dinamicComponentData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public CardListUpdateTask(Object data, DinamicContext dinamicContext) {
        this.dinamicContext = dinamicContext;
        this.data = data;
    }
}
