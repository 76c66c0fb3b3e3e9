/*
 * Tracks how often splash screens of three types (1, 2, 3) have been shown, to cap their
 * frequency, and checks whether an ad campaign is live before a splash is shown. Limits come from
 * a JSON string that an Orange listener saves into preferences; the constructor reads that saved
 * copy into fatigueMap, so newer values take effect on the next construction. Show counts live in
 * preferences as "yyyyMMdd#count" strings: one total per day, and one per type whose date marks
 * the start of that type's cycle. The campaign check runs an asynchronous mtop request and a Timer
 * thread that polls the shared adPlanMap until a result or the timeout.
 */
package com.alibaba.wireless.splash;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.container.cache.ContainerCache;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.home.sp.HomeSpUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 闪屏疲劳度管理器
 */
public class SplashFatigueManager {

    /**
     * When InstrumentAPI.support reports this flag handles a given key, each method passes this
     * and its arguments to surgeon$dispatch, returns that result and skips its own body.
     */
    private static transient  ISurgeon $surgeonFlag;

    // 各类闪屏疲劳度
    private HashMap<String, Integer> fatigueMap = new HashMap<>();
    // 平台疲劳信息时间间隔
    private HashMap<String, Integer> timeIntervalMap = new HashMap<>();
    private final String SPLASH_FATIGUE_ORANGE_NANE = "1688_splah_fatigue";
    private static final String CACHE_SUFFIX_ORANGE = "1688_splash_fatigue_orange"; // 全量配置
    private static final String CACHE_SUFFIX = "1688_splash_fatigue"; // 总疲劳度
    private static final String CACHE_SUFFIX_FOR_TYPE = "1688_splash_fatigue_type_"; // 三种闪屏的疲劳度，会和预设type值进行拼接缓存
    /**
     * Overwritten by a positive pvCount in the saved config; no method shown reads it.
     */
    private long pvCount = 3750000; // 总曝光量
    /**
     * Divided by 10 in checkAdPlan to get the number of 10 ms polls, so 100 gives 10 polls.
     */
    private int adFrontSocketOverTime = 100; //广告前置接口超时时长，单位ms

    /**
     * 86,400,000 ms; products with it are computed in int, so a day count above 24 no longer fits.
     */
    private final int ONE_DAYTIME = 1000 * 60 * 60 * 24;

    /**
     * Passed to HomeSpUtils when reading any of the three preference keys.
     */
    private ContainerCache containerCache = new ContainerCache(CACHE_SUFFIX);

    // 广告活动拉取状态
    private HashMap<String, Boolean> adPlanMap = new HashMap<>();

    /**
     * initData must come first so the saved config is applied before the listener is registered
     * for later updates.
     */
    public SplashFatigueManager(){

        // 初始化疲劳配置
        initData();
        // 注册远程开关监听
        initOrange();
    }

    /**
     * Defaults are written before getOrangeData so any key missing from, or non-positive in, the
     * saved config keeps them.
     */
    private void initData(){

        if( InstrumentAPI.support($surgeonFlag, "1") ) { 
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return ; 
        }
        Log.d(SplashService.TAG, "splash fatigue init data");
        fatigueMap.put("mindFatigueCount", 0);
        fatigueMap.put("adFatigueCount", 0);
        fatigueMap.put("operationFatigueCount", 0);
        fatigueMap.put("totalShowCount", 0);
        timeIntervalMap.put("mindTimeInterval", 7);
        timeIntervalMap.put("adTimeInterval", 1);
        timeIntervalMap.put("operationTimeInterval", 1);
        timeIntervalMap.put("totalShowTimeInterval", 1);
        // 配置获取
        getOrangeData();
        Log.d(SplashService.TAG, "splash fatigue init fatigueMap:" + fatigueMap.toString());
        Log.d(SplashService.TAG, "splash fatigue init timeIntervalMap:" + timeIntervalMap.toString());
    }

