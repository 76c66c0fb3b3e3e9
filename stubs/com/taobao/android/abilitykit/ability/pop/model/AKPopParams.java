// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.ability.pop.model.AKPopParams: the parameters of
// one pop layer: its content, id and display config, read from the JSON it is given. The engine itself is not here.
package com.taobao.android.abilitykit.ability.pop.model;

import com.alibaba.fastjson.JSONObject;

public class AKPopParams extends AKNativeParams {
    /** How the pop layer is shown. */
    public static class AKPopConfig {
        /** "activity" replaces the activity's content; otherwise the layer is added over it. */
        public String attachMode;
        public boolean autoKeyboard;
        public boolean droidFullScreen;
        public boolean isSkipPage;
        public boolean enablePan = true;
        public boolean matchContent;

        public void setEnablePan(boolean enablePan) { this.enablePan = enablePan; }

        public void setMatchContent(boolean matchContent) { this.matchContent = matchContent; }

        static AKPopConfig from(JSONObject json) {
            AKPopConfig c = new AKPopConfig();
            if (json == null) return c;
            c.attachMode = json.getString("attachMode");
            c.autoKeyboard = json.getBooleanValue("autoKeyboard");
            c.droidFullScreen = json.getBooleanValue("droidFullScreen");
            c.isSkipPage = json.getBooleanValue("isSkipPage");
            if (json.containsKey("enablePan")) c.enablePan = json.getBooleanValue("enablePan");
            c.matchContent = json.getBooleanValue("matchContent");
            return c;
        }
    }

    public AKPopConfig popConfig;
    public String popId;

    public AKPopParams() { this(null); }

    public AKPopParams(JSONObject params) {
        super(params);
        popConfig = AKPopConfig.from(params == null ? null : params.getJSONObject("popConfig"));
        popId = params == null ? null : params.getString("popId");
    }
}
