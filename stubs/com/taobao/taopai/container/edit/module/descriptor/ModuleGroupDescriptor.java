// Stand-in for the Taopai short-video SDK class com.taobao.taopai.container.edit.module.descriptor.ModuleGroupDescriptor:
// an editor module group as its JSON configuration describes it (as the tree's EditorModuleManager.ModuleGroupDescriptor):
// shown name ("name"), group ("group"), show type ("showType"), auto-show type ("autoShowType"), and any other
// property read from the configuration. Missing strings are empty.
package com.taobao.taopai.container.edit.module.descriptor;

public class ModuleGroupDescriptor {
    public final org.json.JSONObject configs;
    public final String showName;
    public final String groupName;
    public final String showType;
    public final String autoShowType;

    private ModuleGroupDescriptor(org.json.JSONObject configs) {
        this.configs = configs;
        this.showName = configs.optString("name");
        this.groupName = configs.optString("group");
        this.showType = configs.optString("showType");
        this.autoShowType = configs.optString("autoShowType");
    }

    public static ModuleGroupDescriptor createFromJson(org.json.JSONObject configs) {
        return configs == null ? null : new ModuleGroupDescriptor(configs);
    }

    public String getProperty(String key, String defaultValue) {
        return configs.optString(key, defaultValue);
    }
}
