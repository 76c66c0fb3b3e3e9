/*
 * Turns the remote scene configuration, plus optional debug JSON, into package beans and registers
 * each bean as a model with DAI, while tracking which tasks and triggers are live. reCheckPkgInfo
 * hands the scene config to parseRemotePkg. For each scene, parseSceneObj picks one solution by
 * app version, then by user rule, hit type and A/B bucket, and parseJVSBean builds the bean.
 * covertToEngineJson passes every bean to updatePythonEngine and, on a full refresh, unregisters
 * tasks that are gone. The task list, trigger id list and trigger-to-task map are shared state
 * that later lookups read.
 */
package com.taobao.android.jarviswe.load;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.tracker.JarvisCrashCaughtListener;
import com.taobao.android.jarviswe.util.AugeUtil;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIKVStoreage;
import com.tmall.android.dai.WalleSharedKVStore;
import com.tmall.android.dai.internal.behaviorcollect.trigger.TimingTrigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 加载数据协议类
 */
public class JarvisPkgLoadManager implements JarvisPkgLoad {

    private static final String LOG_TAG = "JarvisPkgLoadManager";

    private static JarvisPkgLoadManager instance;

    /**
     * Debug beans keyed by scene name. Nothing in this class removes entries, so they survive
     * remote refreshes. parseRemotePkg merges them over the remote scenes, so a debug entry
     * replaces the remote bean of the same scene.
     */
    private final Map<String /* scene */, JarvisPkgBean> mDebugPkgs = new HashMap<>();

    /**
     * Names of tasks already handed to DAI.registerModel. covertToEngineJson compares it with a
     * new full refresh to find tasks to unregister.
     */
    private List<String> mPythonJobList = new ArrayList<>();

    /**
     * Trigger ids in the form "pgin#eid", kept free of duplicates. Kept in step with
     * mTriggerToModelName by updatePythonEngine and removeStaleTriggers.
     */
    private CopyOnWriteArrayList<String> mTriggerIdList = new CopyOnWriteArrayList<>();
    /**
     * Maps each trigger id to the task name it was registered with, so stale ids can be found by
     * task.
     */
    private ConcurrentHashMap<String,String> mTriggerToModelName = new ConcurrentHashMap<>();
    /**
     * Scene name to selected bean from the last successful remote parse, with debug beans merged
     * in.
     */
    private ConcurrentHashMap<String, JarvisPkgBean> mSceneValidMap = new ConcurrentHashMap<>();

    private JarvisCrashCaughtListener mCrashCaughtListener = new JarvisCrashCaughtListener();

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    private JarvisPkgLoadManager() {
        // The singleton constructor runs at most once, so the crash listener is attached to the
        // reporter only once.
        MotuCrashReporter.getInstance().setCrashCaughtListener(mCrashCaughtListener);
    }

    public JarvisCrashCaughtListener getCrashCaughtListener() {
        return mCrashCaughtListener;
    }

    /**
     * Synchronized lazy creation, so concurrent first callers still get one instance and one
     * listener registration.
     */
    public synchronized static JarvisPkgLoadManager getInstance() {
        if (instance == null) {
            instance = new JarvisPkgLoadManager();
        }
        return instance;
    }

    @Override
    public void reCheckPkgInfo() {

        // On an unsupported device nothing is parsed, and the previously registered models and
        // maps stay as they were.
        if (!JarvisCoreManager.getInstance().getInitChecker().isDeviceSupport()) {
            return;
        }

        JarvisLog.inf(LOG_TAG, "update configs");

        IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
        if (orangeConfig == null) {
            JarvisLog.w(LOG_TAG, "orangeConfig == null");
            return;
        }

        parseRemotePkg(orangeConfig.getSceneConfig());
    }

