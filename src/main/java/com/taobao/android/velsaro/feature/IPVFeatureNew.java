/*
 * Builds and maintains a record of one detail-page view per session and item, driven through four
 * stages chosen by the stateAlias init parameter: start, update, leave end and slide end. A start
 * builds the record from the latest in-memory Page_NewDetail pv node. It stores the record in the
 * static sessionRecordMap under sessionId + itemId, saves it with saveFeature and keeps the
 * returned sequence id in the record. Update and end stages look the record up again and query pv,
 * tap, SKU tap and expose nodes from the record's start time up to the event's createTime. They
 * then rewrite durations and click flags in place. End stages pass the result to endRun and drop
 * the record, so a start must come before any update or end for the same key.
 */
package com.taobao.android.velsaro.feature;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.node.BaseNode;
import com.taobao.android.velsaro.node.NodeStoreHelper;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.android.testutils.TestConfigUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class IPVFeatureNew extends IPVBaseFeature {

    /**
     * Key for the start event's createTime; it is the lower bound of every later node query and
     * the order cleanMap uses to evict records.
     */
    private static final String SESSION_TIME = "sessionTime";
    private static final String SESSION_IPV = "sessionIPV";
    /**
     * Column that receives the stage name (start, update, leave_end or slide_end) before each
     * save.
     */
    public static final String STATE_COLUMN = "reserve2";
    /**
     * Column that holds the set of distinct tap action names seen since the start.
     */
    public static final String TAP_RESERVE_COLUMN = "reserve1";
    private static final String BIZ_ARGS_MAP = "bizArgsMap";
    /**
     * Key for the id returned by saveFeature at start; update passes it back to saveFeature and
     * the end stages pass it to endRun.
     */
    private static final String SESSION_SEQ_ID = "sessionSeqId";

    /**
     * Init parameter that fixes which stage an instance handles; conditionHit dispatches on it.
     */
    private static final String STATE_ALIAS = "stateAlias";
    private static final String STATE_ALIAS_START = "start";
    private static final String STATE_ALIAS_UPDATE = "update";
    private static final String STATE_ALIAS_LEAVE_END = "leave_end";
    private static final String STATE_ALIAS_SLIDE_END = "slide_end";

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * Once the map holds MAX_SIZE records, a new start first calls cleanMap, which removes
     * MAX_SIZE - REMAIN_NUM of the oldest.
     */
    private static final Integer MAX_SIZE = 5;
    private static final Integer REMAIN_NUM = 2;
    /**
     * Static, so a record created by the start instance is visible to the update and end
     * instances. The constructor argument is only an initial capacity; the size limit comes from
     * cleanMap.
     */
    private static Map<String,JSONObject> sessionRecordMap = new ConcurrentHashMap<String, JSONObject>(MAX_SIZE);

    public IPVFeatureNew(JSONObject initParams) {
        super(initParams);
        if (initParams == null){
            return;
        }
        makeUpModelName = initParams.getString("makeUpModelName");
        isAliasPythonName = initParams.getBooleanValue("isAlias");
    }

    @Override
    public boolean execute(JSONObject params, FeatureListener featureListener) {
        try {
            // The feature is off unless the enableNewIPV switch is set; when the switch has no
            // value, the default is whether this is a gray version.
            boolean enable = VelsaRoSwitch.getBoolConfig("enableNewIPV", TestConfigUtils.getInstance().isGrayVersion());
            if (!enable){
                return false;
            }
            return conditionHit(params, featureListener);
        } catch (Throwable throwable){
            VelsaRoMonitor.recordThrowable("IPV_Wrong", null, null, throwable);
            return false;
        }
    }

    private boolean conditionHit(JSONObject params, FeatureListener featureListener) {
        if (params == null) {
            return false;
        }
        String alias = getInitParams().getString(STATE_ALIAS);
        if (alias == null) {
            return false;
        }
        // An unknown alias falls through to false.
        switch (alias) {
            case STATE_ALIAS_START:
                return startIPV(params, featureListener);
            case STATE_ALIAS_UPDATE:
                return updateIPV(params, featureListener);
            case STATE_ALIAS_LEAVE_END:
                return endIPVLeave(params, featureListener);
            case STATE_ALIAS_SLIDE_END:
                return endIPVSlide(params, featureListener);
        }
        return false;
    }

    private boolean startIPV(JSONObject params, FeatureListener featureListener) {
        JSONObject feature = generateFirstIPV(params);
        // generateFirstIPV returns null when a record for the key already exists, so a repeated
        // start for the same session and item saves nothing.
        if (feature == null || sessionRecordMap.isEmpty()){
            return false;
        }
        JSONObject sessionIPVState = feature.getJSONObject(SESSION_IPV);
        // This state object is the one held in sessionRecordMap, so the stage and the seq id
        // written here persist for later stages.
        sessionIPVState.put(STATE_COLUMN,"start");
        // -1 stands for no earlier sequence id; only a positive return counts as success in
        // isSucceed.
        long seqId = saveFeature(sessionIPVState,-1,false);
        feature.put(SESSION_SEQ_ID,seqId);
        return isSucceed(seqId);
    }

    private JSONObject generateFirstIPV(JSONObject params) {
        String sessionId = params.getString("sessionId");
        String bizId = params.getString("bizId");

        // Only the newest in-memory Page_NewDetail pv node of this session is used; with no such
        // node no record is made.
        BaseNode pvNode =  NodeStoreHelper.getTheLatestNewPVNodeFromMemory("Page_NewDetail",sessionId);
        if (pvNode == null) {
            return null;
        }
        // Events that carry a non-empty bizId are ignored; only events with a null or empty bizId
        // start a record.
        if (bizId != null && (!TextUtils.equals(bizId,""))){
            return null;
        }
        JSONObject item = null;
        String itemId = pvNode.bizArgKVMap.get("item_id");
        // A null sessionId or itemId is concatenated as the text null, so such records still get a
        // key.
        String key = sessionId + itemId;
        Boolean aBoolean = false;
        // aBoolean ends up equal to containsKey(key), so a new record is built only when the key
        // is absent.
        if (!sessionRecordMap.isEmpty()) {
            aBoolean = sessionRecordMap.containsKey(key);
        }
        if (sessionRecordMap.isEmpty() || !aBoolean) {
            item = new JSONObject();
            long sessionTime = params.getLong("createTime");
            // 记录 key-sesseionTime 无则添加
            JSONObject firstIPVFeature = getFirstIPVFeature(pvNode, sessionId, itemId);
            item.put(SESSION_IPV, firstIPVFeature);
            item.put(SESSION_TIME, sessionTime);
            // Eviction runs before the insert: with five records, the three with the oldest
            // sessionTime go and the new one brings the count to three.
            if (sessionRecordMap.size() >= MAX_SIZE){
                cleanMap();
            }
            sessionRecordMap.put(key,item);
        }
        return item;
    }

    private JSONObject getFirstIPVFeature(BaseNode pvNode, String sessionId, String itemId) {
        JSONObject feature = new JSONObject();
        feature.put("sessionId", sessionId);
        feature.put("itemId", itemId);
        // The first stay duration is the time since the pv node was created; update stages replace
        // it with a sum over pv nodes.
        feature.put("stayDuration", System.currentTimeMillis() - pvNode.createTime);
        feature.put("scene", pvNode.scene);
        feature.put("createTime", pvNode.createTime);
        feature.put("periodSessionId",pvNode.periodSessionId);
        feature.put("childBizName", "");
        feature.put("fromScene", pvNode.fromScene);
        feature.put("bizArgs", pvNode.bizArgKVS);
        getSomeInfo(pvNode,feature);
        return feature;
    }


    private boolean updateIPV(JSONObject params, FeatureListener featureListener) {
        // Nothing can be updated before a start has stored a record.
        if (sessionRecordMap.isEmpty()){
            return false;
        }
        String sessionId = params.getString("sessionId");
        JSONObject bizArgsMap = params.getJSONObject(BIZ_ARGS_MAP);

        if (bizArgsMap == null){
            return false;
        }
        // Start reads item_id from the pv node, but update takes it from the event's bizArgsMap;
        // the two must match for the record to be found.
        String itemId = bizArgsMap.getString("item_id");

        JSONObject feature = generateUpdateIPV(params, sessionId ,itemId);
        if (feature == null){
            return false;
        }
        JSONObject sessionIPVState = feature.getJSONObject(SESSION_IPV);
        sessionIPVState.put(STATE_COLUMN, STATE_ALIAS_UPDATE);
        // The seq id was put into the record by startIPV and is passed back to saveFeature in
        // place of the -1 used at start.
        long seqId = feature.getLong(SESSION_SEQ_ID);
        long result = saveFeature(sessionIPVState, seqId,false);
        return  isSucceed(result);
    }

    private JSONObject generateUpdateIPV(JSONObject params, String sessionId, String itemId) {
        long updateTime = params.getLong("createTime");
        JSONObject item = sessionRecordMap.get(sessionId+itemId);
        if (item == null) {
            return null;
        }
        JSONObject firstIPVFeature = item.getJSONObject(SESSION_IPV);

        long sessionTime = item.getLong(SESSION_TIME);
        // 获取上次IPV到此时的数据

        long preTime = sessionTime;
        // Each query window begins at the start event's time, not at the last update, so every
        // update recomputes totals over the whole session instead of adding a delta.
        List<BaseNode> pvNodes = getPVNodes(sessionId, preTime, updateTime);
        List<BaseNode> tapNodes = getTapNodes(sessionId, preTime, updateTime);
        List<BaseNode> skuTapNodes = getSKUTapNode(itemId, preTime, updateTime);

        // SKU float-layer purchase taps join the tap list only when both queries returned a list.
        if (tapNodes != null && skuTapNodes != null) {
            tapNodes.addAll(skuTapNodes);
        }
        List<BaseNode> exposeNodes = getExposeNodes(sessionId, sessionTime, updateTime);
        if (pvNodes != null) {
            // 更新停驻时间和动作序列
            getActionDurationFeature(firstIPVFeature, pvNodes);
        }
        if (tapNodes != null) {
            // 更新tap点击
            getTapIPVFeature(firstIPVFeature, tapNodes);

        }

        if (exposeNodes != null) {
            // 更新 exposeDuration
            getExposeIPVFeature(firstIPVFeature, exposeNodes);

        }
        // Returns the whole map record: its SESSION_IPV object was changed in place, and it still
        // carries SESSION_SEQ_ID.
        return item;
    }

    // 将单引号转义，使取值可安全放入SQL字符串字面量
    private static String escapeQuote(String value) {
        // Example: O'Neil becomes O''Neil; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 查询上次IPV到当前时间有没有新的PV，新的PV场景
     */
    private List<BaseNode> getPVNodes(String sessionId,long sessionTime, long endTime) {
        // Both createTime bounds are inclusive.
        String condition = String.format(" where actionType='%s' and sessionId='%s' and createTime>='%s' and createTime<='%s' ", "pv",
                escapeQuote(sessionId),sessionTime,endTime);

        String tableName = NodeStoreHelper.getTableNameByActionType("pv");
        List<BaseNode> list = NodeStoreHelper.getLatestNodes(tableName, condition);
        return list;


    }

    /**
     * 查询上次IPV到当前时间有没有新的Tap点击
     */
    private List<BaseNode> getTapNodes(String sessionId,long sessionTime, long endTime) {
       String condition = String.format(" where sessionId='%s' and createTime>='%s' and createTime<='%s' ",escapeQuote(sessionId),sessionTime,endTime);

       String tableName = NodeStoreHelper.getTableNameByActionType("tap");
       List<BaseNode> list = NodeStoreHelper.getLatestNodes(tableName, condition);
       return list;
    }

    /**
     * 获取SKU浮层的点击事件
     */
    private List<BaseNode> getSKUTapNode(String itemId , long sessionTime, long endTime) {
        // Without an item id there is no SKU query, since the SKU taps are matched by bizId
        // against the item id.
        if (TextUtils.isEmpty(itemId)){
            return null;
        }
        // Only these four purchase actions are fetched; getTapIPVFeature maps them to detailCart
        // and detailBuy.
        String condition = String.format(" where scene= '%s' and actionName in %s and bizId='%s' and createTime>='%s' and createTime<='%s' ",
                "Page_New_SKU","('addCartClicked','buyNowNormal','addCartWithJHSClicked','buyNowWithCoupon')",
                escapeQuote(itemId),sessionTime,endTime);
        String tableName = NodeStoreHelper.getTableNameByActionType("tap");
        List<BaseNode> list = NodeStoreHelper.getLatestNodes(tableName, condition);
        return list;
    }

    /**
     * 获取到目前为止的曝光点
     */
    private List<BaseNode> getExposeNodes(String sessionId, long sessionTime, long endTime) {
        String condition = String.format(" where sessionId='%s' and actionName in %s and createTime>='%s' and createTime<='%s' ",
                escapeQuote(sessionId),"('NewDetail_Show_ProductDetailForBX')",sessionTime,endTime);

        String tableName = NodeStoreHelper.getTableNameByActionType("expose");

        List<BaseNode> list = NodeStoreHelper.getLatestNodes(tableName, condition);
        return list;
    }

    private void getActionDurationFeature(JSONObject firstIPVFeature, List<BaseNode> pvNodes) {
        // 有pv node 就更新
        getSomeInfo(pvNodes.get(0), firstIPVFeature);
        long sum = 0;
        for (BaseNode node : pvNodes) {
            // A node with no recorded duration is treated as still open, so its time up to now
            // counts. Example: durations 3000 and 0, with the second node created 2000 ms ago,
            // give a stayDuration of 5000.
            if (node.actionDuration > 0) {
                sum += node.actionDuration;
            } else {
                sum += System.currentTimeMillis() - node.createTime;
            }
        }
        firstIPVFeature.put("stayDuration", sum);
    }


    private void getTapIPVFeature(JSONObject feature, List<BaseNode> nodes) {
        // A set, so a repeated action name appears only once in reserve1.
        Set<String> actionNameList = new HashSet();
        int detailPicNum = 0;
        for (BaseNode node : nodes) {
            actionNameList.add(node.actionName);
            switch (node.actionName) {
                case "Page_NewDetail_NewDetail_FloatView_Button_Wdj":
                    // Most buttons set a flag from getClickJSON(1); repeated taps overwrite that
                    // flag instead of counting up.
                    JSONObject wdjItem = getClickJSON(1);
                    wdjItem.put("WDJTag", new JSONArray());
                    feature.put("detailWDJ", wdjItem);
                    break;
                case "Page_NewDetail_NewDetail_FloatView_Button_Comments":
                case "Page_NewDetail_NewDetail_SideBar_Button_NewComments":
                    feature.put("detailComment", getClickJSON(1));
                    break;
                case "NewDetail_Button_NavigationMore_Share":
                case "NewDetail_Button_Navigation_Share":
                    feature.put("detailShare", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_SideBar_Button_Shop":
                case "Page_NewDetail_Page_NewSlide_Button-EntershopTitle":
                    feature.put("detailShop", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_Button_AddToCart":
                case "addCartClicked":
                case "addCartWithJHSClicked":
                    feature.put("detailCart", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_Button_Buy":
                case "buyNowNormal":
                case "buyNowWithCoupon":
                    feature.put("detailBuy", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_FloatView_Button_AddToFavorite":
                    feature.put("detailFav", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_SideBar_ButtonSKU":
                    feature.put("detailSKU", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_Button_Coupon":
                    feature.put("detailCoupon", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_SideBar_Button_Wangwang":
                    feature.put("detailWangwang", getClickJSON(1));
                    break;
                case "Page_NewDetail_NewDetail_Button_DetailPic":
                case "Page_NewDetail_NewDetail_Button_MovePic":
                case "Page_NewDetail_NewDetail_Button_DetailVideo":
                    // Picture, move-picture and video taps are counted together: two DetailPic
                    // taps and one DetailVideo tap give getClickJSON(3) under detailPic.
                    detailPicNum ++;
                    break;
            }
        }
        if (detailPicNum > 0) {
            feature.put("detailPic", getClickJSON(detailPicNum));
        }
        // reserve1 is written only when at least one tap node was found; otherwise any earlier
        // value is kept.
        if (actionNameList.size() > 0) {
            JSONObject tapReserverObj = new JSONObject();
            tapReserverObj.put("IPVTaps",actionNameList);
            feature.put(TAP_RESERVE_COLUMN,tapReserverObj);
        }
    }

    private void getExposeIPVFeature(JSONObject firstIPVFeature, List<BaseNode> exposeNodes) {
        long duration = 0L;
        for (BaseNode node: exposeNodes){
            switch (node.actionName){
                case "NewDetail_Show_ProductDetailForBX":
                    // The running total is written after each matching node, so the last write
                    // holds the full sum; with no matching node, detailProductDuration keeps its
                    // earlier value.
                    duration += node.actionDuration;
                    firstIPVFeature.put("detailProductDuration",duration);
            }
        }
    }

    /**
     * The leave and slide ends share endIPV and differ only in the stage written to reserve2.
     */
    private boolean endIPVLeave(JSONObject params, FeatureListener featureListener) {
        return endIPV(params,featureListener, STATE_ALIAS_LEAVE_END);
    }

    private boolean endIPVSlide(JSONObject params, FeatureListener featureListener) {
        return endIPV(params,featureListener, STATE_ALIAS_SLIDE_END);
    }

    private boolean endIPV(JSONObject params,FeatureListener featureListener,String alias){
        if (sessionRecordMap.isEmpty()){
            return false;
        }
        String sessionId = params.getString("sessionId");
        JSONObject bizArgsMap = params.getJSONObject(BIZ_ARGS_MAP);
        if (bizArgsMap == null){
            return false;
        }
        String itemId = bizArgsMap.getString("item_id");

        // Without a sessionId, the session is taken from a stored record whose itemId matches; if
        // several match, the last one visited in the map's iteration wins.
        if (TextUtils.isEmpty(sessionId)){
            for (JSONObject record : sessionRecordMap.values()) {
                if (record != null){
                    JSONObject sessionIPV = record.getJSONObject(SESSION_IPV);
                    if (sessionIPV != null){
                        if (TextUtils.equals(sessionIPV.getString("itemId"),itemId)){
                            sessionId = sessionIPV.getString("sessionId");
                        }
                    }
                }
            }
        }
        preGenerate(params);
        JSONObject feature = generateUpdateIPV(params,sessionId,itemId);
        if (feature == null){
            return false;
        }
        JSONObject sessionIPVState = feature.getJSONObject(SESSION_IPV);
        sessionIPVState.put(STATE_COLUMN,alias);
        long seqId = feature.getLong(SESSION_SEQ_ID);
        // endRun receives the seq id saved at start; its outcome does not change the true result.
        endRun(params,sessionIPVState,seqId,featureListener);
        // Removing the record closes the session, so later update or end events for the same key
        // return false.
        sessionRecordMap.remove(sessionId+itemId);
        return true;
    }

    /**
     * Only positive ids count as success; zero and negative results, such as the -1 sentinel, are
     * failures.
     */
    public Boolean isSucceed(long result){
        if (result > 0){
            return true;
        } else {
            return false;
        }

    }

    public void cleanMap(){
        // Two parallel structures: a sortable list of start times and a map from each start time
        // back to its record key.
        List<Long> temSessionTimeMap = new ArrayList<>(MAX_SIZE);
        Map<Long,String> temTimeSessionAndItemMap = new ConcurrentHashMap<>(MAX_SIZE);
        for (String key:sessionRecordMap.keySet()){
            // A key removed by another thread between keySet and get yields null and is skipped.
            JSONObject feature = sessionRecordMap.get(key);
            if (feature == null){
                continue;
            }
            long sessionTime = feature.getLong(SESSION_TIME);
            temSessionTimeMap.add(sessionTime);
            temTimeSessionAndItemMap.put(sessionTime,key);
        }
        // Ascending order puts the oldest start times first.
        Collections.sort(temSessionTimeMap);

        // Removes MAX_SIZE - REMAIN_NUM = 3 records; generateFirstIPV calls this only when the map
        // holds at least MAX_SIZE entries.
        int removeNum = MAX_SIZE - REMAIN_NUM;
        for (int i= 0;i<removeNum;i++){
            String key = temTimeSessionAndItemMap.get(temSessionTimeMap.get(i));
            sessionRecordMap.remove(key);
        }
    }
}
