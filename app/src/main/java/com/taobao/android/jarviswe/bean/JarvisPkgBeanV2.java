/*
 * Holds one parsed Jarvis solution for a scene as public, mutable fields that other code fills and
 * reads directly; nothing here checks or copies them. toString writes only some of the fields as
 * JSON, so isSelected, isBeta, online, abCfg, ea1, abtestType and sceneAbtestName never show up in
 * its output.
 */
package com.taobao.android.jarviswe.bean;

import org.json.JSONObject;

public class JarvisPkgBeanV2 {

    public boolean isSelected;

    public JSONObject ea1;

    public JSONObject sceneConfig;

    public JSONObject jarvisConfig;

    public JSONObject walleConfig;

    public String trigger;

    public String triggerId;

    public String taskName;

    public JSONObject abCfg;

    public String sceneId;

    public JSONObject beta;

    public JSONObject online;

    public boolean isBeta;
    public boolean hasBeta;
    public JSONObject mix;

    public String totalBuckets;

    public String abtestType;

    public String sceneAbtestName;

    @Override
    public String toString() {
        try {
            JSONObject scene = new JSONObject();
            scene.put("sceneId", sceneId);
            scene.put("taskName", taskName);
            scene.put("beta", beta);
            scene.put("trigger", trigger);
            scene.put("triggerId", triggerId);
            scene.put("totalBuckets", totalBuckets);
            scene.put("sceneConfig", sceneConfig);
            scene.put("walleConfig", walleConfig);
            scene.put("jarvisConfig", jarvisConfig);
            scene.put("mix", mix);
            scene.put("hasBeta",hasBeta);
            // org.json drops a key whose value is null, so unset object or string fields are
            // missing from the text. If building the JSON fails, an empty string is returned.
            return scene.toString();
        } catch (Exception e) {
            return "";
        }
    }


}