    /**
     * Parses a JSON array of flat debug objects into mDebugPkgs. A later element with the same
     * sceneName overwrites an earlier one. If any element fails to parse, the beans stored so far
     * remain, but no registration or trigger update happens for this call.
     */
    public void reCheckPkgInfoWithDebug(String str) {
        JarvisLog.inf(LOG_TAG, "update configs");

        try {
            JSONArray cf = new JSONArray(str);
            for (int i = 0; i < cf.length(); i++) {
                JSONObject obj = cf.getJSONObject(i);
                JarvisPkgBean pgk = parseDebugJVSBean(obj);
                mDebugPkgs.put(pgk.sceneName, pgk);
            }
            if (!mDebugPkgs.isEmpty()) {
                // removeOld is false, so registering debug beans never unregisters remote tasks.
                covertToEngineJson(mDebugPkgs, false);
            }
            TimingTrigger.getInstance().onModelUpadated();
        } catch (Exception e) {
            JarvisLog.e(LOG_TAG, "" + "debug config err: " + e.getMessage());
        }

    }

    /*
     * 遍历解析配置，解析并保存到mSceneValidMap
     */
    private boolean parseRemotePkg(final String config) {
        if (TextUtils.isEmpty(config)) {
            JarvisLog.e(LOG_TAG, "remote config empty");
            return false;
        }

        JSONObject root = null;
        try {
            root =  new JSONObject(config);
        } catch (JSONException e) {
            JarvisLog.e(LOG_TAG, "" + "Parse config err" + e.getMessage());
            return false;
        }
        // The valid map is cleared only after the JSON parses, so a malformed config keeps the
        // previous scenes. A non-object scene value is logged and skipped, and the other scenes
        // are still parsed.
        mSceneValidMap.clear();
        // Read once and shared by every scene, which filters its solutions against it.
        String appVersion = JarvisEngine.getInstance().getAppVersion();

        Iterator<String> sceneNames = root.keys();
        while (sceneNames.hasNext()) {
            String sceneName = sceneNames.next();
            JSONObject sceneObj = root.optJSONObject(sceneName);
            if (sceneObj == null) {
                JarvisLog.e(LOG_TAG, "Parse scene config err, name:" + sceneName);
                continue;
            }

            parseSceneObj(mSceneValidMap, sceneName, sceneObj, appVersion);
        }

        // Merged after the remote scenes, so a debug bean wins over a remote scene of the same
        // name.
        if (!mDebugPkgs.isEmpty()) {
            mSceneValidMap.putAll(mDebugPkgs);
        }

        // A full refresh, so registered tasks missing from this set are unregistered. Example:
        // registered [a, b] and new beans [b, c] leave a unregistered and its triggers dropped. An
        // empty map removes every registered task.
        covertToEngineJson(mSceneValidMap, true);

        // The trigger is only told about model changes when at least one scene was selected.
        if (mSceneValidMap.size() > 0) {
            TimingTrigger.getInstance().onModelUpadated();
        }
        return true;
    }

    /**
     * wade的格式与目前jarvis的格式有些差异，需要进行转换
     *
     * @param pkgMap
     */
    private void covertToEngineJson(Map<String, JarvisPkgBean> pkgMap, boolean removeOld) {
        // Task names from this call. A bean whose registration fails is still added, because
        // updatePythonEngine catches its own errors.
        List<String> newTaskNames = new ArrayList<>();

        // Entries are "+task" for a bean running its beta block and "-task" for a bean that has a
        // beta block but was not put into it. Beans without a beta block add nothing.
        List<String> betaAndCrash = new ArrayList<>();
        for (Map.Entry<String, JarvisPkgBean> deployInfoEntry : pkgMap.entrySet()) {
            JarvisPkgBean pkgBean = deployInfoEntry.getValue();
            // A null bean throws at pkgBean.taskName here, and the empty catch skips it.
            try {
                updatePythonEngine(pkgBean);
                newTaskNames.add(pkgBean.taskName);
                if (pkgBean.isBeta) {
                    betaAndCrash.add("+"+pkgBean.taskName);
                } else if (pkgBean.hasBeta) {
                    betaAndCrash.add("-"+pkgBean.taskName);
                }
            }catch (Exception e) {

            }
        }
        // The list holds only this call's beans, so after a debug-only call it reflects just the
        // debug beans.
        mCrashCaughtListener.setBetaList(betaAndCrash);

        if (removeOld) {
            // Removal goes through the iterator, because removing from the ArrayList directly
            // while looping would throw ConcurrentModificationException.
            Iterator<String> jobIterator = mPythonJobList.iterator();
            while (jobIterator.hasNext()) {
                String name = jobIterator.next();
                if (!newTaskNames.contains(name)) {
                    DAI.unregisterModel(name);
                    jobIterator.remove();
                    // A null keep id matches no key, so every trigger of the dropped task is
                    // removed.
                    removeStaleTriggers(name, null);
                }
            }
        }
    }

