// Stand-in for the Taopai short-video SDK class com.taobao.taopai.custom.api.edit.EditorImageToolCustomizer: the image editor's tool
// customizer, registered under its feature key; it supplies edit module groups (an IModuleFactory) and the configuration
// that says which edit modules it supplies, as the tree's EditorVideoCustomizer does for video. It extends the tree's
// TaopaiCustomizer, so it sits beside the tree classes it builds on here rather than in stubs/.
package com.taobao.taopai.custom.api.edit;

import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import org.json.JSONObject;

public abstract class EditorImageToolCustomizer extends TaopaiCustomizer implements IModuleFactory {
    /** The configuration that describes which edit modules this customizer supplies. */
    public abstract JSONObject getEditModuleConfig();
}
