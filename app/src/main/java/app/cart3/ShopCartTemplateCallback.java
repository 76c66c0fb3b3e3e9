/*
 * Receives the result of the template download started in preloadTemplates. On success it builds a
 * fresh dinamic ComponentProtocol from the downloaded template's type, URL and version. It then
 * pre-renders that protocol through the cache, using the scene name and page data captured at
 * construction. On failure only the component type is read. Both callbacks go to the surgeon
 * dispatcher first when it supports their id.
 */
package app.cart3;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.v2.component.TemplateDownloadCallback;
import com.alibaba.wireless.cyber.v2.model.Template;

public final class ShopCartTemplateCallback implements TemplateDownloadCallback {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Page data from preloadTemplates; renderComponentWithData searches its "items" for a matching
     * cellType.
     */
    public final JSONObject componentData;
    public final ShopCartProtocolCache cache;
    public final String sceneName;

    public ShopCartTemplateCallback(ShopCartProtocolCache shopCartProtocolCache, String sceneName, JSONObject jSONObject) {
        this.cache = shopCartProtocolCache;
        this.sceneName = sceneName;
        this.componentData = jSONObject;
    }

    @Override
    public final void onDownloadFailed(@NonNull Template template) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, template});
        } else {
            template.getComponentType();
        }
    }

    @Override
    public final void onDownloadSucceed(@NonNull Template template) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, template});
            return;
        }
        template.getComponentType();
        // The new protocol carries no data of its own; any data comes from the matching page items
        // when preRenderWithData is on.
        ComponentProtocol componentProtocol = new ComponentProtocol();
        componentProtocol.setComponentType(template.getComponentType());
        componentProtocol.setTemplateUrl(template.getTemplateUrl());
        componentProtocol.setVersion(template.getVersion());
        componentProtocol.setRenderType("dinamic");
        this.cache.renderComponentWithData(componentProtocol, this.sceneName, this.componentData);
    }
}