    /**
     * Drops every trigger mapped to taskName except keepTriggerId. Removing while iterating is
     * allowed by ConcurrentHashMap. Example: task T mapped from "p1#e1", with keep "p2#e2", loses
     * "p1#e1".
     */
    private void removeStaleTriggers(String taskName, String keepTriggerId) {
        for (Map.Entry<String, String> entry : mTriggerToModelName.entrySet()) {
            if (taskName.equals(entry.getValue()) && !entry.getKey().equals(keepTriggerId)) {
                mTriggerIdList.remove(entry.getKey());
                mTriggerToModelName.remove(entry.getKey());
            }
        }
    }

    /**
     * Builds the fastjson payload for DAI.registerModel. backend, ena, dc and minv are the same
     * for every bean. The other fields come from the bean, and mix, sceneConfig and solutionConfig
     * are merged in last, in that order. The task is listed before registration, so a failed parse
     * of a numeric field stops the method before anything is tracked or registered.
     */
    public void updatePythonEngine(JarvisPkgBean pkgBean) {
        try {
            com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
            data.put("n", pkgBean.taskName);
            data.put("backend", "utlink");
            data.put("ena", 10000);

            com.alibaba.fastjson.JSONObject dc = new com.alibaba.fastjson.JSONObject();
            dc.put("r", 1);
            dc.put("w", 1);
            dc.put("wv", 10);
            dc.put("ws", 10000);
            data.put("dc", dc);
            data.put("furl", pkgBean.url);
            data.put("minv", 1);
            data.put("mmd5", pkgBean.mmd5);
            data.put("cln", pkgBean.cln);
            if (pkgBean.ea1 != null) {
                data.put("ea1",pkgBean.ea1.toString());
            }

            if (!TextUtils.isEmpty(pkgBean.priority)) {
                // A non-numeric priority throws NumberFormatException. The outer catch logs it,
                // and the bean is neither tracked nor registered.
                data.put("priority", Integer.parseInt(pkgBean.priority));
            }

            if (!TextUtils.isEmpty(pkgBean.async)) {
                // Only the exact string "1" gives true. Any other non-empty value, such as "true",
                // gives false.
                data.put("async", "1".equals(pkgBean.async) ? true : false);
            }

            if (!TextUtils.isEmpty(pkgBean.oldRes)) {
                data.put("oldRes", Integer.parseInt(pkgBean.oldRes));
            }
            if (!TextUtils.isEmpty(pkgBean.triggerId)) {
                data.put("na",pkgBean.triggerId);
            }

            data.put("t", com.alibaba.fastjson.JSONArray.parseArray(pkgBean.trigger));
            // The top-level "r" holds the resource object, or null. The "r" inside dc is a
            // separate field.
            data.put("r", pkgBean.resource);

            ParseUtil.putJSONObjectToMap(pkgBean.mix, data);
            ParseUtil.putJSONObjectToMap(pkgBean.sceneConfig, data);
            ParseUtil.putJSONObjectToMap(pkgBean.solutionConfig, data);

            // The task and trigger are recorded before registerModel runs, so they stay listed
            // even when registration returns non-zero. Each task and trigger is listed only once.
            if (!mPythonJobList.contains(pkgBean.taskName)) {
                mPythonJobList.add(pkgBean.taskName);
            }
            // When a task's trigger id changes, the old id stops being listed and mapped. The new
            // id is kept.
            removeStaleTriggers(pkgBean.taskName, pkgBean.triggerId);

            if (!TextUtils.isEmpty(pkgBean.triggerId)) {
                // addIfAbsent keeps the list free of duplicates when the same bean is registered
                // again.
                mTriggerIdList.addIfAbsent(pkgBean.triggerId);
                mTriggerToModelName.put(pkgBean.triggerId,pkgBean.taskName);
            }

            int result = DAI.registerModel(data);
            LogUtil.i(LOG_TAG, "register dai model:" +pkgBean.taskName+ "  ; result: " + result);

            // Zero is treated as success. Any other code is reported as a failure with that code.
            if (result == 0) {
                // Only after a successful registration, each dependent task's version from
                // resource.versions is stored under that task name with key "version".
                // sceneModelVersion reads the same object.
                if (pkgBean.resource != null && pkgBean.resource.optJSONObject("versions") != null) {
                    JSONObject versionInfo = pkgBean.resource.getJSONObject("versions");
                    Iterator<String> iterator = versionInfo.keys();
                    while (iterator.hasNext()) {
                        String dependTaskName = iterator.next();
                        WalleSharedKVStore.put(dependTaskName, "version", versionInfo.getString(dependTaskName));
                    }
                }
                JarvisLog.inf(LOG_TAG, "register success:" + pkgBean.taskName + " -- " + pkgBean.triggerId);
                AppMonitor.Alarm.commitSuccess("jarvis", "register");
            } else {
                JarvisLog.inf(LOG_TAG, "register failed:" + pkgBean.taskName + " -- " + pkgBean.triggerId);
                AppMonitor.Alarm.commitFail("jarvis", "register", result+"", "Register failure");
            }
        } catch (Exception e) {
            // Any exception, including a bad trigger array or a numeric parse error, ends here
            // with only a log entry.
            JarvisLog.e(LOG_TAG, "" + e.toString());
        }
    }
    /**
     * @param sceneMap
     * @param sceneName
     * @param sceneObj
     * @param appVersion
     */
    private void parseSceneObj(Map<String, JarvisPkgBean> sceneMap, String sceneName, @NonNull JSONObject sceneObj, String appVersion) {
        /*
         * Parse version
         */
        long version = ParseUtil.parseVersionToLong(appVersion, -1);

        // A version that fails to parse (-1) or is 0 skips the scene, and the error is logged for
        // every scene.
        if (version < 1) {
            JarvisLog.e(LOG_TAG, "invalid appVersion: " + appVersion);
            return;
        }

        // optString without a fallback returns "" when the key is missing, so these are never
        // null.
        String jarvisSceneId = sceneObj.optString("jarvisSceneId");
        String hitType = sceneObj.optString("hitType");
        /*
         * Parse abtest
         */
        String abtestName = sceneObj.optString("abtestName", null);
        // The null fallback makes a missing abtestName (and abtestType below) skip the scene,
        // unlike the empty-string reads.
        if (abtestName == null) {
            JarvisLog.e(LOG_TAG, "abtestName not exist for scene" + sceneName);
            return;
        }

        String abtestType = sceneObj.optString("abtestType", null);
        if (abtestType == null) {
            JarvisLog.e(LOG_TAG, "abtestType not exist for scene" + sceneName);
            return;
        }

        String hashSeed = sceneObj.optString("hashSeed");
        String bucketMode = sceneObj.optString("bucketMode");

        String totalBuckets = sceneObj.optString("totalBuckets", null);

        /*
         * Parse app version
         */
        JSONObject appVersionObj = sceneObj.optJSONObject("appVersions");
        if (appVersionObj == null) {
            JarvisLog.e(LOG_TAG, "appVersions not exist for scene" + sceneName);
            return;
        }

        // Version keys sorted numerically. Keys that fail to parse are dropped, and the original
        // string is kept for the lookup below.
        TreeMap<Long, String> vMap = new TreeMap<>();

        Iterator<String> it = appVersionObj.keys();
        while (it.hasNext()) {
            String v = it.next();
            long code = ParseUtil.parseVersionToLong(v, -1);
            if (code >= 0) {
                vMap.put(code, v);
            }
        }

        // Keeps keys in the range (0, current version]. Example: with current version 1020 and
        // keys 1000, 1010 and 1030, the survivors are 1000 and 1010. A key of 0 passes the filter
        // above but is excluded here.
        SortedMap<Long, String> validVersionMap = vMap.subMap(0l, false, version, true);

        if (validVersionMap.isEmpty()) {
            return;
        }

        // Uses the highest version not above the current one, which is 1010 in the example, and
        // looks up its solutions by the original key string.
        JSONArray solutions = appVersionObj.optJSONArray(validVersionMap.get(validVersionMap.lastKey()));
        if (solutions == null || solutions.length() == 0) {
            return;
        }

        // The bucket id is turned into a String by concatenation and passed to both matchers.
        String abtestId = "" + BucketTestUtil.getBucketId(abtestName, abtestType, hashSeed, bucketMode,
            BucketTestUtil.getUtdid(), totalBuckets);
        // A matching user rule takes priority. The hit-type and A/B match is only tried when no
        // rule matches.
        JarvisPkgBean pkg = parsePkgBeanByRule(solutions, abtestId);
        if (pkg == null) {
            pkg = parsePkgBeanByHitType(solutions, hitType, abtestId);
        }
        if (pkg != null) {
            // Scene-level values are written onto the chosen bean. priority, async and oldRes
            // default to "0", "0" and "1".
            pkg.sceneName = sceneName;
            pkg.abtestName = abtestName;
            pkg.abtestType = abtestType;
            pkg.hashSeed = hashSeed;
            pkg.bucketMode = bucketMode;
            pkg.totalBuckets = totalBuckets;
            pkg.priority = sceneObj.optString("priority","0");
            pkg.async = sceneObj.optString("async","0");
            pkg.oldRes = sceneObj.optString("oldRes","1");
            pkg.sceneConfig = sceneObj.optJSONObject("sceneConfig");

            try {
                // Reuses the solution's ea1 or starts an empty one, adds the scene and A/B tags,
                // and stores it in memory under the task name. The empty catch ignores a failure
                // here, and the bean is still put into sceneMap below.
                if(pkg.ea1 == null) {
                    pkg.ea1 = new JSONObject();
                }
                pkg.ea1.put("jarvis_isBeta",pkg.isBeta+"");
                pkg.ea1.put("jarvis_version", JarvisEngine.getInstance().getAppVersion());
                pkg.ea1.put("jarvis_abtestId", abtestId);
                pkg.ea1.put("jarvis_abtestType", sceneObj.optString("abtestType"));
                pkg.ea1.put("jarvis_abtestName", sceneObj.optString("abtestName"));
                pkg.ea1.put("jarvis_sceneName",sceneName);
                // jarvisSceneId is "" when missing, so the tag is added only when the config
                // supplies a value.
                if(jarvisSceneId != null && jarvisSceneId.length() >0) {
                    pkg.ea1.put("jarvis_sceneId",jarvisSceneId);
                }
                DAIKVStoreage.putToMemory(pkg.taskName,"jarvis_solution_ea1",pkg.ea1.toString());
            }catch (Exception e) {

            }

            sceneMap.put(sceneName, pkg);
        }
    }

