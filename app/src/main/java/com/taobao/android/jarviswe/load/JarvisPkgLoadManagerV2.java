/*
 * Turns the remote scene configuration string into Python models registered with DAI, one per
 * scene. reCheckPkgInfo reads the config and parseRemotePkg walks each scene. parseSceneObj picks
 * the beta or online block, the solution list for the app version and then one solution, by gray
 * rule first and by A/B bucket second. covertToEngineJson passes each chosen bean to
 * updatePythonEngine and then unregisters tasks that are no longer chosen. The singleton keeps the
 * registered task names, the trigger maps and the scene-to-solution map across updates and exposes
 * them through the getters.
 */
package com.taobao.android.jarviswe.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBeanV2;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.tracker.JarvisCrashCaughtListener;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.login4android.api.Login;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIKVStoreage;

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
 * Parses the remote scene configuration and registers the selected solutions as Python models.
 */
public class JarvisPkgLoadManagerV2
{
    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static JarvisPkgLoadManagerV2 instance;

    /**
     * Task names handed to DAI.registerModel; the strict pass in covertToEngineJson compares this
     * list with the current run to decide what to unregister.
     */
    private List<String> mPythonJobList = new ArrayList<>();
    /**
     * Trigger ids of registered tasks in registration order; a repeated update can add the same id
     * again.
     */
    private List<String> mTriggerIdList = new ArrayList<>();
    /**
     * Trigger id to task name; a later registration with the same trigger id replaces the earlier
     * task name.
     */
    private Map<String, String>  mTriggerToModelName = new HashMap<>();
    /**
     * Scene id to the task names deployed for it, appended to on each update.
     */
    private Map<String, List<String>> mScenesToSolutions = new HashMap<>();
    /**
     * Receives the beta/online scene markers built in covertToEngineJson.
     */
    private JarvisCrashCaughtListener mCrashCaughtListener;

    /**
     * Creating the singleton also installs the crash listener, so the first getInstance call has
     * this side effect on the crash reporter.
     */
    private JarvisPkgLoadManagerV2()
    {
        mCrashCaughtListener = new JarvisCrashCaughtListener();
        MotuCrashReporter.getInstance().setCrashCaughtListener(mCrashCaughtListener);
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances and install two crash
     * listeners.
     */
    public static synchronized JarvisPkgLoadManagerV2 getInstance()
    {
        if (instance == null)
        {
            instance = new JarvisPkgLoadManagerV2();
        }
        return instance;
    }

    /**
     * Entry point for a config refresh; does nothing beyond a warning until the core manager has
     * an orange config.
     */
    public void reCheckPkgInfo()
    {
        JarvisLog.inf(JarvisPkgLoadManagerV2.class.getSimpleName(), "update configs");

        IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
        if (orangeConfig == null){
            JarvisLog.w(JarvisPkgLoadManagerV2.class.getSimpleName(), "orangeConfig == null");
            return;
        }

        // Parse remote config
        parseRemotePkg(orangeConfig.getSceneConfigV2());
    }

    /**
     * Returns false and changes nothing when the string is empty, is not a JSON object, or holds
     * any scene value that is not an object; one bad scene aborts the whole update before any
     * model is registered or unregistered.
     */
    private boolean parseRemotePkg(String remotePkgInfo) {
        if (TextUtils.isEmpty(remotePkgInfo)) {
            JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "remote config empty");
            return false;
        }
        JSONObject remoteJSON;
        try {
            remoteJSON = new JSONObject(remotePkgInfo);
        } catch (JSONException e) {
            JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "Parse config err" + e.getMessage());
            return false;
        }

        // Only scenes that survive parseSceneObj land here; a dropped scene is missing from the
        // map, so the strict pass unregisters its earlier task.
        Map<String, JarvisPkgBeanV2> scene2JarvisPkgBeans = new HashMap<>();
        String appVersion = JarvisEngine.getInstance().getAppVersion();

