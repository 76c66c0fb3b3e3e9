/*
 * Converts raw page names, arg1 values and scene names into unified names, stores trigger
 * callbacks by scene, trigger and action, and fires those callbacks for incoming TaskEvents. The
 * lookup tables start with defaults set in the constructor. They are then overlaid with arrays
 * read from SpacexServiceSupport under EC_BIZ_GROUP, and each entry is kept only if it fits the
 * current app version. registerTrigger fills configMap, and runIfMatch turns the event type into a
 * trigger name, resolves matching lists through getInteractionConfig's wildcard fallbacks and
 * calls each callback with the event params. setCurrentSceneName tells registered listeners when
 * the scene changes. Every method except the constructor first asks InstrumentAPI.support about
 * its own index string and, if that index is supported, passes the call to the ISurgeon dispatcher
 * instead of running its own body.
 */
package com.alibaba.wireless.behavior;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.behavior.listener.OnSceneNameChangeListener;
import com.alibaba.wireless.behavior.listener.TriggerCallback;
import com.alibaba.wireless.behavior.model.InteractConfigDo;
import com.alibaba.wireless.behavior.urlmapping.UrlMappingOperator;
import com.alibaba.wireless.rehoboam.utils.AbUtils;
import com.alibaba.wireless.rehoboam.v3.TriggerManager;
import com.alibaba.wireless.rhbinterface.behavior.BehaviorProtocol;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;

import gc.VersionComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import scheduleevent.TaskEvent;

public class BehaviorManager implements BehaviorProtocol {
    /**
     * Shared by every method's dispatch check; each method passes a different index string along
     * with this and its arguments.
     */
    private static transient ISurgeon $surgeonFlag;
    public static String ARG1_NAME_CONFIG_KEY = "arg1_name_config";
    public static String BIZID_NAME_CONFIG_KEY = "bizid_name_config";
    public static String EC_BIZ_GROUP = "com.alibaba.wireless.edgeCompute";
    public static String PAGE_NAME_CONFIG_KEY = "page_name_config";
    public static String PERMANENT_PAGE_CONFIG_KEY = "rhb_permanent_page_android";
    public static final String TAG = "BehaviorManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out an instance whose
     * fields are still being set.
     */
    private static volatile BehaviorManager instance;
    private HashMap<String, String> uniArg1Map;
    private HashMap<String, String> uniBizIdMap;
    /**
     * Keys take the form "scene$action$trigger" as built by registerTrigger, and "*" in a part
     * acts as a wildcard during lookups. Each value is the list of configs registered under that
     * key.
     */
    private HashMap<String, List<InteractConfigDo>> configMap;
    private String currentSceneName;
    /**
     * lastPageName and lastSceneName form a one-entry cache for getUnifyPageName, so asking again
     * for the same source page returns the earlier result without another search.
     */
    private String lastPageName;
    private String lastSceneName;
    private UrlMappingOperator mUrlMappingOperator;
    private Set<String> permanentPages;
    private final CopyOnWriteArrayList<OnSceneNameChangeListener> sceneNameChangeListeners;
    private HashMap<String, String> uniPageNameMap;

