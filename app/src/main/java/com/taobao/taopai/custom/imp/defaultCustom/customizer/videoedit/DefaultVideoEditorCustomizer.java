/*
 * Default video-edit hub customizer: onCreateModule returns a new HubModule for the
 * "customizer_hub" scene and null for any other scene, and onInitialize does no setup.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit;

import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.custom.api.edit.EditorVideoHubCustomizer;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub.HubModule;

public class DefaultVideoEditorCustomizer extends EditorVideoHubCustomizer {
    public DefaultVideoEditorCustomizer() {
    }

    @Override
    protected void onInitialize() {
    }

    @Override
    public CustomModule onCreateModule(String customHubScenes) {
        switch (customHubScenes){
            case "customizer_hub":
                return new HubModule();
            default:
        }

        return null;
    }

    @Override
    public String getName() {
        return null;
    }
}