    /**
     * Returns the bean for the first solution whose tppUIDABGrayRule matches, or null. Solutions
     * that are not objects or have no rule are skipped.
     */
    private JarvisPkgBean parsePkgBeanByRule(JSONArray solutions, String abtestId) {
        JarvisPkgBean pkgBean = null;
        for (int i = 0; i < solutions.length(); i++) {
            JSONObject solution = solutions.optJSONObject(i);
            if (solution == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }

            JSONObject tppUIDRuleObj = solution.optJSONObject("tppUIDABGrayRule");
            if (tppUIDRuleObj == null) {
                JarvisLog.e(LOG_TAG, "No rule to match.");
                continue;
            }
            if (BucketTestUtil.isMatchTPPUserIdABGrayRule(tppUIDRuleObj)) {
                pkgBean = this.parseJVSBean(solution, abtestId, false);
                break;
            }
        }
        return pkgBean;
    }

    /**
     * Picks a solution by hitType and the A/B bucket. "auge" looks at the first object solution
     * only and stops after it, matched or not. "auge+abtest" skips solutions whose augeGroup
     * fails, then checks bucket membership. Any other value checks membership only. An empty
     * abtestId ends the search with null.
     */
    private JarvisPkgBean parsePkgBeanByHitType(JSONArray solutions, String hitType, String abtestId) {

        JarvisPkgBean pkgBean = null;
        for (int i = 0; i < solutions.length(); i++) {
            JSONObject solution = solutions.optJSONObject(i);
            if (solution == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }
            if(hitType!=null && hitType.equals("auge")){
                String augeGroups = solution.optString("augeGroup", null);
                if(augeGroups!=null && AugeUtil.getAugeMatch(augeGroups)){
                    pkgBean = this.parseJVSBean(solution, abtestId, false);
                }
                break;
            }else if(hitType!=null && hitType.equals("auge+abtest")){
                //auge 判断不通过，重新匹配下一个
                String augeGroups = solution.optString("augeGroup", null);
                if(augeGroups==null || !AugeUtil.getAugeMatch(augeGroups)){
                    continue;
                }
            }else if(hitType!=null && hitType.equals("abtest")){
                //ab test之前已经hit过，判断到是否hit优先级最高的id
            }
            if (TextUtils.isEmpty(abtestId)) {
                // 如果 abtestId 为空，则不继续匹配
                break;
            }
            String abtestGroup = solution.optString("abtest", null);
            if (TextUtils.isEmpty(abtestGroup)) {
                JarvisLog.e(LOG_TAG, "Parse solution not have abtest field");
                continue;
            }

            // Groups are split on commas with no trimming. Example: abtestId "7" matches "3,7" but
            // not "3, 7", whose second group is " 7".
            List<String> abGroup = Arrays.asList(abtestGroup.split(","));

            if (abGroup.contains(abtestId)) {
                pkgBean = this.parseJVSBean(solution, abtestId, false);
                break;
            }
        }
        return pkgBean;
    }

