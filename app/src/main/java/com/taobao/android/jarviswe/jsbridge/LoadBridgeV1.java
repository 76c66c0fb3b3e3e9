/*
 * Backs the debug task-list bridge calls. getTaskList rebuilds, from the scene configuration and
 * the device's bucket, a map from each scene name to its candidate packages, overlays debug
 * packages, and returns the result as JSON. setTask then picks one candidate or beta copy for a
 * scene and pushes it to the Python engine, and getTaskDetail returns one candidate's config. Both
 * read only what the latest getTaskList built, so getTaskList must run first. mDebugSolutions is
 * kept across rebuilds, so earlier picks keep showing as selected.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.tmall.android.dai.DAI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本文件算法的输入是orange的sceneConfig以及utdid
 * 输出是所有的scene下的pkg
 * <p>
 * 数据结构存储在mAllSolutions和mDebugSolutions当中，因为一个scene下不止对应一个pkg，所以使用list保存
 * <p>
 * 1.首先做app版本清洗，从中选择出不大于当前app版本的最大版本对应的list
 * 2.再经过bucket清洗，标记每个pkg是否被选中，得到scene对应list<pkg>的数据结构
 * 3.调试用的pkg会按scene名替换原有的list
 */
public class LoadBridgeV1 {
    private static LoadBridgeV1 instance;
    /**
     * 清洗过 app版本和ab 后的所有的方案
     * 包括非选中的
     */
    private Map<String, List<JarvisPkgBean>> mAllSolutions;
    /**
     * 所有的待Beta样例
     */
    private ArrayList<JarvisPkgBean> mAllBetaSolution = new ArrayList<>();
    /**
     * 所有方案名称列表
     */
    public ArrayList<String> mAllSolutionNames = new ArrayList<>();

    /**
     * Maps a scene name to the package picked through setTask. convertToTaskListFormat uses it to
     * override that scene's selected flags, and getTaskList does not clear it.
     */
    private Map<String, JarvisPkgBean> mDebugSolutions = new HashMap<>();

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    private LoadBridgeV1() {

    }

    public static synchronized LoadBridgeV1 getInstance() {
        if (instance == null) {
            instance = new LoadBridgeV1();
        }
        return instance;
    }

    public void getTaskList(String params, final WVCallBackContext callbackContext) {
        try {
            // The scene configuration must be a JSON object keyed by scene name. A parse failure
            // returns a bare error before any state is changed.
            final String scene_config = JarvisCoreManager.getInstance().getOrangeConfig().getSceneConfig();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(scene_config);
            } catch (JSONException e) {
                callbackContext.error();
                return;
            }

            // A new map and a cleared beta list make each call start from scratch.
            // parsePkgBeanByBucket adds to the beta list during the loop, so the clear must come
            // first.
            mAllSolutions = new HashMap<>();
            mAllBetaSolution.clear();

            final String version = JarvisEngine.getInstance().getAppVersion();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String taskName = iterator.next();
                JSONObject sceneObj = jsonObject.optJSONObject(taskName);
                if (sceneObj == null) {
                    continue;
                }
                parseSceneObj(mAllSolutions, taskName, sceneObj, version);
            }

            // Each debug package replaces the whole candidate list of its scene with a single
            // entry, or adds the scene if the config lacked it.
            Map<String, JarvisPkgBean> debugPkgMap = JarvisPkgLoadManager.getInstance().getDebugPkgs();
            if (debugPkgMap != null && debugPkgMap.size() > 0) {
                for (Map.Entry<String, JarvisPkgBean> debugItem : debugPkgMap.entrySet()) {
                    List<JarvisPkgBean> debugSolutins = new ArrayList<>();
                    debugSolutins.add(debugItem.getValue());
                    mAllSolutions.put(debugItem.getKey(), debugSolutins);
                }
            }