        // scene loop
        Iterator<String> iter = remoteJSON.keys();
        while (iter.hasNext()) {
            String sceneName = iter.next();
            JSONObject sceneObj = remoteJSON.optJSONObject(sceneName);
            if (sceneObj == null) {
                JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "Parse scene config err, name:" + sceneName);
                return false;
            }
            parseSceneObj(scene2JarvisPkgBeans,sceneName,sceneObj,appVersion);
        }

        // strict is true here, so tasks left out of this config are removed from DAI.
        covertToEngineJson(scene2JarvisPkgBeans, true);
        return true;
    }



    /**
     * Chooses one solution for a scene and stores it under the scene name; every failed check
     * simply returns, leaving the scene out of the map.
     */
    private void parseSceneObj(Map<String, JarvisPkgBeanV2> scene2JarvisPkgBeans, String sceneName, @NonNull JSONObject sceneObj,String appVersion) {

        // The same parsed app version gates this method, isValidScenes and the version lookup in
        // getSolutionArrays.
        long version = ParseUtil.parseVersionToLong(appVersion, -1);
        if (version < 1) {
            JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "invalid appVersion: " + appVersion);
            return;
        }

        // Scratch bean that collects the beta flags and A/B fields; its values are copied onto the
        // chosen solution bean further down.
        JarvisPkgBeanV2 jarvisPkgBeanV2 = new JarvisPkgBeanV2();
            // 分桶测试及灰度发布,如果是灰度，把灰度配置覆盖当前配置。否则使用老版本配置
            JSONObject calConfig;
            JSONObject onlineConfig = sceneObj.optJSONObject("online");
            String currSceneId = null;
            // The scene id used for the beta ratio comes from the online block, or from the beta
            // block only when there is no online block.
            if (onlineConfig != null){
                currSceneId = onlineConfig.optString("sceneId");
            }else if (sceneObj.optJSONObject("beta") != null){
                currSceneId = sceneObj.optJSONObject("beta").optString("sceneId");
            }
            if(TextUtils.isEmpty(currSceneId)){
                return;
            }

            jarvisPkgBeanV2.hasBeta = false;
            // Also sets hasBeta when the ratio config lists this scene id.
            int betaPropotion = getBetaRatio(currSceneId,jarvisPkgBeanV2);
            // The ratio is weighed against a base of 10000 for this scene name; if beta is chosen
            // but the scene has no beta block, calConfig is null and isValidScenes drops the
            // scene.
            if (BucketTestUtil.isInBetaVersion(betaPropotion,10000, sceneName)) {
                jarvisPkgBeanV2.isBeta = true;
                calConfig = sceneObj.optJSONObject("beta");
            } else {
                jarvisPkgBeanV2.isBeta = false;
                calConfig = sceneObj.optJSONObject("online");
            }

            if (!isValidScenes(sceneName, calConfig, appVersion, jarvisPkgBeanV2)) {
                return;
            }

            // Solutions are picked per app version range, not per exact version.
            JSONArray solutionArrays = getSolutionArrays(calConfig, version);
            if (solutionArrays == null || solutionArrays.length() == 0) {
                return;
            }

            //命中规则计算
            String bucketId = BucketTestUtil.getBucketId(
                    jarvisPkgBeanV2.sceneAbtestName, jarvisPkgBeanV2.abtestType,
                    BucketTestUtil.getUtdid(), jarvisPkgBeanV2.totalBuckets)
                    + "";
            // A solution whose gray rule matches the user wins over any bucket match.
            JarvisPkgBeanV2 currentPkgBeanV2 = parsePkgBeanByRule(solutionArrays, bucketId);

            if (currentPkgBeanV2 == null) {
                currentPkgBeanV2 = parsePkgBeanByBucket(solutionArrays, bucketId);
            }

            if(currentPkgBeanV2 == null){
                return;
            }
            // The chosen bean is new from parseJVSBean, so the beta flags and scene id must be
            // copied from the scratch bean; covertToEngineJson reads them for the crash markers
            // and the scene map.
            currentPkgBeanV2.isBeta = jarvisPkgBeanV2.isBeta;
            currentPkgBeanV2.hasBeta = jarvisPkgBeanV2.hasBeta;
            currentPkgBeanV2.sceneId = jarvisPkgBeanV2.sceneId;
            if (currentPkgBeanV2 == null) {return;}

            // Kept on the bean so updatePythonEngine can merge its keys into the model JSON.
            JSONObject sceneConfig = calConfig.optJSONObject("sceneConfig");

            currentPkgBeanV2.sceneConfig = sceneConfig;

            scene2JarvisPkgBeans.put(sceneName, currentPkgBeanV2);
        }

    /**
     * Checks that the chosen block has every field needed for bucketing and version lookup, and
     * writes the A/B fields to the bean only when all are present.
     */
    private boolean isValidScenes(String sceneName, JSONObject sceneObject, String appVersion, JarvisPkgBeanV2 jarvisPkgBeanV2){
        if (sceneObject == null) {return false;}

        long version = ParseUtil.parseVersionToLong(appVersion, -1);
        if (version < 1) {
            JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "invalid appVersion: " + appVersion);
            return false;
        }

        // With a null fallback, a null result means the key is absent; an empty string still
        // passes.
        String sceneId = sceneObject.optString("sceneId", null);
        if (sceneId == null) {
            JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "sceneId not exist for scene" + sceneName);
            return false;
        }

        String sceneAbtestName = sceneObject.optString("abtestName", null);
        if (sceneAbtestName == null) {
            JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "abtestName not exist for scene" + sceneName);
            return false;
        }

        String abtestType = sceneObject.optString("abtestType", null);
        if (abtestType == null) {
            JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "abtestType not exist for scene" + sceneName);
            return false;
        }

        String totalBuckets = sceneObject.optString("totalBuckets", null);
        if (totalBuckets == null) {
            JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "totalBuckets not exist for scene" + sceneName);
            return false;
        }

        JSONObject appVersionsJson = sceneObject.optJSONObject("appVersions");
        if (appVersionsJson == null) {
            JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "appVersions not exist for scene" + sceneName);
            return false;
        }

        jarvisPkgBeanV2.sceneAbtestName = sceneAbtestName;
        jarvisPkgBeanV2.abtestType = abtestType;
        jarvisPkgBeanV2.totalBuckets = totalBuckets;
        jarvisPkgBeanV2.sceneId = sceneId;
        return true;
    }

    /**
     * Returns the solution array under the highest configured version key that does not exceed the
     * app version. If the keys parse to 100, 300 and 500 and the app parses to 400, the sub-map
     * holds 100 and 300 and the array under the 300 key is returned; an app at 50 gets null.
     */
    private JSONArray getSolutionArrays(JSONObject sceneObject, long appVersion){
        // TreeMap keeps the parsed versions sorted so that subMap and lastKey work; two keys that
        // parse to the same value keep the key seen last.
        Map<Long, String> appVersionsMap = new TreeMap<>();

        JSONObject appVersionsJson = sceneObject.optJSONObject("appVersions");
        if (appVersionsJson == null) {
            return null;
        }

        Iterator<String> appVersionKeys = appVersionsJson.keys();
        // range loop
        while (appVersionKeys.hasNext()) {
            String appVersionKey = appVersionKeys.next();
            long aVersion = ParseUtil.parseVersionToLong(appVersionKey, -1);
            // Keys that do not parse to a positive version are ignored.
            if (aVersion <= 0) {
                continue;
            }
            appVersionsMap.put(aVersion, appVersionKey);
        }

        // ( , ] 且 取最后一个
        SortedMap<Long, String> desVersionsMap = ((TreeMap<Long, String>) appVersionsMap).subMap(Long.valueOf(0), false, Long.valueOf(appVersion), true);

        if (desVersionsMap.isEmpty()) {return null;}

        return appVersionsJson.optJSONArray(desVersionsMap.get(desVersionsMap.lastKey()));

    }

    /**
     * Returns the first solution whose gray rule matches the logged-in user id and utdid. A
     * solution whose rule does not match has its abtest field blanked in place, so
     * parsePkgBeanByBucket skips it; solutions without a rule keep their abtest and stay eligible
     * for bucket matching.
     */
    private JarvisPkgBeanV2 parsePkgBeanByRule(JSONArray solutionArrays,String bucketId){
        for (int j = 0; j < solutionArrays.length(); j++) {
            JSONObject solution = solutionArrays.optJSONObject(j);
            if (solution == null) {
                JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "Parse solution not a object");
                continue;
            }

            JSONObject jarvisConfig = solution.optJSONObject("jarvisConfig");
            if (jarvisConfig == null) {
                JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "Parse jarvisConfig not a object");
                continue;
            }

            //解析命中规则
            String abGrayRule = jarvisConfig.optString("abGrayRule", null);
            if (TextUtils.isEmpty(abGrayRule)) {
                JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "No rule to match.");
                continue;
            }else{
                boolean result = BucketTestUtil.isMatchRule(abGrayRule, Login.getUserId(),BucketTestUtil.getUtdid());
                if (result) {
                    return parseJVSBean(solution, bucketId, false);
                } else {
                    try {
                        // Mutates the shared array, which is how the following bucket pass sees
                        // the exclusion.
                        jarvisConfig.put("abtest", "");
                        solution.put("jarvisConfig", jarvisConfig);
                        solutionArrays.put(j, solution);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first solution whose comma-separated abtest list contains the bucket id exactly.
     * With abtest "1,2,3" and bucket "2" the split gives [1, 2, 3] and it matches; with "1, 2" the
     * element is " 2" and bucket "2" does not match.
     */
    private JarvisPkgBeanV2 parsePkgBeanByBucket(JSONArray solutionArrays,String bucketId){
        if (TextUtils.isEmpty(bucketId)){
            return null;
        }
       for (int j = 0; j < solutionArrays.length(); j++) {
           JSONObject solution = solutionArrays.optJSONObject(j);
           if (solution == null) {
               JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "Parse solution not a object");
               continue;
           }

           JSONObject jarvisConfig = solution.optJSONObject("jarvisConfig");
           if (jarvisConfig == null) {
               JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "Parse jarvisConfig not a object");
               continue;
           }

           //解析命中根据ABtest桶id
           String abTestRules = jarvisConfig.optString("abtest", null);
           if (TextUtils.isEmpty(abTestRules)) {
               JarvisLog.e(JarvisPkgLoadManagerV2.class.getSimpleName(), "Parse solution not have abtest field");
               continue;
           }else{
               List<String> bucketGroups = Arrays.asList(abTestRules.split(","));
               if (bucketGroups.contains(bucketId)) {
                   return parseJVSBean(solution, bucketId, false);
               }
           }
       }
       return null;
    }

    /**
     * Builds a bean from one solution object; returns null when walleConfig or jarvisConfig is
     * missing, but a malformed trigger only leaves triggerId unset.
     */
    @Nullable
    public JarvisPkgBeanV2 parseJVSBean(JSONObject configUnit, String bucketId, boolean isBeta)
    {
        JarvisPkgBeanV2 result = new JarvisPkgBeanV2();
        // walleConfig
        result.walleConfig = configUnit.optJSONObject("walleConfig");
        if (result.walleConfig == null)
        {
            return null;
        }
        // walleConfig
        result.taskName = result.walleConfig.optString("n");

        // jarvisConfig
        JSONObject jarvisConfig = configUnit.optJSONObject("jarvisConfig");
        result.jarvisConfig = jarvisConfig;
        if (jarvisConfig == null)
        {
            return null;
        }

        // Stored as a string and parsed as a JSON array just below; an empty or non-array value
        // throws into the catch, keeping trigger as given.
        result.trigger = jarvisConfig.optString("t", "");
        result.mix = jarvisConfig.optJSONObject("mix");
        result.abCfg = jarvisConfig.optJSONObject("abCfg");
        result.ea1 = jarvisConfig.optJSONObject("ea1");
        try {
            //event trigger
                 /*  配置形如
                [
                    {
                        "t": "jt",
                        "de": {
                            "pgin": [
                                "Page_testtrigger"
                            ],
                            "eid": "2101"
                        }
                    },
                    {
                        "t": "pgin",
                        "de": {
                            "pgn": [
                                "Page_testtrigger"
                            ],
                            "isBack": false
                        }
                    }
                ]
                首项 t 为 jt 时从 trigger 中去掉，triggerId 取首项的 pgin 与 eid
                */
            JSONArray triggerArray = new JSONArray(result.trigger);
            // The trigger id is always read from the first entry, whether or not it is a jt entry.
            JSONObject triggerObj = triggerArray.optJSONObject(0);
            if("jt".equals(triggerObj.optString("t"))){
                JSONArray afterRemoveArray = new JSONArray();
                for (int count = 0;count < triggerArray.length();count++){
                    if(count == 0){
                        continue;
                    }else{
                        afterRemoveArray.put(triggerArray.get(count));
                    }
                }
                // For the sample above, trigger keeps only the pgin entry, while triggerId is
                // built from the removed jt entry.
                result.trigger = afterRemoveArray.toString();
            }
            JSONObject deObj = triggerObj.optJSONObject("de");
            // For the sample the id becomes "Page_testtrigger#2101"; a first entry without a de
            // object or a pgin array throws here and the catch leaves triggerId unset.
            String pgn = deObj.optJSONArray("pgin").optString(0);
            String eventId = deObj.optString("eid");
            String triggerId = pgn+"#"+eventId;
            result.triggerId = triggerId;
        } catch (Exception e) {
            Log.e("jarvis","good to parseDebug e "+e.getMessage());
        }
        return result;
    }

    /**
     * Registers every chosen bean, publishes the beta markers to the crash listener and, when
     * strict, drops previously registered tasks that were not deployed this time.
     */
    private void covertToEngineJson(Map<String, JarvisPkgBeanV2> scene2JarvisPkgBeans, boolean strict) {
        List<String> deployedTasks = new ArrayList<>();
        List<String> betaList = new ArrayList<>();
        for (Map.Entry<String, JarvisPkgBeanV2> entry : scene2JarvisPkgBeans.entrySet()) {

            JarvisPkgBeanV2 jarvisPkgBeanV2 = entry.getValue();
            try {
                updatePythonEngine(jarvisPkgBeanV2);
                deployedTasks.add(jarvisPkgBeanV2.taskName);
                // "+scene_" marks a scene running its beta config; "-scene_" marks a scene that
                // has a beta ratio configured but fell to online; scenes with neither get no
                // marker.
                if(jarvisPkgBeanV2.isBeta){
                    betaList.add("+scene_"+jarvisPkgBeanV2.sceneId);
                }else if (jarvisPkgBeanV2.hasBeta){
                    betaList.add("-scene_"+jarvisPkgBeanV2.sceneId);
                }
                List<String> solutions = new ArrayList<>();
                // Appends to the existing list for the scene id, so task names accumulate across
                // updates.
                if (mScenesToSolutions.containsKey(jarvisPkgBeanV2.sceneId)){
                    solutions = mScenesToSolutions.get(jarvisPkgBeanV2.sceneId);
                }
                solutions.add(jarvisPkgBeanV2.taskName);
                mScenesToSolutions.put(jarvisPkgBeanV2.sceneId,solutions);
            } catch (Exception e) {}
        }
        mCrashCaughtListener.setBetaList(betaList);

        // Unregister tasks no longer in the config
        if (strict)
        {
            // updatePythonEngine has already added this run's tasks to mPythonJobList, so only
            // tasks absent from deployedTasks are unregistered and removed.
            Iterator<String> taskIterator = mPythonJobList.iterator();
            while (taskIterator.hasNext())
            {
                String taskName = taskIterator.next();
                if (!deployedTasks.contains(taskName))
                {
                    DAI.unregisterModel(taskName);
                    taskIterator.remove();
                }
            }
        }
    }

    /**
     * Builds the fastjson model description and registers it with DAI. walleConfig is copied
     * first, then the fixed keys, ea1, na and t are written, and mix and sceneConfig are merged
     * last. The task name and trigger maps are recorded before registration, so they are kept even
     * when registerModel returns a non-zero code; any exception is printed and the bean is not
     * registered.
     */
    public void updatePythonEngine(JarvisPkgBeanV2 jarvisPkgBeanV2) {
        try {
            com.alibaba.fastjson.JSONObject pyTask = new com.alibaba.fastjson.JSONObject();

            ParseUtil.putJSONObjectToMap(jarvisPkgBeanV2.walleConfig,pyTask);

            pyTask.put("backend", "utlink");

            // enabled
            pyTask.put("ena", 10000);

            com.alibaba.fastjson.JSONObject dc = new com.alibaba.fastjson.JSONObject();
            dc.put("r", 1);
            dc.put("w", 1);
            dc.put("wv", 10);
            dc.put("ws", 10000);
            pyTask.put("dc", dc);
            pyTask.put("minv", 1);

            pyTask.put("ea1",jarvisPkgBeanV2.ea1.toString());


            // "na" 只在 triggerId 非空时赋值
            if (!TextUtils.isEmpty(jarvisPkgBeanV2.triggerId)){
                pyTask.put("na", jarvisPkgBeanV2.triggerId);
            }
            pyTask.put("t",com.alibaba.fastjson.JSONArray.parseArray(jarvisPkgBeanV2.trigger));

            ParseUtil.putJSONObjectToMap(jarvisPkgBeanV2.mix,pyTask);
            ParseUtil.putJSONObjectToMap(jarvisPkgBeanV2.sceneConfig,pyTask);

            mPythonJobList.add(jarvisPkgBeanV2.taskName);

            if (!TextUtils.isEmpty(jarvisPkgBeanV2.triggerId)) {
                mTriggerIdList.add(jarvisPkgBeanV2.triggerId);
                mTriggerToModelName.put(jarvisPkgBeanV2.triggerId, jarvisPkgBeanV2.taskName);
            }
            if (jarvisPkgBeanV2.abCfg != null){
                // The A/B config is stored in DAI's in-memory store under the task name before the
                // model is registered.
                DAIKVStoreage.putToMemory(jarvisPkgBeanV2.taskName, "ab_cfg",jarvisPkgBeanV2.abCfg.toString());
            }

            int result = DAI.registerModel(pyTask);
            // Zero counts as success; any other code is reported as the failure code of the
            // register alarm.
            if (result == 0){
                AppMonitor.Alarm.commitSuccess("jarvis", "register");
            }else{
                AppMonitor.Alarm.commitFail("jarvis", "register", "" + result, "Register failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getTriggerIdList() {
        // Returns the live list, not a copy.
        return mTriggerIdList;
    }

    public Map<String, String> getTriggerToModelName() {
        return mTriggerToModelName;
    }

    /**
     * Reads this scene's beta ratio from the engine's ratio JSON under "config". Returns -1 when
     * there is no ratio string or no config object, in which case hasBeta keeps its prior false.
     * Returns 0 when a config object exists but lacks the scene, and 0 when parsing throws.
     */
    private int getBetaRatio(String sceneId,JarvisPkgBeanV2 jarvisPkgBeanV2) {
        try{
            String orangeString = JarvisEngine.getInstance().getRatioV2();
            if (TextUtils.isEmpty(orangeString)){
                return -1;
            }
            JSONObject allSceneBeta = new JSONObject(orangeString);
            JSONObject betaConfig = allSceneBeta.optJSONObject("config");
            if(betaConfig == null){
                return -1;
            }
            if (betaConfig.has(sceneId)){
                jarvisPkgBeanV2.hasBeta = true;
            }else{
                jarvisPkgBeanV2.hasBeta = false;
            }
            return betaConfig.optInt(sceneId);
        }catch (Exception e){
            return 0;
        }

    }

    public Map<String, List<String>> getScenesToSolutions() {
        // Returns the live map, not a copy.
        return mScenesToSolutions;
    }

    public List<String> getPythonJobList() {
        // Returns the live list, not a copy.
        return mPythonJobList;
    }
}
