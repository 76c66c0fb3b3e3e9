/*
 * Keeps a process-wide, static copy of Weex settings from the Spacex configuration service:
 * feature switches, URL whitelists and blacklists, prefetch request templates, URL mappings and
 * page preload rules. spacexsetup registers a change listener, then reads the current data at
 * once, sending each top-level section to a private setter that rebuilds one static collection
 * under that collection's own lock. Public getters and lookups read those collections from any
 * thread. It also adds a single login listener: after a login with a different or missing sid it
 * runs spacexsetup again, and on logout it drops unused services from the dispatcher.
 */
package com.alibaba.wireless.weex.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.dcenter.core.DServiceDispatcher;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.weex.data.preload.AirUrlMappdingSettings;
import com.alibaba.wireless.weex.data.preload.ChildURLSettings;
import com.alibaba.wireless.weex.data.preload.URLPreloadHelper;
import com.alibaba.wireless.weex.data.preload.URLSettings;
import com.alibaba.wireless.weex.data.preload.WxSettings;
import com.alibaba.wireless.weex.data.utils.RocUtils;
import com.alibaba.wireless.weex.prefetchx.PrefetchXServiceMappingHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置中心类
 */
public class RocServiceSettings {
  
    /**
     * Registers the prefetch mapping handler with the dispatcher. It does not depend on
     * spacexsetup and touches none of this class's static state.
     */
    public static void setup(){
      DServiceDispatcher.getInstance().registerServiceMapping(new PrefetchXServiceMappingHandler());
    }
  
    /**
     * Uses the default biz and scene. The login listener also calls this form when it reloads
     * settings, so a reload always reads this pair, not any custom pair passed earlier.
     */
    public static void spacexsetup(){
        spacexsetup("com.alibaba.mobile.roc", "weex_datax_prefetch");
    }