            JSONArray jsonArray = convertToTaskListFormat();
            // An empty list, such as when no scene passes the version and bucket checks, is
            // reported as registration not yet complete.
            if (jsonArray != null && jsonArray.length() > 0) {
                WVResult wvResult = new WVResult();
                wvResult.addData("resultData", jsonArray);
                callbackContext.success(wvResult);
            } else {
                callbackContext.error("Jarvis还未注册完成，请稍后重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks first in the scene's candidate list, matching both taskName and the isBeta flag. If
     * nothing matches, it takes the first beta copy with that taskName, from any scene.
     * Boolean.parseBoolean treats anything other than "true" in any case as false. An unknown
     * scene goes straight to the error.
     */
    public void setTask(String params, WVCallBackContext callbackContext) {
        try {
            JSONObject setJo = new JSONObject(params);
            String sceneName = setJo.optString("sceneName");
            String taskName = setJo.optString("taskName");
            String isBeta = setJo.optString("isBeta");
            if (mAllSolutions != null && mAllSolutions.containsKey(sceneName)) {
                List<JarvisPkgBean> solutionList = mAllSolutions.get(sceneName);
                for (JarvisPkgBean solutionItem : solutionList) {
                    if (solutionItem.taskName.equals(taskName) &&
                            solutionItem.isBeta == Boolean.parseBoolean(isBeta)) {
                        // The chosen package goes to the engine before it is recorded as the
                        // scene's pick, and the success callback follows both.
                        JarvisPkgLoadManager.getInstance().updatePythonEngine(solutionItem);
                        mDebugSolutions.put(sceneName, solutionItem);
                        callbackContext.success();
                        return;
                    }
                }

                for (JarvisPkgBean betaItem : mAllBetaSolution) {
                    if (betaItem.taskName.equals(taskName)) {
                        JarvisPkgLoadManager.getInstance().updatePythonEngine(betaItem);
                        mDebugSolutions.put(sceneName, betaItem);
                        callbackContext.success();
                        return;
                    }
                }
            }
            callbackContext.error();
        } catch (Exception e) {
            callbackContext.error();
        }
    }


    /**
     * 首先做app版本的选择，然后通过utdid计算得到bucketId，最后按bucketId标记选中的pkg
     *
     * @param taskName
     * @param sceneObj
     */
    private void parseSceneObj(Map<String, List<JarvisPkgBean>> map,
                               final String taskName, @NonNull JSONObject sceneObj, String version) throws JSONException {
        // Example: with the app version parsing to 120 and the appVersions keys parsing to 100,
        // 110 and 130, the subMap below keeps 100 and 110, and lastKey picks 110, the largest
        // listed version not above the app's.
        long sceneVersion = ParseUtil.parseVersionToLong(version, -1);
        String abName = sceneObj.optString("abtestName", null);
        String bucketId = sceneObj.optString("abtestType", null);
        String priority = sceneObj.optString("priority", "0");
        String totalBuckets = sceneObj.optString("totalBuckets", null);
        JSONObject appVersionObj = sceneObj.optJSONObject("appVersions");

        // bucketId有作用
        // appVersions不为空
        if (appVersionObj == null || sceneVersion < 1 || abName == null || bucketId == null) {
            return;
        }
        // 在一个conf内，按照app的version做区分
        TreeMap<Long, String> appVersions = new TreeMap<>();
        Iterator<String> iterator = appVersionObj.keys();
        while (iterator.hasNext()) {
            String nextObj = iterator.next();
            long tmpVersion = ParseUtil.parseVersionToLong(nextObj, -1);
            // Keys that do not parse are ignored. If two keys parse to the same number, the one
            // seen later replaces the earlier one in the TreeMap.
            if (tmpVersion < 0) {
                continue;
            }
            appVersions.put(tmpVersion, nextObj);
        }

        // The lower bound 0 is exclusive, so a key parsing to 0 is never chosen. The upper bound
        // includes the app version itself.
        SortedMap<Long, String> rightVersionMap = appVersions.subMap(0L, false, sceneVersion,
                true);
        if (rightVersionMap.isEmpty()) {
            return;
        }

        String rightVersion = rightVersionMap.get(rightVersionMap.lastKey());
        JSONArray pkgArrRaw = appVersionObj.optJSONArray(rightVersion);
        if (pkgArrRaw == null || pkgArrRaw.length() == 0) {
            return;
        }
        // Concatenating with an empty string turns getBucketId's result into text, which is then
        // compared against each package's abtest entries.
        String selectedId = "" + BucketTestUtil.getBucketId(abName, bucketId, null,
                        null,
                        BucketTestUtil.getUtdid(), totalBuckets);
        // This returns null only when the id is empty, and then the scene is not stored at all.
        List<JarvisPkgBean> selectedPkgs = parsePkgBeanByBucket(pkgArrRaw, selectedId);

        if(selectedPkgs != null) {
            for (JarvisPkgBean pkgBean : selectedPkgs) {
                // Scene-level settings are copied onto every package. async and oldRes default to
                // "0" and "1" when absent.
                pkgBean.sceneName = taskName;
                pkgBean.abtestName = abName;
                pkgBean.abtestType = bucketId;
                pkgBean.totalBuckets = totalBuckets;
                pkgBean.priority = priority;
                pkgBean.async = sceneObj.optString("async", "0");
                pkgBean.oldRes = sceneObj.optString("oldRes", "1");
                pkgBean.sceneConfig = sceneObj.optJSONObject("sceneConfig");
            }
            map.put(taskName, selectedPkgs);
        }
    }


    /**
     * Marks each package selected when the bucket id is one of the entries in its comma-separated
     * abtest list. For example, abtest "1,3,5" with bucket "3" gives true, while "13" does not
     * match "3" because whole entries are compared. Entries without an abtest string are skipped
     * entirely.
     */
    private List<JarvisPkgBean> parsePkgBeanByBucket(JSONArray jsonArray,String bucketId) throws JSONException {
        if (TextUtils.isEmpty(bucketId)) {
            return null;
        }
        List<JarvisPkgBean> pkgs = new ArrayList<>();
        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject pkgItem = jsonArray.optJSONObject(j);
            if (pkgItem == null) {
                continue;
            }
            String abtest = pkgItem.optString("abtest", null);
            if (abtest == null) {
                continue;
            }
            List<String> abTestList = Arrays.asList(abtest.split(","));
            if (!abTestList.contains(bucketId)) {
                // The flag is written into the package JSON before parsing, so both parseJVSBean
                // calls below receive it.
                pkgItem.put("selected", false);
            } else {
                pkgItem.put("selected", true);
            }

            // A package with a beta field yields two beans: the normal one goes into the scene
            // list, and a second one, built with the last argument true, is kept in
            // mAllBetaSolution for setTask's fallback.
            if (pkgItem.has("beta")) {
                JarvisPkgBean res = JarvisPkgLoadManager.getInstance().parseJVSBean(pkgItem, bucketId, false);
                pkgs.add(res);

                if (res.isBeta) {
                    // Removing the field here means the second parse sees the item without beta.
                    pkgItem.remove("beta");
                }
                JarvisPkgBean betaVersionSolution = JarvisPkgLoadManager.getInstance().parseJVSBean(pkgItem, bucketId, true);
                if (res.isBeta) {//使默认不选beta(如果beta为选中的状态)
                    betaVersionSolution.beta = new JSONObject();
                }
                mAllBetaSolution.add(betaVersionSolution);

            } else {
                JarvisPkgBean res = JarvisPkgLoadManager.getInstance().parseJVSBean(pkgItem, bucketId, false);
                pkgs.add(res);
            }
        }
        return pkgs;
    }


    /**
     * 转换为任务列表页面使用的数据结构
     *
     * @return
     * @throws JSONException
     */
    private JSONArray convertToTaskListFormat() throws JSONException {
        JSONArray taskList = new JSONArray();
        JarvisPkgLoadManager.getInstance().getDebugPkgs();

        // 遍历 sceneType下的所有的pkg
        for (String sceneType : mAllSolutions.keySet()) {
            List<JarvisPkgBean> pkgs = mAllSolutions.get(sceneType);
            if (pkgs == null || pkgs.isEmpty()) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("sceneName", sceneType);

            JSONArray pkgList = new JSONArray();
            for (JarvisPkgBean pkg : pkgs) {
                JSONObject pkgObj = new JSONObject();
                // 选中状态
                boolean isSelected = pkg.isSelected;
                JarvisPkgBean tmpPkgBean = pkg;
                // When setTask has picked a package for this scene, that pick overrides the
                // computed flags: only the entry with the same taskName is marked selected.
                if (mDebugSolutions != null && mDebugSolutions.containsKey(sceneType)) {
                    tmpPkgBean = mDebugSolutions.get(sceneType);
                    isSelected = tmpPkgBean.taskName.equals(pkg.taskName);
                }

                pkgObj.put("taskName", pkg.taskName);
                pkgObj.put("selected", isSelected);
                // For packages with a beta field, the top-level selected flag is rewritten from
                // the effective bean's isSelected, and a nested beta object carries its isBeta.
                if (pkg.beta != null) {
                    JSONObject prod = new JSONObject();
                    prod.put("selected", tmpPkgBean.isBeta);

                    pkgObj.put("selected", tmpPkgBean.isSelected);
                    pkgObj.put("beta", prod);
                }


                pkgList.put(pkgObj);

                // 保存下所有的方案名称
                mAllSolutionNames.add(pkg.taskName);
            }
            item.put("abs", pkgList);
            taskList.put(item);
        }

        return taskList;
    }


    /**
     * Finds the first candidate in the scene with a matching taskName, ignoring the beta flag, and
     * returns its toString parsed as JSON under jarvisConfig. walleConfig is added as "true" only
     * when DAI has a model registered under that name. No match, or a toString that is not valid
     * JSON, ends in a bare error callback.
     */
    public void getTaskDetail(String params, WVCallBackContext callbackContext) {
        try {
            JSONObject setJo = new JSONObject(params);
            String sceneName = setJo.optString("sceneName");
            String taskName = setJo.optString("taskName");
            if (mAllSolutions != null && mAllSolutions.containsKey(sceneName)) {
                List<JarvisPkgBean> solutionList = mAllSolutions.get(sceneName);
                for (JarvisPkgBean solutionItem : solutionList) {
                    if (solutionItem.taskName.equals(taskName) ) {
                        JSONObject jarvisJo = new JSONObject();
                        if (DAI.getRegisteredModel(solutionItem.taskName)!=null) {
                            jarvisJo.put("walleConfig","true");
                        }
                        JSONObject configJo = new JSONObject(solutionItem.toString());
                        jarvisJo.put("jarvisConfig",configJo);

                        WVResult wvResult = new WVResult();
                        wvResult.addData("resultData", jarvisJo);
                        callbackContext.success(wvResult);
                        return;
                    }
                }
            }
            callbackContext.error();
        } catch (Exception e) {
            callbackContext.error();
        }
    }
}
