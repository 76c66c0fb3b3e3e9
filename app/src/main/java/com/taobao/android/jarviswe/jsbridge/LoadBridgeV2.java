/*
 * Singleton that serves three WindVane JS calls for listing, switching and inspecting Jarvis
 * solutions. getTaskList parses the V2 scene config and, for each scene, picks the beta or online
 * branch from a ratio and bucket test. From that branch it takes the appVersions entry for the
 * highest version not above the app version, keeps the solutions in mAllSolutions and returns them
 * to the page as JSON. setTask and getTaskDetail only read what the last getTaskList stored, so
 * they fail until it has run. setTask records each choice in mDebugSolutions, and later task lists
 * mark that choice as selected; apart from getInstance, none of the shared state is synchronized.
 */
package com.taobao.android.jarviswe.jsbridge;

import androidx.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.bean.JarvisPkgBeanV2;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManagerV2;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.tmall.android.dai.DAI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBridgeV2 {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LoadBridgeV2 instance = null;
    /**
     * Maps a scene name to its solution beans. It is null until the first successful getTaskList
     * and is replaced on each later one.
     */
    private Map<String, List<JarvisPkgBeanV2>> mAllSolutions;

    /**
     * Beans from the branch that was not chosen for a scene (online when beta was chosen, beta
     * otherwise) and that match the device bucket; setTask falls back to these when the chosen
     * branch has no match.
     */
    private ArrayList<JarvisPkgBeanV2> mAllBetaSolution = new ArrayList<>();

    /**
     * Each listed task name is appended while the task list JSON is built.
     */
    public ArrayList<String> mAllSolutionNames = new ArrayList<>();

    /**
     * Scene name mapped to the bean last picked through setTask. getTaskList never clears it, so a
     * choice carries over into every later list.
     */
    private Map<String, JarvisPkgBeanV2> mDebugSolutions = new HashMap<>();

    /**
     * Synchronized so that two threads calling at once on first use cannot create two instances.
     */
    public synchronized static LoadBridgeV2 getInstance() {
        if (instance == null) {
            instance = new LoadBridgeV2();
        }
        return instance;
    }


    private LoadBridgeV2() {
    }


    /**
     * params is ignored. If the config text does not parse, an error is sent before any state is
     * cleared, so the previous lists stay in place.
     */
    public void getTaskList(String params, WVCallBackContext callBackContext) {
        try {

            String sceneConfig = JarvisCoreManager.getInstance().getOrangeConfig().getSceneConfigV2();
            JSONObject sceneObj;
            try {
                sceneObj = new JSONObject(sceneConfig);
            } catch (JSONException e) {
                callBackContext.error();
                return;
            }

            // Rebuilt on every call, so a scene missing from the new config drops out;
            // mAllBetaSolution and mAllSolutionNames are cleared along with it.
            mAllSolutions = new HashMap<>();
            mAllBetaSolution.clear();
            mAllSolutionNames.clear();
            // If this version does not parse to a positive number, parseSceneObj skips every
            // scene, the list comes out empty and the page gets the error message.
            String appVersion = JarvisEngine.getInstance().getAppVersion();
            Iterator<String> iter = sceneObj.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                JSONObject scene = sceneObj.optJSONObject(key);
                // A non-object scene is skipped.
                if (scene == null) {
                    continue;
                }
                parseSceneObj(mAllSolutions, key, scene, appVersion);
            }

            // A debug package stored under the same key as a parsed scene replaces that scene's
            // list.
            Map<String, JarvisPkgBean> debugBeans = JarvisPkgLoadManager.getInstance().getDebugPkgs();
            if (debugBeans != null && debugBeans.size() > 0) {
                for (Map.Entry<String, JarvisPkgBean> entry : debugBeans.entrySet()) {
                    // debug packages are stored as-is alongside the V2 solutions
                    List beanList = new ArrayList<>();
                    beanList.add(entry.getValue());
                    ((Map) mAllSolutions).put(entry.getKey(), beanList);
                }
            }

            JSONArray taskMap = convertToTaskListFormat();
            // An empty result (no scene produced any solution) is reported as an error with a
            // message rather than as an empty success.
            if (taskMap == null || taskMap.length() <= 0) {
                callBackContext.error("Jarvis还未注册完成，请稍后重试");
            } else {
                WVResult resultData = new WVResult();
                resultData.addData("resultData", taskMap);
                callBackContext.success(resultData);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callBackContext.error();
        }
    }


    /**
     * Adds an entry for sceneName to result only if the app version, the scene id, the chosen
     * branch, a matching appVersions entry and a non-empty bucket all hold; any failed step
     * returns with result unchanged.
     */
    private void parseSceneObj(Map<String, List<JarvisPkgBeanV2>> result, String sceneName, @NonNull JSONObject scene, String appVersion) throws JSONException {

        long version = ParseUtil.parseVersionToLong(appVersion, -1);
        if (version < 1) {
            JarvisLog.e("JarvisPkgLoadManagerV2", "invalid appVersion: " + appVersion);
            return;
        }

        JarvisPkgBeanV2 bean = new JarvisPkgBeanV2();

        String sceneId = null;

        if (scene.has("beta")) {
            bean.beta = scene.optJSONObject("beta");
            if (bean.beta != null) {
                sceneId = scene.optJSONObject("beta").optString("sceneId");
            }
        }
        // The online branch is read after beta, so its sceneId wins. An online object without
        // sceneId gives "", and the scene is then skipped even if beta had an id.
        if (scene.has("online")) {
            bean.online = scene.optJSONObject("online");
            if (bean.online != null)
                sceneId = scene.optJSONObject("online").optString("sceneId");
        }

        if (TextUtils.isEmpty(sceneId)) {
            return;
        }

        JSONObject sceneConfig;
        bean.hasBeta = false;
        // This call also sets bean.hasBeta, according to whether the ratio config names this
        // sceneId.
        int betaRatio = getBetaRatio(sceneId, bean);
        if (BucketTestUtil.isInBetaVersion(betaRatio, 10000, sceneName)) {
            bean.isBeta = true;
            sceneConfig = scene.optJSONObject("beta");
        } else {
            bean.isBeta = false;
            // If the chosen branch is missing, sceneConfig is null and isValidScenes rejects the
            // scene.
            sceneConfig = scene.optJSONObject("online");
        }


        // Must run before the bucket is computed, because it fills sceneAbtestName, abtestType and
        // totalBuckets on bean.
        if (!isValidScenes(sceneName, sceneConfig, appVersion, bean)) {
            return;
        }
        JSONArray solutionArray = getSolutionArrays(sceneConfig, version);
        if (solutionArray == null || solutionArray.length() == 0) {
            return;
        }

        // The bucket id becomes a string because each solution's abtest field is a comma-separated
        // string compared by exact match.
        String bucket = "" + BucketTestUtil.getBucketId(bean.sceneAbtestName, bean.abtestType, BucketTestUtil.getUtdid(), bean.totalBuckets);

        List<JarvisPkgBeanV2> beanList = parsePkgBeanByBucket(solutionArray, bucket, sceneConfig, bean, version);
        if (beanList == null) {
            return;
        }
        // parseJVSBean creates new beans, so the branch flags and scene id are copied onto each
        // one here.
        if (beanList != null) {
            for (JarvisPkgBeanV2 jarvisPkgBean : beanList) {
                jarvisPkgBean.isBeta = bean.isBeta;
                jarvisPkgBean.hasBeta = bean.hasBeta;
                jarvisPkgBean.sceneId = bean.sceneId;
            }
            result.put(sceneName, beanList);
        }
    }

    /**
     * Returns the array for the largest parsed key that is above zero and not above version, or
     * null. Example: keys parsing to 100, 300 and 500 with version 400 give the array under the
     * key that parsed to 300. Keys that parse to zero or below are ignored.
     */
    private JSONArray getSolutionArrays(JSONObject sceneConfig, long version) {
        TreeMap<Long, Object> allVersionMap = new TreeMap<>();
        JSONObject appVersions = sceneConfig == null ? null : sceneConfig.optJSONObject("appVersions");
        if (appVersions == null) {
            return null;
        }

        Iterator<String> iter = appVersions.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            long sceneVersion = ParseUtil.parseVersionToLong(key, -1);
            if (sceneVersion <= 0) {
                continue;
            }
            // If two keys parse to the same number, the one iterated last replaces the earlier
            // one.
            allVersionMap.put(sceneVersion, key);
        }
        // pick the highest configured version not above the app version
        SortedMap<Long, Object> subMap = allVersionMap.subMap(0L, false, version, true);
        if (subMap.isEmpty()) {
            return null;
        }
        // optJSONArray returns null when the chosen key holds something other than an array.
        return appVersions.optJSONArray((String) subMap.get(subMap.lastKey()));

    }

    /**
     * Every usable solution is added whether or not it matches the bucket. The match is written as
     * "selected" into the solution JSON itself, which changes the config object in place.
     */
    private List<JarvisPkgBeanV2> parsePkgBeanByBucket(JSONArray solutionArray, String bucket, JSONObject sceneConfig, JarvisPkgBeanV2 bean, long version) throws JSONException {
        if (TextUtils.isEmpty(bucket)) {
            return null;
        }

        List<JarvisPkgBeanV2> beanList = new ArrayList<>();

        for (int i = 0; i < solutionArray.length(); i++) {
            JSONObject solution = solutionArray.optJSONObject(i);
            if (solution == null) {
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse solution not a object");
                continue;
            }

            JSONObject jarvisConfig = solution.optJSONObject("jarvisConfig");
            if (jarvisConfig == null) {
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse jarvisConfig not a object");
                continue;
            }

            String abTest = jarvisConfig.optString("abtest", null);
            if (TextUtils.isEmpty(abTest)) {
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse solution not have abtest field");
                continue;
            }

            // Entries are compared as exact strings. Example: with abtest "1,3,5" and bucket "3"
            // the solution is selected, but "1, 3" would not match "3" because of the space.
            List<String> abTestList = Arrays.asList(abTest.split(","));
            if (!abTestList.contains(bucket)) {
                solution.put("selected", false);
            } else {
                solution.put("selected", true);
            }

            // With no beta branch, only this branch's solutions are collected.
            if (bean.beta == null) {
                beanList.add(JarvisPkgLoadManagerV2.getInstance().parseJVSBean(solution, bucket, false));
            } else {

                beanList.add(JarvisPkgLoadManagerV2.getInstance().parseJVSBean(solution, bucket, false));

                // This lookup runs once per solution in the array, so the same match from the
                // other branch can be added to mAllBetaSolution several times.
                if (bean.isBeta) {
                    JarvisPkgBeanV2 tempBean = parsePkgBeanByBucket(getSolutionArrays(bean.online, version), bucket);
                    // tempBean is null when nothing matches the bucket, and is then not stored.
                    if (tempBean != null) {
                        mAllBetaSolution.add(tempBean);
                    }
                } else {
                    JarvisPkgBeanV2 tempBean = parsePkgBeanByBucket(getSolutionArrays(bean.beta, version), bucket);
                    if (tempBean != null) {
                        mAllBetaSolution.add(tempBean);
                    }
                }
            }


        }

        return beanList;
    }

    /**
     * Returns true only if sceneConfig exists and has sceneId, abtestName, abtestType,
     * totalBuckets and an appVersions object. A missing key fails, while an empty string passes.
     * The bean fields are written only after every check has passed.
     */
    private boolean isValidScenes(String sceneName, JSONObject sceneConfig, String appVersion, JarvisPkgBeanV2 bean) {

        if (sceneConfig == null) {
            return false;
        }

        long sceneVersion = ParseUtil.parseVersionToLong(appVersion, -1);
        if (sceneVersion < 1) {
            JarvisLog.e("JarvisPkgLoadManagerV2", "invalid appVersion: " + appVersion);
            return false;
        }

        String sceneId = sceneConfig.optString("sceneId", null);
        if (sceneId == null) {
            JarvisLog.e("JarvisPkgLoadManagerV2", "sceneId not exist for scene" + sceneName);
            return false;
        }

        String abtestName = sceneConfig.optString("abtestName", null);
        if (abtestName == null) {
            JarvisLog.e("JarvisPkgLoadManagerV2", "abtestName not exist for scene" + sceneName);
            return false;
        }

        String abtestType = sceneConfig.optString("abtestType", null);
        if (abtestType == null) {
            JarvisLog.e("JarvisPkgLoadManagerV2", "abtestType not exist for scene" + sceneName);
            return false;
        }

        String totalBuckets = sceneConfig.optString("totalBuckets", null);
        if (totalBuckets == null) {
            JarvisLog.e("JarvisPkgLoadManagerV2", "totalBuckets not exist for scene" + sceneName);
            return false;
        }

        JSONObject appVersions = sceneConfig.optJSONObject("appVersions");
        if (appVersions == null) {
            JarvisLog.e("JarvisPkgLoadManagerV2", "appVersions not exist for scene" + sceneName);
            return false;
        }

        bean.sceneAbtestName = abtestName;
        bean.abtestType = abtestType;
        bean.totalBuckets = totalBuckets;
        bean.sceneId = sceneId;

        return true;

    }

    /**
     * Returns -1 when there is no ratio text or no "config" object, and 0 when parsing throws; in
     * that case hasBeta keeps the false set by the caller. When sceneId is absent or not numeric,
     * optInt returns 0.
     */
    private int getBetaRatio(String sceneId, JarvisPkgBeanV2 bean) {
        try {
            // 获取 ratioConfig
            String ratioV2 = JarvisEngine.getInstance().getRatioV2();
            if (TextUtils.isEmpty(ratioV2)) {
                return -1;
            }
            JSONObject ratioObj = new JSONObject(ratioV2);
            JSONObject configObj = ratioObj.optJSONObject("config");
            if (configObj == null) {
                return -1;
            }

            if (configObj.has(sceneId)) {
                bean.hasBeta = true;
            }else {
                bean.hasBeta = false;
            }

            return configObj.optInt(sceneId);

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Builds [{sceneName, abs:[{taskName, selected, beta:{selected}}]}], skipping scenes with no
     * beans; the beta object appears only for beans that have a beta branch.
     */
    private JSONArray convertToTaskListFormat() throws JSONException {

        JarvisPkgLoadManager.getInstance().getDebugPkgs();

        JSONArray taskMap = new JSONArray();
        Set<String> sceneNames = mAllSolutions.keySet();
        for (String key : sceneNames) {
            List<JarvisPkgBeanV2> beanList = mAllSolutions.get(key);
            if (beanList == null || beanList.isEmpty()) {
                continue;
            }
            JSONObject scene = new JSONObject();
            scene.put("sceneName", key);
            JSONArray bizList = new JSONArray();
            for (JarvisPkgBeanV2 bean : beanList) {

                JSONObject biz = new JSONObject();
                boolean selected = bean.isSelected;
                JarvisPkgBeanV2 theBean;
                // After setTask, the scene's debug choice decides the flags. For example, if task
                // "A" was picked, only A is marked selected, and every beta flag in that scene
                // shows the picked bean's isBeta.
                if (mDebugSolutions != null && mDebugSolutions.containsKey(key)) {
                    theBean = mDebugSolutions.get(key);
                    selected = theBean.taskName.equals(bean.taskName);
                } else {
                    theBean = bean;
                }

                biz.put("taskName", bean.taskName);
                biz.put("selected", selected);

                if (bean.beta != null) {
                    JSONObject beta = new JSONObject();
                    beta.put("selected", theBean.isBeta);
                    biz.put("beta", beta);
                }
                bizList.put(biz);
                mAllSolutionNames.add(bean.taskName);
            }

            scene.put("abs", bizList);
            taskMap.put(scene);
        }

        return taskMap;
    }

    /**
     * Returns a bean for the first solution whose abtest list contains bucket, or null if the
     * array is null, the bucket is empty or nothing matches. Unlike the overload above, it does
     * not write "selected".
     */
    private JarvisPkgBeanV2 parsePkgBeanByBucket(JSONArray solutionArray, String bucket) {
        if (solutionArray == null || TextUtils.isEmpty(bucket)) {
            return null;
        }

        for (int i = 0; i < solutionArray.length(); i++) {
            JSONObject solution = solutionArray.optJSONObject(i);
            if (solution == null) {
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse solution not a object");
                continue;
            }

            JSONObject jarvisConfig = solution.optJSONObject("jarvisConfig");
            if (jarvisConfig == null) {
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse jarvisConfig not a object");
                continue;
            }

            String abTest = jarvisConfig.optString("abtest", null);
            if (TextUtils.isEmpty(abTest)) {
                JarvisLog.e("JarvisPkgLoadManagerV2", "Parse solution not have abtest field");
                continue;
            }

            List<String> abTestList = Arrays.asList(abTest.split(","));
            if (!abTestList.contains(bucket)) {
                continue;
            }

            return JarvisPkgLoadManagerV2.getInstance().parseJVSBean(solution, bucket, false);

        }

        return null;
    }

    /**
     * Expects params as {sceneName, taskName, isBeta}. parseBoolean treats anything but "true"
     * (any case), including a missing value, as false. A match is pushed to the engine and
     * remembered for the next task list.
     */
    public void setTask(String params, WVCallBackContext callBackContext) {

        try {
            JSONObject paramsObj = new JSONObject(params);
            String sceneName = paramsObj.optString("sceneName");
            String taskName = paramsObj.optString("taskName");
            String beta = paramsObj.optString("isBeta");

            if (mAllSolutions != null && mAllSolutions.containsKey(sceneName)) {
                List<JarvisPkgBeanV2> beanList = mAllSolutions.get(sceneName);
                for (JarvisPkgBeanV2 tempSolutionBean : beanList) {
                    if (tempSolutionBean.taskName.equals(taskName) && tempSolutionBean.isBeta == Boolean.parseBoolean(beta)) {
                        JarvisPkgLoadManagerV2.getInstance().updatePythonEngine(tempSolutionBean);
                        mDebugSolutions.put(sceneName, tempSolutionBean);
                        callBackContext.success();
                        return;
                    }
                }

                // This fallback matches on taskName only and searches the other-branch beans of
                // every scene, not just sceneName.
                for (JarvisPkgBeanV2 tempBetaSolutionBean : mAllBetaSolution) {
                    if (tempBetaSolutionBean.taskName.equals(taskName)) {
                        JarvisPkgLoadManagerV2.getInstance().updatePythonEngine(tempBetaSolutionBean);
                        mDebugSolutions.put(sceneName, tempBetaSolutionBean);
                        callBackContext.success();
                        return;
                    }
                }
            }

            // The error is sent when getTaskList has not run yet, the scene is unknown or no task
            // matches.
            callBackContext.error();
        } catch (Exception e) {
            callBackContext.error();
        }
    }

    /**
     * Replies for the first bean in the scene whose taskName matches, ignoring isBeta.
     */
    public void getTaskDetail(String params, WVCallBackContext callBackContext) {
        try {
            JSONObject paramsObj = new JSONObject(params);
            String sceneName = paramsObj.optString("sceneName");
            String taskName = paramsObj.optString("taskName");

            if (mAllSolutions != null && mAllSolutions.containsKey(sceneName)) {
                List<JarvisPkgBeanV2> beanList = mAllSolutions.get(sceneName);
                for (JarvisPkgBeanV2 tempSolutionBean : beanList) {
                    if (tempSolutionBean.taskName.equals(taskName)) {
                        JSONObject obj = new JSONObject();
                        // walleConfig is set to "true" only when DAI has a model registered under
                        // the task name; otherwise the key is omitted.
                        if (DAI.getRegisteredModel(tempSolutionBean.taskName) != null) {
                            obj.put("walleConfig", "true");
                        }
                        // If toString returned "", this JSONObject constructor throws and the
                        // caller gets an error.
                        obj.put("jarvisConfig", new JSONObject(tempSolutionBean.toString()));
                        WVResult resultData = new WVResult();
                        resultData.addData("resultData", obj);
                        callBackContext.success(resultData);
                        return;
                    }
                }
            }
            callBackContext.error();
        } catch (Exception e) {
            callBackContext.error();
        }
    }
}