    /**
     * 初始化配置
     */
    public static void spacexsetup(String biz , String scene){
        Log.v("roc_service", "roc settings setup");
        // Setup time that the login listener checks: a login within 60000 ms of this moment does
        // not clear unused services.
        setupTime = System.currentTimeMillis();
        try {
            // Saves the sid at setup time. The login listener compares later sids with it to
            // decide whether the identity changed and the settings must be fetched again.
            LoginStorage loginStorage = LoginStorage.getInstance();
            if(loginStorage != null){
                lastSid = loginStorage.getSid();
            }
            SpacexService service = SpacexServiceSupport.instance();
            // Receives pushed updates after setup. It applies the same sections as the immediate
            // read below, though in a different order.
            service.registBizGroupListener(biz, scene, new SpacexBizGroupListener() {
                @Override
                public void onDataChange(JSON data) {
                    try {
                        // The cast assumes the pushed data is an object; any other type throws
                        // here and ends in the catch below, so nothing is applied.
                        JSONObject json = (JSONObject) data;
                        // Switches are read before the sections below so a failure in a later
                        // section cannot leave them stale; any exception stops the remaining
                        // sections and is logged, leaving earlier ones applied.
                        isNewContainer = isEnable(json, "newcontainer_v2");
                        isJsserviceEnable = isEnable(json, "isJsserviceEnable");
                        enableqimeila = isEnable(json, "enableqimeila");
                        comboCacheEnable = isEnable(json, "comboUseCache");
                        isJsSeedEnable = isEnable(json, "enableWHSeed");

                        if (json.containsKey("prefetchx")) {
                            setPrefetchX(json.getJSONObject("prefetchx"));
                        }

                        if (json.containsKey("gray")) {
                            setMaxWeexContainer(json.getJSONObject("gray"));
                        }

                        if (json.containsKey("preload")) {
                            setSettings(json.getJSONObject("preload"));
                        }

                        if (json.containsKey("airurlmapping")) {
                            setAirurlmapping(json.getJSONObject("airurlmapping"));
                        }

                        if (json.containsKey("jsseed")) {
                            setJsSeedWhitelist(json.getJSONObject("jsseed"));
                        }

                        // Both the whitelist and the blacklist come from the same "jss" object.
                        // This call reads its "whitelist" array and the next block reads its
                        // "blacklist" array.
                        if (json.containsKey("jss")) {
                            setJsserviceWhitelist(json.getJSONObject("jss"));
                        }

                        if (json.containsKey("jss")) {
                            setJsserviceBlacklist(json.getJSONObject("jss"));
                        }

                        if (json.containsKey("split_v2")) {
                            setSplitWhitelist(json.getJSONObject("split_v2"));
                        }

                        if (json.containsKey("preloadpages")) {
                            URLPreloadHelper.loadPages(json.getJSONObject("preloadpages"));
                        }

                        if (json.containsKey("airsimplemapping")) {
                            setAirsimpleurlmapping(json.getJSONArray("airsimplemapping"));
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        Log.v("roc_service", "roc setting exception : "+exp);
                    }
                }
            });

            // Reads the data already held for this biz and scene, so the settings apply without
            // waiting for a push. If it is null, every switch and list keeps its current value.
            JSONObject json = (JSONObject) service.getData(biz , scene);
            if (json != null) {
                // With no "gray" section, every switch here becomes true. That includes
                // isJsSeedEnable, whose field starts false.
                isNewContainer = isEnable(json, "newcontainer_v2");
                isJsserviceEnable = isEnable(json, "isJsserviceEnable");
                enableqimeila = isEnable(json, "enableqimeila");
                comboCacheEnable = isEnable(json, "comboUseCache");
                isJsSeedEnable = isEnable(json, "enableWHSeed");

                if (json.containsKey("gray")) {
                    setMaxWeexContainer(json.getJSONObject("gray"));
                }

                if (json.containsKey("preload")) {
                    setSettings(json.getJSONObject("preload"));
                }

                if (json.containsKey("prefetchx")) {
                    setPrefetchX(json.getJSONObject("prefetchx"));
                }

                if (json.containsKey("airurlmapping")) {
                    setAirurlmapping(json.getJSONObject("airurlmapping"));
                }

                if (json.containsKey("jss")) {
                    setJsserviceWhitelist(json.getJSONObject("jss"));
                }

                if (json.containsKey("jsseed")) {
                    setJsSeedWhitelist(json.getJSONObject("jsseed"));
                }

                if (json.containsKey("jss")) {
                    setJsserviceBlacklist(json.getJSONObject("jss"));
                }

                if (json.containsKey("split_v2")) {
                    setSplitWhitelist(json.getJSONObject("split_v2"));
                }

                if (json.containsKey("preloadpages")) {
                    URLPreloadHelper.loadPages(json.getJSONObject("preloadpages"));
                }

                if (json.containsKey("airsimplemapping")) {
                    setAirsimpleurlmapping(json.getJSONArray("airsimplemapping"));
                }
            } else {
                Log.v("roc_service", "roc settings is null");
            }

            AliMemberService mMemberService = ServiceManager.get(AliMemberService.class);
            // The null check on mLoginListener stops a second listener being added when
            // spacexsetup runs again after a login.
            if (mMemberService != null && mLoginListener == null) {
                mLoginListener = new LoginListener() {
                    @Override
                    public boolean isOnlyCallback() {
                        return false;
                    }

                    @Override
                    public void failured() {
                    }

                    @Override
                    public void success() {
                        // Example: setup at t=0 and login at t=45s means 45000 < 60000, so
                        // services are kept; a login at t=90s clears them. Calling spacexsetup
                        // again resets the clock.
                        if (System.currentTimeMillis() - setupTime > 60 * 1000) {
                            Log.d("roc_service", "用户成功登录，清除service信息");
                            DServiceDispatcher.getInstance().removeUnusedService();
                        }else{
                            Log.d("roc_service", "用户成功登录，30S内不清除信息");
                        }

                        // A null storage leaves newSid null. That never equals a stored sid, so
                        // the settings are fetched again.
                        LoginStorage loginStorage = LoginStorage.getInstance();
                        String newSid = null;
                        if(loginStorage != null){
                            newSid = loginStorage.getSid();
                        }

                        //表示身份变化，需要重新去拉取配置
                        if(TextUtils.isEmpty(lastSid) || !lastSid.equals(newSid)){
                            Log.i("roc_service", "用户信息改变，重新拉取配置");
                            // Runs the whole setup again. This updates lastSid and setupTime and
                            // registers another Spacex listener; mLoginListener is already set, so
                            // no new login listener is added.
                            spacexsetup();
                        }else{
                            Log.i("roc_service", "用户信息没有改变，不拉取配置");
                        }
                    }

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void weedout() {
                        Log.d("roc_service", "用户退出登录，清除service信息");
                        // On logout, unused services are removed at once, with no time window.
                        DServiceDispatcher.getInstance().removeUnusedService();
                    }
                };
                mMemberService.addLoginListener(mLoginListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.v("roc_service", "roc setting exception : "+e);
        }
        
    }

    /**
     * Defaults to 10 until a "gray" section gives "maxWeexContainer".
     */
    public static int getMaxContainerCount() {
        return maxWeexContainer;
    }

    /**
     * Only called with the "gray" object. If that object lacks the key, the last value stays in
     * place.
     */
    private static void setMaxWeexContainer(JSONObject json) {
        if (json.containsKey("maxWeexContainer")) {
            maxWeexContainer = json.getIntValue("maxWeexContainer");
        }
    }

    public static boolean isComboCache(){
        return comboCacheEnable;
    }

    public static boolean isQimeilaEnable(){
        return enableqimeila;
    }

    /**
     * Lookups match the exact string given. Stored entries went through RocUtils.removeQueryParam,
     * so callers must pass a URL in the same form.
     */
    public static boolean isJsSeedWhitelist(String url){
        synchronized (mJsSeedWhitelist){
            return mJsSeedWhitelist.contains(url);
        }
    }

    public static boolean isJssWhitelist(String url){
        synchronized (mJsserviceWhitelist){
            return mJsserviceWhitelist.contains(url);
        }
    }

    public static boolean isJssBlacklist(String url){
        synchronized (mJsserviceBlacklist){
            return mJsserviceBlacklist.contains(url);
        }
    }

    public static boolean isSplitWhitelist(String url) {
        synchronized (mSplitWhiteList) {
            return mSplitWhiteList.contains(url);
        }
    }

    /**
     * The "whitelist" key decides what happens. If it is absent, the list is left as it is. If it
     * holds an empty array, the list is cleared. Otherwise the list is cleared and refilled inside
     * one lock, so readers see either the old list or the new one.
     */
    private static void setJsSeedWhitelist(JSONObject json){
        if(json == null){
            return;
        }

        if(json.containsKey("whitelist")){
            JSONArray ignoreList = json.getJSONArray("whitelist");
            if(ignoreList.size() > 0){
                synchronized (mJsSeedWhitelist){
                    mJsSeedWhitelist.clear();

                    for(int i=0; i<ignoreList.size(); i++){
                        String data = ignoreList.getString(i);
                        // Entries are stored after RocUtils.removeQueryParam. Duplicates in the
                        // array are kept as repeated list elements.
                        data = RocUtils.removeQueryParam(data);
                        Log.d("roc_service", "配置jsc白名单链接 , url : "+data);
                        mJsSeedWhitelist.add(data);
                    }
                }
            }else{
                synchronized (mJsSeedWhitelist){
                    mJsSeedWhitelist.clear();
                }
            }
        }
    }

    /**
     * Same rules as setJsSeedWhitelist, applied to the "whitelist" array of the "jss" object.
     */
    private static void setJsserviceWhitelist(JSONObject json){
        if(json == null){
            return;
        }

        if(json.containsKey("whitelist")){
            JSONArray ignoreList = json.getJSONArray("whitelist");
            if(ignoreList.size() > 0){
                synchronized (mJsserviceWhitelist){
                    mJsserviceWhitelist.clear();

                    for(int i=0; i<ignoreList.size(); i++){
                        String data = ignoreList.getString(i);
                        data = RocUtils.removeQueryParam(data);
                        Log.d("roc_service", "配置jsc白名单链接 , url : "+data);
                        mJsserviceWhitelist.add(data);
                    }
                }
            }else{
                synchronized (mJsserviceWhitelist){
                    mJsserviceWhitelist.clear();
                }
            }
        }
    }

    /**
     * Same rules as the whitelist setters, applied to the "blacklist" array of the "jss" object.
     * An absent key keeps the current blacklist.
     */
    private static void setJsserviceBlacklist(JSONObject json){
        if(json == null){
            return;
        }

        if(json.containsKey("blacklist")){
            JSONArray ignoreList = json.getJSONArray("blacklist");
            if(ignoreList.size() > 0){
                synchronized (mJsserviceBlacklist){
                    mJsserviceBlacklist.clear();

                    for(int i=0; i<ignoreList.size(); i++){
                        String data = ignoreList.getString(i);
                        data = RocUtils.removeQueryParam(data);
                        Log.d("roc_service", "配置jsc黑名单链接 , url : "+data);
                        mJsserviceBlacklist.add(data);
                    }
                }
            }else{
                synchronized (mJsserviceBlacklist){
                    mJsserviceBlacklist.clear();
                }
            }
        }
    }

    /**
     * Unlike the list setters above, any non-null array replaces the contents, so an empty array
     * clears them. Entries are stored without removing query parameters.
     */
    private static void setAirsimpleurlmapping(JSONArray json){
        if(json == null){
            return;
        }

        synchronized (airsimplemapping){
            airsimplemapping.clear();
            if(json != null && json.size() > 0){
                for(int i=0; i<json.size(); i++){
                    airsimplemapping.add(json.getString(i));
                }
            }
        }

    }

    /**
     * Rebuilds the mapping from scratch. Each top-level key is the simple URL and its value object
     * gives the optional "ignorearr".
     */
    private static void setAirurlmapping(JSONObject json){
        if(json == null){
            return;
        }

        synchronized (airurlmapping){
            airurlmapping.clear();
            for(String key : json.keySet()){
                JSONObject value = json.getJSONObject(key);

                AirUrlMappdingSettings settings = new AirUrlMappdingSettings();
                settings.simpleurl = key;

                // With no "ignorearr", or an empty one, the settings' ignorearr field is never
                // assigned here.
                if(value.containsKey("ignorearr")){
                    JSONArray ignoreList = value.getJSONArray("ignorearr");
                    if(ignoreList.size() > 0){
                        settings.ignorearr = new String[ignoreList.size()];
                        for(int i=0; i<ignoreList.size(); i++){
                            // String concatenation turns each element into text, so a null element
                            // is stored as "null" and a number such as 5 as "5".
                            settings.ignorearr[i] = ""+ignoreList.get(i);
                        }
                    }
                }

                airurlmapping.put(key , settings);
            }
        }
    }

    /**
     * Returns the live map itself, not a copy, and takes no lock. Callers see later rebuilds as
     * they happen.
     */
    public static Map<String, AirUrlMappdingSettings> getAirurlmapping() {
        return airurlmapping;
    }

    public static boolean containsSimpleAir(String simple){
        synchronized (airsimplemapping){
            return airsimplemapping.contains(simple);
        }
    }

    /**
     * Reads the "splitwhitelist" array of the "split_v2" object. The same absent, empty and
     * non-empty rules apply as for the JS whitelists.
     */
    private static void setSplitWhitelist(JSONObject json) {
        if (json == null) {
            return;
        }

        if (json.containsKey("splitwhitelist")) {
            JSONArray ignoreList = json.getJSONArray("splitwhitelist");
            if (ignoreList.size() > 0) {
                synchronized (mSplitWhiteList) {
                    mSplitWhiteList.clear();

                    for (int i = 0; i < ignoreList.size(); i++) {
                        String data = ignoreList.getString(i);
                        data = RocUtils.removeQueryParam(data);
                        Log.d("roc_service", "配置split白名单链接 , url : " + data);
                        mSplitWhiteList.add(data);
                    }
                }
            } else {
                synchronized (mSplitWhiteList) {
                    mSplitWhiteList.clear();
                }
            }
        }
    }

    /**
     * Clears the map before rebuilding, so a null or empty object removes every prefetch entry.
     */
    private static void setPrefetchX(JSONObject pfx){
        synchronized (prefetchxMap){
            prefetchxMap.clear();

            if(pfx != null && pfx.size() > 0){
                for(String key : pfx.keySet()){
                    List<String> values = new ArrayList<>();

                    // A key whose value is not an array ends up with no templates and is left out
                    // of the map.
                    if(pfx.get(key) instanceof JSONArray){
                        JSONArray tmp = pfx.getJSONArray(key);
                        if(tmp != null && tmp.size() > 0){
                            for(int i=0; i<tmp.size(); i++){
                                // Only object elements are kept, each stored as its JSON text.
                                // Example: {"u":[{"a":1},"x",null]} stores "u" with the single
                                // entry {"a":1}.
                                if(tmp.get(i) != null && (tmp.get(i) instanceof JSONObject)){
                                    JSONObject jsonObject = (JSONObject) tmp.get(i);
                                    values.add(jsonObject.toJSONString());
                                }
                            }
                        }
                    }

                    // Keys with no usable templates are not stored, so lookups for them fall
                    // through to an empty list.
                    if(values.size() > 0){
                        Log.v("prefetchx_service" , "url : "+key+" , 配置了 "+values.size() + " 个接口");
                        prefetchxMap.put(key , values);
                    }
                }
            }
        }
    }

    /**
     * 获取预搜参数
     */
    public static List<String> getPrefetchXParams(String url){
        // The URL is stripped the same way the stored keys are, so "u?x=1" finds the entry saved
        // for "u".
        String key = RocUtils.removeQueryParam(url);
        synchronized (prefetchxMap){
            if(prefetchxMap.containsKey(key)){
                // Returns the stored list itself; a caller that changes it changes the shared
                // configuration.
                return prefetchxMap.get(key);
            }
        }

        // A new empty list is returned when nothing is configured, never null.
        return new ArrayList<>();
    }

    /**
     * 配置中心配置
     */
    private static void setSettings(JSONObject json){
        // Without "pagemapping" the current preload rules are kept. When it is present, the rules
        // are cleared and rebuilt, so an empty array removes them all.
        if(json.containsKey("pagemapping")){
            synchronized (mWxSettings){
                mWxSettings.settings.clear();
                JSONArray settings = json.getJSONArray("pagemapping");
                if(settings.size() > 0){
                    for(int i=0; i<settings.size(); i++){
                        // Each entry is parsed inside its own try, so a bad entry is dropped
                        // quietly and the rest are still loaded.
                        try {
                            JSONObject item = settings.getJSONObject(i);
                            URLSettings urlSettings = new URLSettings();
                            urlSettings.url = item.getString("url");

                            // An entry without a URL is skipped before it is added.
                            if (TextUtils.isEmpty(urlSettings.url)) {
                                continue;
                            }else{
                                //去掉query信息
                                urlSettings.url = RocUtils.removeQueryParam(urlSettings.url);
                            }

                            if(item.containsKey("nexturls")){
                                if(item.getJSONArray("nexturls").size() > 0){
                                    JSONArray nexts = item.getJSONArray("nexturls");
                                    for(int j=0; j<nexts.size(); j++){
                                        JSONObject nextObj = nexts.getJSONObject(j);
                                        // Each following URL becomes a child setting holding its
                                        // url and "requirelogin" flag. "childs" below is parsed
                                        // the same way into a separate list.
                                        ChildURLSettings childSetting = new ChildURLSettings(nextObj.getString("url"), nextObj.getBoolean("requirelogin"));
                                        urlSettings.nexturls.add(childSetting);
                                    }
                                }
                            }

                            if(item.containsKey("childs")){
                                if(item.getJSONArray("childs").size() > 0){
                                    JSONArray nexts = item.getJSONArray("childs");
                                    for(int j=0; j<nexts.size(); j++){
                                        JSONObject nextObj = nexts.getJSONObject(j);
                                        ChildURLSettings childSetting = new ChildURLSettings(nextObj.getString("url"), nextObj.getBoolean("requirelogin"));
                                        urlSettings.childs.add(childSetting);
                                    }
                                }
                            }

                            // An entry is only added after its nexturls and childs have parsed, so
                            // a failure part way through adds nothing for that entry.
                            mWxSettings.settings.add(urlSettings);

                            if (Global.isDebug()) {
                                Log.v("roc_service", "增加一个配置 : " + JSON.toJSONString(urlSettings));
                            }
                        }catch (Exception a){

                        }
                    }
                }

            }
        }
    }

    /**
     * Defaults to true whenever the value can't be read. fastjson's getBoolean returns a Boolean,
     * so a missing key gives null, unboxing it throws, the catch swallows the error, and true is
     * returned.
     */
    private static boolean isEnable(JSONObject json , String key){
        try{
            if(json.containsKey("gray")){
                // Example: {"gray":{"x":false}} gives false for "x" and true for any other key.
                // {"gray":{}} gives true for every key.
                return json.getJSONObject("gray").getBoolean(key);
            }
        }catch (Exception a){
        }
        return true;
    }

    public static boolean isNewContainer(){
        return isNewContainer;
    }

    public static boolean isJsserviceEnable(){
        return isJsserviceEnable;
    }

    public static boolean isAirWhitelist(String url) {
        return true;
    }

    public static boolean isIsJsSeedEnable(){
        return isJsSeedEnable;
    }

    /**
     * Returns the shared holder itself. Outside code only reaches it through getPreloadSettings.
     */
    private static WxSettings getWxSettings() {
        return mWxSettings;
    }

    /**
     * 返回当前预加载配置的副本
     */
    public static List<URLSettings> getPreloadSettings(){
        // A shallow copy: the list is new, but the URLSettings objects are the same ones this
        // class holds. The copy is taken without the mWxSettings lock.
        List<URLSettings> settings = new ArrayList<>();

        if(getWxSettings().settings != null){
            settings.addAll(getWxSettings().settings);
        }

        return settings;
    }

    /**
     * Holds the preload rules from the "preload" section. Its settings list is guarded by
     * synchronizing on this holder.
     */
    private static WxSettings mWxSettings = new WxSettings();

    /**
     * 配置的jsc白名单
     */
    private static List<String> mJsserviceWhitelist = new ArrayList<>();

    /**
     * 配置的jsc种子白名单
     */
    private static List<String> mJsSeedWhitelist = new ArrayList<>();

    /**
     * JS service blacklist from the "jss" object. It is guarded by synchronizing on the list
     * itself, like the other lists here.
     */
    private static List<String> mJsserviceBlacklist = new ArrayList<>();

    /**
     * Set from the "enableqimeila" switch; true until a setting says otherwise.
     */
    private static boolean enableqimeila = true;

    /**
     * Guarded by synchronizing on itself in this class. Because the field is public, code
     * elsewhere can reach the list without that lock.
     */
    public static List<String> mSplitWhiteList = new ArrayList<>();

    /**
     * Maps a URL without its query to the JSON text of each prefetch request configured for it.
     */
    private static Map<String, List<String>> prefetchxMap = new HashMap<>();


    /**
     * url mapping配置
     */
    private static Map<String, AirUrlMappdingSettings> airurlmapping = new HashMap<>();

    /**
     * Simple URLs from "airsimplemapping"; containsSimpleAir checks exact matches against it.
     */
    private static List<String> airsimplemapping = new ArrayList<>();

    /**
     * 容器开关
     */
    private static boolean isNewContainer = true;

    /**
     * 组件开关
     */
    private static boolean isJsserviceEnable = true;

    /**
     * jsseed开关
     */
    private static boolean isJsSeedEnable = false;

    /**
     * 拉取配置时间
     */
    private static long setupTime;

    /**
     * Set once, when the first setup finds a member service; it also serves as the guard against
     * adding the listener twice.
     */
    private static LoginListener mLoginListener = null;

    /**
     * The sid seen at the last setup; null until a login storage gives a value.
     */
    private static String lastSid = null;

    /**
     * Returned by getMaxContainerCount.
     */
    private static int maxWeexContainer = 10;

    /**
     * Set from the "comboUseCache" switch and read through isComboCache.
     */
    private static boolean comboCacheEnable = true;


}