    /**
     * Built-in defaults go in first, so remote config entries with the same source key replace
     * them through put. Keys missing from the remote data keep their defaults.
     */
    private BehaviorManager() {
        this.uniPageNameMap = new HashMap();
        this.uniArg1Map = new HashMap();
        this.uniBizIdMap = new HashMap();
        this.permanentPages = new HashSet();
        this.configMap = new HashMap();
        // The scene starts as "Page_Home", so the first setCurrentSceneName call with any other
        // name notifies listeners.
        this.currentSceneName = "Page_Home";
        this.lastSceneName = "";
        this.lastPageName = "";
        this.sceneNameChangeListeners = new CopyOnWriteArrayList<>();
        this.uniPageNameMap.put("OfferDetailActivityV8", "Page_Detail");
        this.uniPageNameMap.put("OfferDetailActivityDX", "Page_Detail");
        this.uniPageNameMap.put("AMNewSNOfferViewController", "Page_Search");
        this.uniPageNameMap.put("pegasus_1947782", "Page_Home");
        this.uniPageNameMap.put("pegasus_1883212", "Page_Home");
        this.uniPageNameMap.put("pegasus_1297495", "Page_Home");
        this.uniPageNameMap.put("pegasus_2118890", "Page_Home");
        this.uniPageNameMap.put("Menu_Wangwang", "Page_Wangwang");
        this.uniPageNameMap.put("Seller_Main", "Seller_Page_Home");
        this.uniPageNameMap.put("pegasus_1891858", "Seller_Page_Home");
        this.uniPageNameMap.put("pegasus_2374535", "Seller_Page_Home");
        this.uniPageNameMap.put("pegasus_2388905", "Seller_Page_Home");
        this.uniPageNameMap.put("pegasus_1236199", "Page_Workbench_Buyer_v3");
        this.uniPageNameMap.put("pegasus_1886702", "Page_Workbench_Buyer_v3");
        this.uniPageNameMap.put("pegasus_3554268", "Page_Workbench_Buyer_v3");
        this.uniPageNameMap.put("UT", "UT");
        this.uniBizIdMap.put("Page_ShortVideo", "feedId");
        this.uniBizIdMap.put("Page_AMLiveAudienceInteractiveVC", "liveId");
        fetchUniMapConfig(PAGE_NAME_CONFIG_KEY, "unifyPageName", this.uniPageNameMap);
        fetchUniMapConfig(ARG1_NAME_CONFIG_KEY, "unifyArg1", this.uniArg1Map);
        fetchUniMapConfig(BIZID_NAME_CONFIG_KEY, "unifyBizId", this.uniBizIdMap);
        fetchPermanentPage(PERMANENT_PAGE_CONFIG_KEY, this.permanentPages);
        this.mUrlMappingOperator = new UrlMappingOperator();
    }

