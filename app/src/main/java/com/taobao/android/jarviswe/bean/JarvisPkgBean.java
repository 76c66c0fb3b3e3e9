/*
 * Plain data holder describing one scene package or solution, with public mutable fields grouped
 * as common, manifest and resource-level settings. Nested structures stay as org.json JSONObject
 * and JSONArray values rather than typed classes. Nothing in this class assigns the fields, so
 * they stay null or false until a caller fills them. toString turns a subset of the fields into a
 * JSON string for logging or inspection.
 */
package com.taobao.android.jarviswe.bean;

import com.alibaba.wireless.belrevia.Dog;

import org.json.JSONArray;
import org.json.JSONObject;

public class JarvisPkgBean {

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    /**
     * Common
     */
    public String sceneName;
    public String sceneId;
    public JSONObject solutionConfig;
    public String solutionId;
    public String solutionName;
    @Deprecated
    public String taskName;
    public String version;
    public String url;
    /**
     * Numeric-looking values such as ratio, totalBuckets and hashSeed are stored as raw strings;
     * this class does not parse or range-check them.
     */
    public String ratio;
    public String abtestType;
    public String cln;
    public String abtest;
    public String abtestName;
    public String totalBuckets;
    public boolean isSelected;
    public String mmd5;
    public String hashSeed;
    public String trigger;
    public String condition;
    @Deprecated
    public String priority;
    @Deprecated
    public String type;
    @Deprecated
    public String async;
    @Deprecated
    public JSONObject sceneConfig;

    /**
     * Manifest
     */
    public String bucketMode;
    public String triggerId;
    public String publishVersion;
    public boolean hasBeta;
    public String isCdnConfig;
    public String configCdnUrl;
    public String configCdnMd5;
    public boolean isBeta;
    public String forceGrayAppVersion;
    public String augeGroup;


    /**
     * Resource Level Config
     */
    public JSONArray appVersionsLocal;
    public JSONArray appVersionsCdn;


    public JSONObject mix;
    public JSONObject resource;
    public JSONObject walleConfig;
    public JSONObject ea1;

    public JSONObject beta;
    public JSONObject online;
    public String hitType;
    @Deprecated
    public String oldRes;


    /**
     * Only fifteen fields are written, so sceneId, solutionId, the abtest fields, the manifest
     * group and others never appear. Two keys differ from their field names: resource is written
     * as "res" and ea1 as "en1". JSONObject.put with a null value removes the key, so unset fields
     * are left out, while hasBeta always appears.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sceneName", sceneName);
            jsonObject.put("taskName", taskName);
            jsonObject.put("url", url);
            jsonObject.put("version", version);
            jsonObject.put("mmd5", mmd5);
            jsonObject.put("beta", beta);
            jsonObject.put("totalBuckets", totalBuckets);
            jsonObject.put("priority", priority);
            jsonObject.put("async", async);
            jsonObject.put("sceneConfig", sceneConfig);
            jsonObject.put("solutionConfig", solutionConfig);
            jsonObject.put("mix", mix);
            jsonObject.put("hasBeta", hasBeta);
            jsonObject.put("res", resource);
            jsonObject.put("en1", ea1);
            return jsonObject.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
