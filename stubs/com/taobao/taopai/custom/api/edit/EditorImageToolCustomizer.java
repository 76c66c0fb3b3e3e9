// Stand-in for the Taopai short-video SDK class com.taobao.taopai.custom.api.edit.EditorImageToolCustomizer: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.custom.api.edit;

public class EditorImageToolCustomizer {
    public EditorImageToolCustomizer() { }
    public org.json.JSONObject getEditModuleConfig() { return null; }
}