    /**
     * Records the latest source page and its resolved scene for the shortcut at the start of
     * getUnifyPageName.
     */
    private void cachePageScene(String pageName, String sceneName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "18")) {
            iSurgeon.surgeon$dispatch("18", new Object[]{this, pageName, sceneName});
            return;
        }
        this.lastPageName = pageName;
        this.lastSceneName = sceneName;
    }

    /**
     * Builds a fresh config that carries the requested scene, trigger and action names but keeps
     * the timer and callback of the matched config. A wildcard match therefore reports the
     * concrete names to its callback.
     */
    private InteractConfigDo createExactInteractConfig(String sceneName, String triggerName, String actionName, InteractConfigDo interactionConfig) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "22")) {
            return (InteractConfigDo) iSurgeon.surgeon$dispatch("22", new Object[]{this, sceneName, triggerName, actionName, interactionConfig});
        }
        InteractConfigDo iCD = new InteractConfigDo();
        iCD.sceneName = sceneName;
        iCD.actionName = actionName;
        iCD.triggerName = triggerName;
        iCD.timer = interactionConfig.timer;
        iCD.triggerCallback = interactionConfig.triggerCallback;
        return iCD;
    }

    /**
     * Adds every string of the JSON array stored under configName to the set. A value that is not
     * a JSONArray adds nothing, and an exception stops the loop but keeps the strings already
     * added.
     */
    private void fetchPermanentPage(String configName, Set<String> configMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, configName, configMap});
            return;
        }
        try {
            Object values = SpacexServiceSupport.instance().getData(EC_BIZ_GROUP, configName);
            if (values instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) values).size(); i++) {
                    configMap.add(((JSONArray) values).getString(i));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each array element is a JSON object whose "android" field is the source key and whose
     * checkKey field is the unified value. Both values are trimmed before they are stored.
     */
    private void fetchUniMapConfig(String configName, String checkKey, HashMap<String, String> configMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, configName, checkKey, configMap});
            return;
        }
        try {
            Object values = SpacexServiceSupport.instance().getData(EC_BIZ_GROUP, configName);
            if (values instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) values).size(); i++) {
                    JSONObject configInJson = ((JSONArray) values).getJSONObject(i);
                    // The element applies only if compare(current version, "_i_max_v_") is at most
                    // zero and compare(current version, "_i_min_v_") is at least zero. An empty
                    // bound does not limit anything.
                    String maxVersion = configInJson.getString("_i_max_v_");
                    if (TextUtils.isEmpty(maxVersion) || VersionComparator.compare(AppUtil.getVersionName(), maxVersion) <= 0) {
                        String minVersion = configInJson.getString("_i_min_v_");
                        if (TextUtils.isEmpty(minVersion) || VersionComparator.compare(AppUtil.getVersionName(), minVersion) >= 0) {
                            String sourcePageName = configInJson.getString("android");
                            String unifyPageName = configInJson.getString(checkKey);
                            // Elements missing either string are skipped, so an incomplete entry
                            // cannot store an empty key or an empty value.
                            if (!(TextUtils.isEmpty(sourcePageName) || TextUtils.isEmpty(unifyPageName))) {
                                configMap.put(sourcePageName.trim(), unifyPageName.trim());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static BehaviorManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (BehaviorManager) iSurgeon.surgeon$dispatch("2", new Object[0]);
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (BehaviorManager.class) {
                if (instance == null) {
                    instance = new BehaviorManager();
                }
            }
        }
        return instance;
    }

    private void notifySceneNameChanged(String sceneName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, sceneName});
            return;
        }
        // CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove listeners
        // during the callback without breaking this loop.
        Iterator<OnSceneNameChangeListener> it = this.sceneNameChangeListeners.iterator();
        while (it.hasNext()) {
            OnSceneNameChangeListener listener = it.next();
            // Each listener runs inside its own try, so an exception from one listener still lets
            // the rest be notified.
            try {
                listener.onSceneNameChanged(sceneName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addSceneNameChangeListener(OnSceneNameChangeListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, listener});
        } else if (listener != null && !this.sceneNameChangeListeners.contains(listener)) {
            this.sceneNameChangeListeners.add(listener);
        }
    }

    public void clear() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "16")) {
            iSurgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        // Only the trigger configs are dropped. The unification maps, permanent pages, listeners
        // and scene cache stay as they are.
        this.configMap.clear();
    }

    public String getCurrentSceneName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.currentSceneName;
    }

    /**
     * Lookup order: the exact key first, then "scene$trigger$*", "*$trigger$action", "*$trigger$*"
     * and finally "scene$*$*", and the first non-null list wins. For example, if only "*$click$*"
     * holds a list, a request for Page_Detail, click, buy returns that list. Null means nothing
     * matched.
     */
    public List<InteractConfigDo> getInteractionConfig(String sceneName, String trigger, String actionName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "13")) {
            return (List<InteractConfigDo>) iSurgeon.surgeon$dispatch("13", new Object[]{this, sceneName, trigger, actionName});
        }
        String key = android.taobao.zenlarex.config.b_2.b(sceneName, "$", trigger, "$", actionName);
        List<InteractConfigDo> result = this.configMap.get(key);
        if (result == null) {
            result = this.configMap.get(sceneName + "$" + trigger + "$*");
        }
        if (result == null) {
            result = this.configMap.get("*$" + trigger + "$" + actionName);
        }
        if (result == null) {
            result = this.configMap.get("*$" + trigger + "$*");
        }
        if (result == null) {
            result = this.configMap.get(sceneName + "$*$*");
        }
        // The list returned is the one held in configMap. Its entries are replaced in place by
        // createExactInteractConfig copies that carry the requested names.
        if (result != null) {
            for (int i = 0; i < result.size(); i++) {
                result.set(i, createExactInteractConfig(sceneName, trigger, actionName, result.get(i)));
            }
        }
        return result;
    }

    public Set<String> getPermanentPages() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (Set<String>) iSurgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.permanentPages;
    }

    public String getUnifyArg1(String sourceArg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "17")) {
            return (String) iSurgeon.surgeon$dispatch("17", new Object[]{this, sourceArg});
        }
        // A mapping that is missing or empty leaves the argument unchanged, so unmapped arg1
        // values pass through as they are.
        if (!TextUtils.isEmpty(this.uniArg1Map.get(sourceArg))) {
            sourceArg = this.uniArg1Map.get(sourceArg);
        }
        return sourceArg;
    }

    /**
     * Scenes without a non-empty mapping use "offerId". By default "Page_ShortVideo" resolves to
     * "feedId".
     */
    public String getUnifyBizId(String sceneName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "20")) {
            return (String) iSurgeon.surgeon$dispatch("20", new Object[]{this, sceneName});
        } else if (!TextUtils.isEmpty(this.uniBizIdMap.get(sceneName))) {
            return this.uniBizIdMap.get(sceneName);
        } else {
            return "offerId";
        }
    }

    public String getUnifyPageName(String sourcePage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "19")) {
            return (String) iSurgeon.surgeon$dispatch("19", new Object[]{this, sourcePage});
        } else if (TextUtils.isEmpty(sourcePage)) {
            return "";
        } else {
            if (sourcePage.equals(this.lastPageName)) {
                return this.lastSceneName;
            }
            // HTTP sources are first tried against each map key through VersionComparator.isMatch.
            // HashMap order decides which key wins when several match. If none matches, the URL
            // mapping operator is tried. If that also fails, the URL falls through to the name
            // rules below.
            if (sourcePage.startsWith("http")) {
                for (String match : this.uniPageNameMap.keySet()) {
                    if (VersionComparator.isMatch(match, sourcePage)) {
                        cachePageScene(sourcePage, this.uniPageNameMap.get(match));
                        return this.uniPageNameMap.get(match);
                    }
                }
                String result0 = this.mUrlMappingOperator.getResult(sourcePage);
                if (!TextUtils.isEmpty(result0)) {
                    cachePageScene(sourcePage, result0);
                    return result0;
                }
            }
            // Rules in order: a direct map hit wins. Otherwise a "Page_" name is looked up without
            // its five-character prefix and kept unchanged if that misses. Any other name gets
            // "Page_" prepended. Examples: "OfferDetailActivityV8" becomes "Page_Detail", an
            // unmapped "Page_Foo" stays "Page_Foo", and "Foo" becomes "Page_Foo".
            String result = !TextUtils.isEmpty(this.uniPageNameMap.get(sourcePage)) ? this.uniPageNameMap.get(sourcePage) : sourcePage.startsWith("Page_") ? !TextUtils.isEmpty(this.uniPageNameMap.get(sourcePage.substring(5))) ? this.uniPageNameMap.get(sourcePage.substring(5)) : sourcePage : "Page_" + sourcePage;
            cachePageScene(sourcePage, result);
            return result;
        }
    }

    @Override // com.alibaba.wireless.rhbinterface.behavior.BehaviorProtocol
    public synchronized void registerTrigger(String sceneName, String actionName, String triggerName, long timer, TriggerCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, sceneName, actionName, triggerName, Long.valueOf(timer), callback});
        } else {
            InteractConfigDo interactionConfigDo = new InteractConfigDo(sceneName, actionName, triggerName, timer, callback);
            // Only the list stored under the exact key is reused, so a wildcard list is never
            // extended by a scene-specific registration.
            List<InteractConfigDo> interactConfigDoList = this.configMap.get(sceneName + "$" + actionName + "$" + triggerName);
            if (interactConfigDoList == null) {
                interactConfigDoList = new ArrayList<>();
            }
            // Duplicates are found by comparing callback references, so registering the same
            // callback again under this key is ignored even if the timer differs, and the first
            // timer stays.
            boolean isDuplicate = false;
            Iterator<InteractConfigDo> it = interactConfigDoList.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (it.next().triggerCallback == callback) {
                        isDuplicate = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!isDuplicate) {
                interactConfigDoList.add(interactionConfigDo);
                // Writing the list back is needed for a new list. For an existing list it just
                // replaces the same reference.
                this.configMap.put(sceneName + "$" + actionName + "$" + triggerName, interactConfigDoList);
            }
        }
    }

    public void removeSceneNameChangeListener(OnSceneNameChangeListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, listener});
        } else if (listener != null) {
            this.sceneNameChangeListeners.remove(listener);
        }
    }

    public void runIfMatch(TaskEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "21")) {
            iSurgeon.surgeon$dispatch("21", new Object[]{this, event});
            return;
        }
        // When the refactor switch is on, TriggerManager also handles the event. The code below
        // still runs afterwards because nothing returns here.
        if (AbUtils.INSTANCE.enableRhbRefactor()) {
            TriggerManager.getInstance().runIfMatch(event);
        }
        Map<String, Object> params = event.getParams();
        if (params != null) {
            // Events without a "unifySceneName" or "unifyArg1Name" param pass null scene or action
            // names into the lookup.
            String sceneName = (String) params.get("unifySceneName");
            String arg1Name = (String) params.get("unifyArg1Name");
            List<InteractConfigDo> interactionConfig = null;
            try {
                interactionConfig = getInteractionConfig(sceneName, getUnifyTriggerName(event.getType()), arg1Name);
                if (interactionConfig != null) {
                    for (InteractConfigDo interactionConfigDo : interactionConfig) {
                        if (interactionConfigDo.triggerCallback != null) {
                            // Only a positive timer is published to the callback. A zero timer
                            // removes any earlier "TRIGGER_DELAY_SECONDS" value from the shared
                            // params map, since the same map is passed to every callback.
                            if (interactionConfigDo.timer > 0) {
                                params.put("TRIGGER_DELAY_SECONDS", Long.valueOf(interactionConfigDo.timer));
                            } else {
                                params.remove("TRIGGER_DELAY_SECONDS");
                            }
                            interactionConfigDo.triggerCallback.trigger(interactionConfigDo.sceneName, interactionConfigDo.triggerName, params);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Fires the listeners registered for every scene. getInteractionConfig with "*" falls
            // back to "*$trigger$*" and then "*$*$*".
            if (getUnifyTriggerName(event.getType()) != null) {
                List<InteractConfigDo> allListenerList = getInteractionConfig("*", getUnifyTriggerName(event.getType()), "");
                // The identity check stops a second round of calls when the scene-specific lookup
                // already fell back to this same wildcard list, because each callback would
                // otherwise run twice.
                if (allListenerList != null && allListenerList != interactionConfig) {
                    for (InteractConfigDo config : allListenerList) {
                        if (config.triggerCallback != null) {
                            config.triggerCallback.trigger(config.sceneName, config.triggerName, params);
                        }
                    }
                }
            }
        }
    }

    public void setCurrentSceneName(String sceneName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, sceneName});
            return;
        }
        // Listeners are notified before the field is updated, so calling getCurrentSceneName from
        // inside a listener still returns the previous scene.
        if (!TextUtils.equals(this.currentSceneName, sceneName)) {
            notifySceneNameChanged(sceneName);
        }
        this.currentSceneName = sceneName;
    }

    public void setUrlMappingData(String urlMappingData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, urlMappingData});
            return;
        }
        this.mUrlMappingOperator.setUrlMapping(urlMappingData);
    }

    public void unregisterTrigger(String sceneName, String actionName, String triggerName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "14")) {
            iSurgeon.surgeon$dispatch("14", new Object[]{this, sceneName, actionName, triggerName});
            return;
        }
        // Drops the whole list under the key, removing every callback registered there, not just
        // one.
        this.configMap.remove(android.taobao.zenlarex.config.b_2.b(sceneName, "$", actionName, "$", triggerName));
    }

    @Override // com.alibaba.wireless.rhbinterface.behavior.BehaviorProtocol
    public void registerTrigger(String sceneName, String actionName, String triggerName, TriggerCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, sceneName, actionName, triggerName, callback});
            return;
        }
        // Registers with a zero timer, so runIfMatch removes "TRIGGER_DELAY_SECONDS" from the
        // params before calling this callback.
        registerTrigger(sceneName, actionName, triggerName, 0L, callback);
    }

    public void unregisterTrigger(String sceneName, String triggerName, String actionName, TriggerCallback callback) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "15")) {
            iSurgeon.surgeon$dispatch("15", new Object[]{this, sceneName, triggerName, actionName, callback});
        } else if (this.configMap != null && this.configMap.size() != 0) {
            String key = android.taobao.zenlarex.config.b_2.b(sceneName, "$", triggerName, "$", actionName);
            List<InteractConfigDo> eventList = this.configMap.get(key);
            if (eventList != null && eventList.size() != 0) {
                for (int i = 0; i < eventList.size(); i++) {
                    InteractConfigDo config = eventList.get(i);
                    // Only the first entry holding this exact callback reference is removed. The
                    // immediate return keeps the index loop from running on after the list has
                    // shrunk.
                    if (config != null && config.triggerCallback == callback) {
                        eventList.remove(config);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Event types 9 to 16 map to trigger names. Any other type yields "" rather than null, and
     * lookups then use an empty trigger part.
     */
    private String getUnifyTriggerName(int intentType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "23")) {
            return (String) iSurgeon.surgeon$dispatch("23", new Object[]{this, Integer.valueOf(intentType)});
        }
        switch (intentType) {
            case 9:
                return "enter";
            case 10:
                return "back";
            case 11:
                return "leave";
            case 12:
                return "click";
            case 13:
                return "expose";
            case 14:
                return "custom";
            case 15:
                return "scrollStart";
            case 16:
                return "scrollEnd";
            default:
                return "";
        }
    }
}