    private void initOrange(){

        if( InstrumentAPI.support($surgeonFlag, "2") ) { 
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return ; 
        }
        Log.d(SplashService.TAG, "splash fatigue init orange listener");
        OConfigListener listener = new OConfigListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {

                if( InstrumentAPI.support($surgeonFlag, "1") ) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,namespace,configs});
                    return ;
                }
                // Updates for other namespaces are ignored; the fromCache branches only change the
                // log text.
                if (SPLASH_FATIGUE_ORANGE_NANE.equals(namespace)) {
                    if (configs != null && configs.containsKey("fromCache")) {
                        boolean fromCache = Boolean.parseBoolean(configs.get("fromCache"));
                        if (fromCache){
                            Log.d(SplashService.TAG, "finish fatigue orange for cache:" + configs);
                        } else {
                            Log.d(SplashService.TAG, "finish fatigue orange for online:" + configs);
                        }
                    } else {
                        Log.d(SplashService.TAG, "finish fatigue orange:" + configs);
                    }

                    // Only a non-empty custom config replaces the saved copy, so a blank update
                    // leaves the last good JSON in place.
                    String customConfig = OrangeConfig.getInstance().getCustomConfig(SPLASH_FATIGUE_ORANGE_NANE, "");
                    if (!TextUtils.isEmpty(customConfig)) {
                        Log.d(SplashService.TAG, "splash fatigue update cache orange data:" + customConfig);
                        HomeSpUtils.putConfigString(CACHE_SUFFIX_ORANGE, customConfig);
                    }
                }
            }
        };
        OrangeConfig.getInstance().registerListener(new String[]{SPLASH_FATIGUE_ORANGE_NANE}, listener, true);
    }

    /**
     * Reads the JSON saved by the listener; with nothing saved, parseObject yields null and every
     * default stays.
     */
    private void getOrangeData(){

        if( InstrumentAPI.support($surgeonFlag, "3") ) { 
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return ; 
        }
        String cacheData = HomeSpUtils.getConfigString(containerCache, CACHE_SUFFIX_ORANGE, null);
        JSONObject jsonObject = JSONObject.parseObject(cacheData);

        Log.d(SplashService.TAG, "splash fatigue get cache orange data:" + cacheData);
        if (jsonObject == null) return ;
        if (jsonObject.containsKey("mindFatigueCount")){
            Integer v = jsonObject.getInteger("mindFatigueCount");
            // A value of 0 or less is ignored, so config cannot turn a limit off by zeroing it.
            if (v > 0){
                fatigueMap.put("mindFatigueCount", v);
            }
        }
        if (jsonObject.containsKey("adFatigueCount")){
            Integer v = jsonObject.getInteger("adFatigueCount");
            if (v > 0){
                fatigueMap.put("adFatigueCount", v);
            }
        }
        if (jsonObject.containsKey("operationFatigueCount")){
            Integer v = jsonObject.getInteger("operationFatigueCount");
            if (v > 0){
                fatigueMap.put("operationFatigueCount", v);
            }
        }
        if (jsonObject.containsKey("totalShowCount")){
            Integer v = jsonObject.getInteger("totalShowCount");
            if (v > 0){
                fatigueMap.put("totalShowCount", v);
            }
        }
        if (jsonObject.containsKey("pvCount")){
            Long v = jsonObject.getLong("pvCount");
            if(v > 0 ){
                pvCount = v;
            }
        }
        if (jsonObject.containsKey("adFrontSocketOverTime"))
        {
            // Stored in a primitive int, so an explicit JSON null here unboxes and throws, unlike
            // the Integer checks above.
            int v = jsonObject.getInteger("adFrontSocketOverTime");
            if (v > 0){
                adFrontSocketOverTime = v;
            }
        }
    }

    // 当前疲劳度是否在周期内
    public boolean isFlashInCycle(int type){

        if( InstrumentAPI.support($surgeonFlag, "4") ) {
            return (boolean) $surgeonFlag.surgeon$dispatch("4",new Object[]{this,type});
        }

        boolean inCycle = false;
        try{
            // An empty date means nothing usable is stored, and the method returns false.
            String overTime = getFatigueOverTimeData(type);
            if (!TextUtils.isEmpty(overTime)){
                // 转date进行计算
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                String nowData = format.format(new Date());
                Date nowFormatData = format.parse(nowData);
                Date beginFormatData = format.parse(overTime);
                if (nowFormatData == null) { return false; }
                if (beginFormatData == null) { return false; }
                long max = nowFormatData.getTime();
                long cycleTime = getSplashTimeCycle(type);
                long beginMax = beginFormatData.getTime() + cycleTime;
                Log.d(SplashService.TAG, "splash cycle time:" + cycleTime + " ,splash type:" + getTypeName(type) + " ,cycle nowTimestamp:" + max + " ,featureTimeStamp:" + beginMax + " ,timeOffset:" + (beginMax - max));
                inCycle = max <= beginMax;
            }
        } catch (Exception e){

        }
        Log.d(SplashService.TAG, "splash isFlashInCycle:" + inCycle);
        return inCycle;
    }

    // 获取不同种类的闪屏疲劳度
    public Integer getSplashFatigueCount(int type){

        if( InstrumentAPI.support($surgeonFlag, "5") ) {
            return (Integer) $surgeonFlag.surgeon$dispatch("5",new Object[]{this,type});
        }

        switch (type){
            case 1:
                return fatigueMap.get("mindFatigueCount");
            case 2:
                return fatigueMap.get("operationFatigueCount");
            case 3:
                return fatigueMap.get("adFatigueCount");
        }

        return 0;
    }

    // 获取闪屏周期
    public long getSplashTimeCycle(int type){

        if( InstrumentAPI.support($surgeonFlag, "6") ) {
            return (long) $surgeonFlag.surgeon$dispatch("6",new Object[]{this,type});
        }

        switch (type){
            case 1 :
                Integer mind = timeIntervalMap.get("mindTimeInterval");
                if( mind == null || mind < 1 ){
                    mind = 7;
                }
                return mind * ONE_DAYTIME - 1 ; // 返回毫秒数
            case 2 :
                Integer operation = timeIntervalMap.get("operationTimeInterval");
                if( operation == null || operation < 1 ){
                    operation = 1;
                }
                return operation * ONE_DAYTIME - 1 ; // 返回毫秒数
            case 3 :
                Integer adv = timeIntervalMap.get("adTimeInterval");
                if( adv == null || adv < 1 ){
                    adv = 1;
                }
                return adv * ONE_DAYTIME - 1 ; // 返回毫秒数
        }

        return 1 * ONE_DAYTIME - 1;
    }

    // 获取总曝光值
    public Integer getSplashTotalShowCount(){

        if( InstrumentAPI.support($surgeonFlag, "7") ) {
            return (Integer) $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
        }

        return fatigueMap.get("totalShowCount");
    }

    // 是否超过了最大展示量
    public boolean isOverTotalShowCount(){

        if( InstrumentAPI.support($surgeonFlag, "8") ) {
            return (boolean) $surgeonFlag.surgeon$dispatch("8",new Object[]{this});
        }

        int max = getSplashTotalShowCount();
        int nowCur = getFatigueTotalShowCount();
        return nowCur >= max;
    }

    // 获取疲劳度总计数
    public int getFatigueTotalShowCount(){

        if( InstrumentAPI.support($surgeonFlag, "9") ) {
            return (int) $surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }

        String cacheString = HomeSpUtils.getConfigString(containerCache, CACHE_SUFFIX, null);
        Log.d(SplashService.TAG, "splash get fatigue total show count cache:" + cacheString);
        if (TextUtils.isEmpty(cacheString)){
            return 0;
        }
        // ["20220520", "1"]
        String[] mlist = cacheString.split("#");
        Log.d(SplashService.TAG, "splash get fatigue total show count cache parser:" + Arrays.toString(mlist));
        if (mlist.length != 2){
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String nowData = format.format(new Date());
        Log.d(SplashService.TAG, "splash get fatigue total show count now day:" + nowData);
        int ret = 0;
        if (nowData.equals(mlist[0])){
            // Not wrapped in a try, so a non-numeric count throws to the caller.
            ret = Integer.parseInt(mlist[1]);
        }
        Log.d(SplashService.TAG, "splash get fatigue total ret count:" + ret);
        return ret;
    }

    // 增加闪现次数
    public void addFatigueTotalShowCount(){

        if( InstrumentAPI.support($surgeonFlag, "10") ) {
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this});
            return ;
        }

        // 朴实无华的缓存逻辑
        int currentData = getFatigueTotalShowCount();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Always stamps today, so an entry from an earlier day restarts at 1 because
        // getFatigueTotalShowCount reads it as 0.
        String cacheString = format.format(new Date()) + "#" + (currentData + 1);
        Log.d(SplashService.TAG, "splash add fatigue total show count:" + cacheString);
        HomeSpUtils.putConfigString(CACHE_SUFFIX,cacheString);
    }

    // 获取闪屏次数
    public int getFatigueShowCountForType(int type){

        if( InstrumentAPI.support($surgeonFlag, "11") ) {
            return (int) $surgeonFlag.surgeon$dispatch("11",new Object[]{this,type});
        }

        Log.d(SplashService.TAG, "splash get fatigue for "+ getTypeName(type));
        if(!isFlashInCycle(type)){
            return 0;
        }
        String cacheString = HomeSpUtils.getConfigString(containerCache, CACHE_SUFFIX_FOR_TYPE + type, null);
        Log.d(SplashService.TAG, "splash get fatigue " + getTypeName(type) + " show count cache:" + cacheString);
        if (TextUtils.isEmpty(cacheString)){
            return 0;
        }
        // ["20220520", "1"]
        String[] mlist = cacheString.split("#");
        Log.d(SplashService.TAG, "splash get fatigue " + getTypeName(type) + " show count cache parser:" + Arrays.toString(mlist));
        if (mlist.length != 2){
            return 0;
        }
        int ret = 0;
        try {
            // An unparsable count is read as 0 instead of throwing, unlike the total-count reader.
            ret = Integer.parseInt(mlist[1]);
        } catch (Exception e){

        }
        Log.d(SplashService.TAG, "splash get fatigue "+ getTypeName(type) + " show count:" + ret);
        return ret;
    }

    // 为某个类型增加闪屏次数
    public void addFatigueShowCountForType(int type){

        if( InstrumentAPI.support($surgeonFlag, "12") ) {
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this,type});
            return ;
        }

        Log.d(SplashService.TAG, "splash add fatigue for type:" + getTypeName(type));
        // 朴实无华的缓存逻辑
        String currentData = HomeSpUtils.getConfigString(containerCache, CACHE_SUFFIX_FOR_TYPE + type, "");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String cacheString = format.format(new Date()) + "#" + "1";
        if (!TextUtils.isEmpty(currentData)){
            String[] mlist = currentData.split("#");
            if (mlist.length != 2){
                cacheString = format.format(new Date()) + "#" + (Integer.parseInt(mlist[1]) + 1);
            } else {
                // 是否已经过期了
                boolean alive = isFlashInCycle(type);
                if (alive){
                    cacheString = mlist[0] + "#" + (Integer.parseInt(mlist[1]) + 1);
                }
            }
        }
        // The days figure in the log is (cycle + 1) / ONE_DAYTIME, which undoes the minus one in
        // getSplashTimeCycle.
        Log.d(SplashService.TAG, "splash add fatigue "+ getTypeName(type) + " show count:" + cacheString + " ,days overdue:" + (getSplashTimeCycle(type) + 1) / (ONE_DAYTIME));
        HomeSpUtils.putConfigString(CACHE_SUFFIX_FOR_TYPE + type,cacheString);
    }

    // 获取type需要过去的时间
    private String getFatigueOverTimeData(int type){

        if( InstrumentAPI.support($surgeonFlag, "13") ) {
            return (String) $surgeonFlag.surgeon$dispatch("13",new Object[]{this,type});
        }

        Log.d(SplashService.TAG, "splash get fatigue overTime type:" + getTypeName(type));
        String cacheString = HomeSpUtils.getConfigString(containerCache, CACHE_SUFFIX_FOR_TYPE + type, null);
        String[] mlist = cacheString.split("#");
        if (mlist.length != 2){
            return "";
        }
        return mlist[0];
    }

    // 检查广告活动状态
    public void checkAdPlan(AdFrontResultCallback callback, String campaignId){

        if( InstrumentAPI.support($surgeonFlag, "14") ) {
            $surgeonFlag.surgeon$dispatch("14",new Object[]{this,callback,campaignId});
            return ;
        }

        Log.d(SplashService.TAG, "start check ad plan");

        // 先清除缓存
        synchronized (adPlanMap) { adPlanMap.remove(campaignId); }

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {

                if( InstrumentAPI.support($surgeonFlag, "1") ) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return ;
                }

                // 每10ms检测；超过adFrontSocketOverTime毫秒仍无结果则直接失败
                int maxCycle = adFrontSocketOverTime / 10, curCycle = maxCycle;

                while (curCycle >= 0){

                    if (curCycle == 0){
                        // 超时状态
                        Handler_.getInstance().postAtFrontOfQueue(callback::onFail);
                        break;
                    } else if (!hasAdPlan(campaignId)){

                        try{
                            Thread.sleep(10);
                            curCycle -= 1;
                        } catch (InterruptedException e){
                            throw new RuntimeException(e);
                        }

                    } else {
                        // Boolean.TRUE.equals guards against a null entry, which is treated as
                        // failure.
                        if (Boolean.TRUE.equals(getAdPlan(campaignId)))
                            Handler_.getInstance().postAtFrontOfQueue(callback::onSuccess);
                        else
                            Handler_.getInstance().postAtFrontOfQueue(callback::onFail);
                        break ;
                    }
                }
                // Each check creates its own Timer, and cancelling it lets its thread end after
                // the single run.
                timer.cancel();
            }
        }, 0);

        // 拉取广告
        requestAdFront(campaignId);
    }

    // 请求广告前置
    private void requestAdFront(String campaignId){

        if( InstrumentAPI.support($surgeonFlag, "15") ) {
            $surgeonFlag.surgeon$dispatch("15",new Object[]{this,campaignId});
            return ;
        }

        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
        mtopApi.VERSION = "2.0";
        mtopApi.put("appId", 30237);

        JSONObject params = new JSONObject();
        params.put("proxyType", "PT_KAIPING_CAMPAIGNSTATE_IGRAPH");
        params.put("campaign_id", campaignId);

        mtopApi.put("params", params.toJSONString());

        Log.d(SplashService.TAG, "ad front request params:" + mtopApi);

        NetService service = (NetService) ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);

        Log.d(SplashService.TAG, "start fatigue read request");

        long startTime = System.currentTimeMillis();

        service.asynConnect(request, new NetDataListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDataArrive(NetResult result) {

                if( InstrumentAPI.support($surgeonFlag, "2") ) {
                    $surgeonFlag.surgeon$dispatch("2",new Object[]{this,result});
                    return ;
                }

                Log.d(SplashService.TAG, "ad front request onDataArrive time offset:" + (System.currentTimeMillis() - startTime));
                // Every rejected response stores false rather than leaving the key absent, so the
                // poll reports failure at once instead of waiting for the timeout.
                if (result == null || !result.isApiSuccess() || result.getData() == null || !(result.getData() instanceof MtopResponseData)){
                    synchronized (adPlanMap) { adPlanMap.put(campaignId, false); }
                    return ;
                }
                MtopResponseData responseData = (MtopResponseData) result.getData();
                Object data = responseData.getData();
                if (data == null){
                    Log.d(SplashService.TAG, "ad front request result invalid");
                    synchronized (adPlanMap) { adPlanMap.put(campaignId, false); }
                    return ;
                }
                // Unchecked cast; a data object that is not this HashMap type throws a
                // ClassCastException here.
                HashMap<String, Object> mData = (HashMap<String, Object>) data;
                Log.d(SplashService.TAG, "ad front request data:" + mData);
                if (mData == null || !mData.containsKey("result")){
                    synchronized (adPlanMap) { adPlanMap.put(campaignId, false); }
                    return ;
                }
                JSONArray resultArray = (JSONArray) mData.get("result");
                if (resultArray == null || resultArray.size() <= 0){
                    synchronized (adPlanMap) { adPlanMap.put(campaignId, false); }
                    return ;
                }
                // Only a first element equal to the string "1" counts as an active campaign; any
                // other value, including a number, stores false.
                if (resultArray.get(0) == null || !"1".equals(resultArray.get(0))){
                    synchronized (adPlanMap) { adPlanMap.put(campaignId, false); }
                    return ;
                }
                synchronized (adPlanMap) { adPlanMap.put(campaignId, true); }
            }

            @Override
            public void onProgress(String url, int pgrs, int total) {

                if( InstrumentAPI.support($surgeonFlag, "1") ) {
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this,url,pgrs,total});
                    return ;
                }
            }
        });
        return ;
    }

    /**
     * Lets the poll tell "no answer yet" (absent) apart from an answer of false.
     */
    private boolean hasAdPlan(String campaignId){
        synchronized (adPlanMap) { return adPlanMap.containsKey(campaignId); }
    }

    private Boolean getAdPlan(String campaignId){
        synchronized (adPlanMap) { return adPlanMap.get(campaignId); }
    }

    /**
     * Used in log lines; types other than 1, 2 and 3 log as "undefined".
     */
    public static String getTypeName(int type){

        if( InstrumentAPI.support($surgeonFlag, "16") ) {
            return (String) $surgeonFlag.surgeon$dispatch("16",new Object[]{type});
        }

        switch (type){
            case 1:
                return "mind";
            case 2:
                return "operation";
            case 3:
                return "advertisement";
        }
        return "undefined";
    }
}