    @Nullable
    public JarvisPkgBean parseJVSBean(JSONObject jsonObject, String abId, boolean forceBeta) {
        JarvisPkgBean pkgBean = new JarvisPkgBean();
        pkgBean.solutionName = jsonObject.optString("solutionName");

        pkgBean.type = jsonObject.optString("type", "js");
        pkgBean.beta = jsonObject.optJSONObject("beta");

        if (jsonObject.has("selected")) {
            pkgBean.isSelected = jsonObject.optBoolean("selected");
        }

        //bucket test
        pkgBean.isBeta = false;
        pkgBean.hasBeta = false;
        if (pkgBean.beta != null) {
            try {
                pkgBean.hasBeta = true;
                String ratio = pkgBean.beta.optString("ratio");
                String[] fromTo = ratio.split(":");
                // Both ratio numbers are parsed before forceBeta is checked. A missing or
                // malformed ratio throws, leaving hasBeta true and isBeta false even when
                // forceBeta is set.
                if (BucketTestUtil.isInBetaVersion(Integer.parseInt(fromTo[0]), Integer.parseInt(fromTo[1]), pkgBean.beta.optString("version")) || forceBeta) {
                    pkgBean.isBeta = true;
                    // From here on, ea1, url, taskName, trigger, resource and the rest come only
                    // from the beta block. Fields it lacks become "" or null.
                    jsonObject = pkgBean.beta;
                }
            } catch (Exception e) {
            }
        }

        try {
            pkgBean.ea1 = jsonObject.optJSONObject("ea1");
        }catch (Exception e) {

        }


        pkgBean.url = jsonObject.optString("url");
        pkgBean.taskName = jsonObject.optString("taskName");
        pkgBean.mmd5 = jsonObject.optString("mmd5");
        pkgBean.version = jsonObject.optString("version");
        pkgBean.trigger = jsonObject.optString("trigger","");
        /**
         * 预下载的表名添加进 pkgBean
         */
        pkgBean.cln = jsonObject.optString("cln", "");

        pkgBean.resource = getResourceObject(jsonObject);
        pkgBean.solutionConfig = jsonObject.optJSONObject("solutionConfig");

        /**
         * jvs混合部署-合并部署字段
         */
        pkgBean.mix = jsonObject.optJSONObject("mix");
        /**
         * modify the structure to new one now from the old one
         */
        try {
            // When the first trigger element has t "jt", it is dropped from the stored trigger
            // array. Its de.pgin[0] and de.eid form triggerId. Example:
            // [{"t":"jt","de":{"pgin":["p1"],"eid":"e1"}}, X] gives trigger "[X]" and triggerId
            // "p1#e1". An empty trigger, or a missing de, is caught and logged, and leaves
            // triggerId null.
            JSONArray tArray = new JSONArray(pkgBean.trigger);
            JSONObject  jsonObjectTrigger = tArray.optJSONObject(0);

            if (jsonObjectTrigger != null) {

                String t = jsonObjectTrigger.optString("t");

                if("jt".equals(t)) {

                    //new structure
                    JSONArray realTArray = new JSONArray();
                    for (int i = 0; i <tArray.length() ; i++) {
                        if(i==0) {
                            continue;
                        } else {
                            realTArray.put(tArray.get(i));
                        }
                    }
                    pkgBean.trigger = realTArray.toString();
                }

                JSONObject deJson = jsonObjectTrigger.optJSONObject("de");
                JSONArray pginArray = deJson.optJSONArray("pgin");
                if (pginArray != null) {
                    // An empty pgin array gives "#e1", and a missing eid gives "p1#".
                    pkgBean.triggerId = pginArray.optString(0) + "#" + deJson.optString("eid");
                }

            }
        }catch (Exception e) {
            Log.e("jarvis","good to parseDebug e "+e.getMessage());
            e.printStackTrace();
        }


        return pkgBean;
    }
    /**
     * Builds a bean from a flat debug object, with no beta, ea1, mix or A/B handling. sceneName
     * comes from the object, oldRes is fixed to "1", and priority and async are not set here.
     * Resource is kept only as an inline object that contains "furl". If the trigger parsing
     * throws, the error is logged and triggerId is left unset.
     */
    public JarvisPkgBean parseDebugJVSBean(JSONObject jsonObject) {
        JarvisPkgBean pkgBean = new JarvisPkgBean();
        pkgBean.sceneName = jsonObject.optString("sceneName");
        pkgBean.solutionName = jsonObject.optString("solutionName");
        pkgBean.taskName = jsonObject.optString("taskName");
        pkgBean.url = jsonObject.optString("url");
        pkgBean.mmd5 = jsonObject.optString("mmd5");
        pkgBean.version = jsonObject.optString("version");
        pkgBean.type = jsonObject.optString("type");

        pkgBean.trigger = jsonObject.optString("trigger","");
        /**
         * 预下载的表名添加进 pkgBean
         */
        pkgBean.cln = jsonObject.optString("cln","");
        pkgBean.oldRes = "1";

        pkgBean.solutionConfig = jsonObject.optJSONObject("solutionConfig");
        pkgBean.condition = jsonObject.optString("condition");

        if (jsonObject.has("resource") && jsonObject.optJSONObject("resource") != null) {
            pkgBean.resource = jsonObject.optJSONObject("resource");

            if (!pkgBean.resource.has("furl")) {
                pkgBean.resource = null;
            }
        } else {
            pkgBean.resource = null;
        }

        try {
            JSONArray tArray = new JSONArray(pkgBean.trigger);
            JSONObject  jsonObjectTrigger = tArray.optJSONObject(0);

            String t = jsonObjectTrigger.optString("t");

            if("jt".equals(t)) {

                //new structure
                JSONArray realTArray = new JSONArray();
                for (int i = 0; i <tArray.length() ; i++) {
                    if(i==0) {
                        continue;
                    } else {
                        realTArray.put(tArray.get(i));
                    }
                }
                pkgBean.trigger = realTArray.toString();
            }

            JSONObject deJson = jsonObjectTrigger.optJSONObject("de");
            JSONArray pginArray = deJson.optJSONArray("pgin");

            pkgBean.triggerId = pginArray.optString(0) + "#" + deJson.optString("eid");


        }catch (Exception e) {
            Log.e("jarvis","good to parseDebug e "+e.getMessage());
        }


        return pkgBean;
    }

    @Override
    public List<String> getTriggerIdList() {
        // Returns the live list itself, so callers see later registrations and removals.
        return mTriggerIdList;
    }

    @Override
    public Map<String, String> getTriggerToModelName() {
        return mTriggerToModelName;
    }

    /**
     * An inline resource object is kept only when it has "furl". A string is treated as a resource
     * name, resolved through the orange config and parsed, with no furl check, and becomes null if
     * it is not valid JSON. A missing key or other value type gives null.
     */
    private JSONObject getResourceObject(JSONObject jsonObject) {

        JSONObject resource = null;
        if (jsonObject.has("resource")) {
            Object object = jsonObject.opt("resource");
            if (object instanceof JSONObject &&  jsonObject.optJSONObject("resource") != null) {
                resource = jsonObject.optJSONObject("resource");
                if (!resource.has("furl")) {
                    resource = null;
                }
            } else if (object instanceof String && jsonObject.optString("resource") != null) {
                String resourceStr = JarvisCoreManager.getInstance().getOrangeConfig().
                    getResourceByName(jsonObject.optString("resource"));
                try {
                    resource = new JSONObject(resourceStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return resource;
    }

    @Override
    public Map<String, String> sceneModelVersion(String sceneName) {
        try{
            JarvisPkgBean pkg = mSceneValidMap.get(sceneName);
            JSONObject resource = pkg.resource;
            if(resource == null) return null;
            Map<String, String> map = new HashMap<>();
            JSONObject versions = resource.optJSONObject("versions");
            Iterator<String> iterator = versions.keys();
            while (iterator.hasNext()) {
                String dependTaskName = iterator.next();
                map.put(dependTaskName, versions.getString(dependTaskName));
            }
            return map;
        }catch (Throwable t){

        }
        return null;
    }

    @Override
    public JarvisPkgBean getRegisterBeanForTriggerId(String triggerId) {
        for (Map.Entry<String, JarvisPkgBean> stringJarvisPkgBeanEntry : mSceneValidMap.entrySet()) {
            JarvisPkgBean jarvisPkgBean = stringJarvisPkgBeanEntry.getValue();
            if (jarvisPkgBean.triggerId != null && jarvisPkgBean.triggerId.equals(triggerId)) {
                return jarvisPkgBean;
            }
        }

        return null;

    }

    @Override
    public void addDebugConfigs(String jsonArrayString) {
        JarvisLog.inf(LOG_TAG, "addDebugConfigs: " + jsonArrayString);
        reCheckPkgInfoWithDebug(jsonArrayString);
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public Map<String, JarvisPkgBean> getDebugPkgs() {
        return mDebugPkgs;
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public List<String> getPythonJobList() {
        return mPythonJobList;
    }
}
