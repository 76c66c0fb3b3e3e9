/*
 * Extends the base engine to run one purchase-type order list page. Its render, async and submit
 * calls each start an API monitor timer, and the success and failure callbacks end it, log the
 * outcome and update shared state. After a render or async success, the response is deep-copied
 * into mCacheJson, which getValue serialises for the store under the purchase-type key. The same
 * callbacks save the selected cart ids, let the async loader merge the tree and post the page SKU
 * count over EventBus. Filter data set by updateCurrentFilterData is written into the root before
 * every async, and the last async trigger and event are kept so asyncWithLastState can send them
 * again.
 */
package com.alibaba.wireless.orderlist.core;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.base.event.base.BaseEvent;
import com.alibaba.android.halo.base.remote.HaloNetworkResponse;
import com.alibaba.android.halo.base.remote.RequestCallback;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.dlog.DLog;
import com.alibaba.wireless.orderlist.cache.IStoreObj;
import com.alibaba.wireless.orderlist.event.PageItemChangeEvent;
import com.alibaba.wireless.orderlist.event.SelectItemSkuEvent;
import com.alibaba.wireless.orderlist.network.PageAsyncLoader;
import com.alibaba.wireless.orderlist.track.OrderListApiMonitor;
import com.alibaba.wireless.orderlist.track.OrderMonitor;
import com.alibaba.wireless.orderlist.utils.MakeUpOrderCache;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one purchase type: getStoreKey returns that type, so each type's cached
 * payload is stored under its own key.
 */
public class OrderEngine extends HaloEngine implements IStoreObj, OrderDataBuilderHook.DataSync {

    /**
     * Edit-mode flag. writeComponentEditStatus copies it into each component's "editStatus" field,
     * and getEditStatus returns it.
     */
    private boolean mInEdit = false;
    private final PageAsyncLoader mAsyncLoader;
    private final String mPurchaseType;
    private final OrderListApiMonitor mMonitor = new OrderListApiMonitor();
    /**
     * Deep copy of the last successful render or async payload. Submit success sets it to null,
     * and getValue returns "" while it is null or empty.
     */
    private JSONObject mCacheJson;
    /**
     * One-shot guard, so the bottom coupon exposure is tracked at most once for each engine
     * instance.
     */
    private boolean isExposedBottomCoupons = false;

    /**
     * Merged into the root fields before each async. updateCurrentFilterData swaps in the caller's
     * map by reference instead of merging into it.
     */
    private Map<String, String> curFilterData = new HashMap<>();
    /**
     * The last async trigger and event, replayed by asyncWithLastState. Both are null until the
     * first async.
     */
    private IDMComponent tempTrigger;
    private BaseEvent tempBaseEvent;

    public OrderEngine(String type) {
        super();
        mPurchaseType = type;
        mAsyncLoader = new PageAsyncLoader(this);
    }

    @Override
    public void render(JSONObject jsonObject, boolean hasCache) {
        closePopupWindow();
        mMonitor.onMtopStart("render");
        super.render(jsonObject);
    }

    @Override
    public void render(HashMap<String, String> params, RequestCallback callback) {
        closePopupWindow();
        mMonitor.onMtopStart("render");
        super.render(params, callback);
    }

    /**
     * Renders cached JSON only when nothing is rendered yet (no root), so a cache never replaces
     * live data. It calls the one-argument base render, so no popup is closed and no monitor timer
     * starts.
     */
    public void rendCacheDirect(JSONObject jsonObject) {
        if (getDmContext().getRootComponent() != null) {
            return;
        }
        render(jsonObject);
        renderPageSkuNum();
    }

    /**
     * getIntValue gives 0 when "totalSkuCount" is absent, so an empty page posts a count of 0 for
     * this purchase type.
     */
    private void renderPageSkuNum() {
        IDMComponent root = getDmContext().getRootComponent();
        if (root == null) {
            return;
        }
        JSONObject fields = root.getFields();
        int totalSkuCount = fields.getIntValue("totalSkuCount");
        EventBus.getDefault().post(new PageItemChangeEvent(mPurchaseType, totalSkuCount));
    }

    @Override
    public void onRenderSuccess(HaloEngine engine, HaloNetworkResponse response) {
        // super runs first so the data context already holds the new components before anything
        // below reads them.
        super.onRenderSuccess(engine, response);
        mMonitor.onMtopEndAutoCommit("render", response);
        mCacheJson = deepCopyJSON(response.getUltronData());
        // An empty component list is logged here under one code and again by logEmptyUltron under
        // another, which also shows the error page.
        if (CollectionUtil.isEmpty(getDmContext().getComponents())) {
            slsLog("2007", response.getUltronData());
        }
        if (getDmContext().getRootComponent() != null) {
            updateSelectedCartIds(getDmContext().getRootComponent());
        }

        // The root may be null here and is passed on as it is. Render passes true where
        // onAsyncSuccess passes false.
        mAsyncLoader.mergeAsync(getDmContext().getRootComponent(), mPurchaseType, true);

        renderPageSkuNum();
        pendingDismissBubble();
        logEmptyUltron(response);

        // sls埋点统一
        OrderMonitor.INSTANCE.trackRequestWithType("Render", true, response.getUltronData());
    }

    @Override
    public void onRenderFailed(HaloEngine engine, HaloNetworkResponse response) {
        super.onRenderFailed(engine, response);
        slsLog("2001", response.getUltronData());

        // sls埋点统一
        OrderMonitor.INSTANCE.trackRequestWithType("Render",  false, response.getUltronData());
    }

    /**
     * When the render yields no components, the failure is logged and the error page is shown with
     * an empty title and message.
     */
    private void logEmptyUltron(HaloNetworkResponse response) {
        if (CollectionUtil.isEmpty(getDmContext().getComponents())) {
            slsLog("2006", response.getUltronData());
            showErrorPage("", "");
        }
    }

    /**
     * Three seconds after a render, marks the shop_top bubbles hidden and refreshes. refresh runs
     * even when hideShopTopPop found no components.
     */
    private void pendingDismissBubble() {
        Handler_.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideShopTopPop();
                refresh();
            }
        }, 3000);
    }

    /**
     * Sets isHideCouponPop on every component tagged "shop_top". The flag only lives in the
     * fields, so a refresh is needed before the view changes.
     */
    private void hideShopTopPop() {
        if (CollectionUtil.isEmpty(getDmContext().getComponents())) {
            return;
        }

        for (IDMComponent item : getDmContext().getComponents()) {
            if (!"shop_top".equals(item.getTag())) {
                continue;
            }
            String fieldKey = "isHideCouponPop";
            item.getFields().put(fieldKey, true);
        }
    }

    @Override
    public void submit(BaseEvent baseEvent) {
        mMonitor.onMtopStart("submit");
        super.submit(baseEvent);
    }

    @Override
    public void onSubmitSuccess(HaloEngine engine, HaloNetworkResponse response, BaseEvent submitEvent) {
        super.onSubmitSuccess(engine, response, submitEvent);
        mMonitor.onMtopEndAutoCommit("submit", response);

        // The cache is dropped, so getValue returns "" until the next render or async success.
        mCacheJson = null;

        JSONObject jsonObject = response.getUltronData();
        String url = jsonObject.getString("url");
        String toast = jsonObject.getString("toastText");
        // Without a url the method returns here: no toast, no navigation, and the submit success
        // is not tracked.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.showToast(toast);
        }
        Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
        // Limiting the intent to this app's package keeps the action from resolving outside it.
        // The activity receives the url and the whole response JSON.
        intent.setPackage(AppUtil.getApplication().getPackageName());
        intent.putExtra("URL", url);
        intent.putExtra("PARAMS", jsonObject.toJSONString());
        getContext().startActivity(intent);
        OrderMonitor.INSTANCE.trackRequestWithType("Submit", true, response.getUltronData());
    }

    /**
     * 记录本次异步请求的触发组件和事件，供 asyncWithLastState 重发
     * @param trigger 触发异步请求的组件
     * @param event 异步事件
     */
    @Override
    public void async(IDMComponent trigger, BaseEvent event) {
        mMonitor.onMtopStart("async");
        storeTemporarily(trigger, event);
        // The filter values go into the root fields before super.async, so the request built from
        // the tree carries them.
        updateParamsToRoot(curFilterData);
        super.async(trigger, event);
    }

    /**
     * Calls the five-argument async directly, which skips the override: no monitor timer starts
     * and the stored trigger and event stay as they were.
     */
    public void asyncWithLastState() {
        updateParamsToRoot(curFilterData);
        async(tempTrigger, tempBaseEvent, false, false, null);
    }

    @Override
    public void onAsyncSuccess(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {
        super.onAsyncSuccess(engine, response, event);
        mMonitor.onMtopEndAutoCommit("async", response);
        mCacheJson = deepCopyJSON(response.getUltronData());
        // Without a root the method returns early, and the merge, counts, toast, coupon exposure
        // and tracking are all skipped.
        IDMComponent root = getDmContext().getRootComponent();
        if (root == null) {
            return;
        }
        updateSelectedCartIds(root);

        mAsyncLoader.mergeAsync(getDmContext().getRootComponent(), mPurchaseType, false);
        hideShopTopPop();
        renderPageSkuNum();
        // 更新购物车勾选商品数量
        updateSelectSkuNumRedDot();
        // A "toastText" in the root's hidden data is shown as a short toast after each async.
        if (root.getHidden() != null) {
            String toast = root.getHidden().getString("toastText");
            if (notNul(toast)) {
                Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
            }
        }

        // The exposure check reads the raw response payload, not the component tree.
        exposeCoupons(response.getUltronData());

        // sls埋点统一
        OrderMonitor.INSTANCE.trackRequestWithType("Async", true, response.getUltronData());
    }

    /**
     * Saves the root's "selectedCartIds" as strings. Each element goes through toString, so [101,
     * "a"] is saved as ["101", "a"]. A missing or empty array saves an empty list and replaces the
     * earlier selection. A parse error is only logged and leaves the cache unchanged.
     */
    public void updateSelectedCartIds(IDMComponent root){
        Object fieldsObj = root.getData().get("fields");
        JSONObject fields = fieldsObj instanceof JSONObject ? (JSONObject) fieldsObj : null;
        if (fields == null){
            return;
        }
        try {
            // Parsing the fields from their string form yields a separate copy, so reading it
            // cannot change the component's fields.
            JSONObject rootObj =  JSONObject.parseObject(root.getData().getJSONObject("fields").toString());
            JSONArray itemLocationArr = rootObj.getJSONArray("selectedCartIds");
            List<String> res = new ArrayList<>();
            if (itemLocationArr !=null && itemLocationArr.size() > 0){
                for (int i=0; i< itemLocationArr.size();i++){
                    res.add(itemLocationArr.get(i).toString());
                }
            }
            MakeUpOrderCache.INSTANCE.saveSelectedCartIds(res);
        } catch (Exception e) {
            Log.e("orderEngine",e.toString());
        }

    }

    @Override
    public void onAsyncFailed(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {
        super.onAsyncFailed(engine, response, event);
        slsLog("2002", response.getUltronData());

        // sls埋点统一
        OrderMonitor.INSTANCE.trackRequestWithType("Async", false, response.getUltronData());
    }

    @Override
    public void onSubmitFailed(HaloEngine engine, HaloNetworkResponse response, BaseEvent event) {
        super.onSubmitFailed(engine, response, event);
        slsLog("2003", response.getUltronData());
        // sls埋点统一
        OrderMonitor.INSTANCE.trackRequestWithType("Submit",  false, response.getUltronData());
    }

    /**
     * putAll overwrites keys the root already has. Nothing happens when there is no root yet.
     */
    public void updateParamsToRoot(Map<String, String> params) {
        IDMComponent root = getDmContext().getRootComponent();
        if (root != null) {
            root.getFields().putAll(params);
        }
    }

    public void updateCurrentFilterData(Map<String, String> activityParams) {
        curFilterData = activityParams;
    }

    /**
     * Acts only when bottom_bar holds a non-empty "selectedCartIds" array. The address id is
     * written into its fields before the event is dispatched.
     */
    public void modifyAddress(String id) {
        IDMComponent bottomComp = getComponentByTag("bottom_bar");
        if (bottomComp == null) return;
        JSONObject jsonObject = bottomComp.getFields();
        if (jsonObject == null) return;
        if (!jsonObject.containsKey("selectedCartIds") || !(jsonObject.get("selectedCartIds") instanceof JSONArray)) return;
        JSONArray selectedCartIds = jsonObject.getJSONArray("selectedCartIds");
        if (selectedCartIds == null || selectedCartIds.isEmpty()) return;

        // The id is written before the event checks below, so it stays in the fields even when no
        // modifyAddress event is defined.
        jsonObject.put("addressId", id);
        BaseEvent baseEvent = new BaseEvent(this, bottomComp);
        baseEvent.setEventType("modifyAddress");
        if(!bottomComp.getEventMap().containsKey("modifyAddress")){
            return;
        }
        List<IDMEvent> modifyAddress = bottomComp.getEventMap().get("modifyAddress");
        if (modifyAddress == null || modifyAddress.isEmpty()) {
            return;
        }
        // Only the first modifyAddress event definition is dispatched.
        baseEvent.setEventParams(modifyAddress.get(0));
        dispatchEvent(baseEvent);
    }

    /**
     * Dispatches the sub-order's modifySku event, with the target spec and whether the whole order
     * must refresh. It returns without dispatching when an id is null, the component or its fields
     * are missing, or the spec is unchanged.
     */
    public void modifySku(String bizOrderId, String subOrderId, String skuId) {
        if(subOrderId == null || bizOrderId == null){
            return;
        }
        IDMComponent subOrderComp = getComponent(subOrderId);
        if(subOrderComp == null){
            return;
        }
        JSONObject subOrderFieldObj = subOrderComp.getFields();
        if(subOrderFieldObj == null){
            return;
        }
        final String currentSkuId = subOrderFieldObj.getString("specId");
        // A sub-order without "specId" is treated as differing from the target. The
        // event is dispatched only when the target spec differs from the current one.
        if(currentSkuId != null && currentSkuId.equals(skuId)){
            return;
        }
        // 同一父组件下的其他子订单已是目标规格时需要整体刷新
        String needAllRefresh = "false";
        // The flag is a string because it is written into event fields. Example: siblings A (spec
        // 1) and B (spec 2); switching A to spec 2 matches B and gives "true", while switching A
        // to spec 3 leaves "false". The sub-order's own key is skipped.
        IDMComponent bizOrderComp = getComponent(bizOrderId);
        if(bizOrderComp != null){
            List<IDMComponent> subOrderList = bizOrderComp.getChildren();
            for (IDMComponent subOrderItem : subOrderList) {
                final String targetName = subOrderItem.getKey();
                if (targetName != null && targetName.equals(subOrderId)) {
                    continue;
                }
                String currentSkuIdTmp = subOrderItem.getFields().getString("specId");
                if (currentSkuIdTmp != null && currentSkuIdTmp.equals(skuId)) {
                    needAllRefresh = "true";
                    break;
                }
            }
        }
        // The new spec id and the refresh flag are written in place into the fields of the first
        // modifySku handler in the component's events JSON.
        JSONArray handlerArr = subOrderComp.getEvents().getJSONArray("modifySku");
        if(handlerArr == null){
            return;
        }
        JSONObject handlerObj = handlerArr.getJSONObject(0);
        JSONObject fieldObj = handlerObj.getJSONObject("fields");
        if(fieldObj == null){
            return;
        }
        fieldObj.put("modifySpecId", skuId);
        fieldObj.put("needAllRefresh", needAllRefresh);

        BaseEvent event = new BaseEvent(this, subOrderComp);
        event.setEventParams(handlerObj);
        event.setEventType("modifySku");
        if(!subOrderComp.getEventMap().containsKey("modifySku")){
            return;
        }
        List<IDMEvent> modifyAddress = subOrderComp.getEventMap().get("modifySku");
        if (modifyAddress == null || modifyAddress.isEmpty()) {
            return;
        }
        // The params are set again here, from the first parsed modifySku event in the event map.
        event.setEventParams(modifyAddress.get(0));
        dispatchEvent(event);
    }

    /**
     * Runs only for "main_purchase_type". A bottom_bar without a "skuCount" key posts nothing, so
     * the badge is not reset to 0.
     */
    private void updateSelectSkuNumRedDot(){
        if(!"main_purchase_type".equals(mPurchaseType)){
            return;
        }
        IDMComponent component = getComponentByTag("bottom_bar");
        if(component == null){
            return;
        }
        JSONObject filed = component.getFields();
        if(filed == null){
            return;
        }
        if(!filed.containsKey("skuCount")){
            return;
        }
        int skuCount = filed.getIntValue("skuCount");
        EventBus.getDefault().post(new SelectItemSkuEvent(skuCount));
    }

    @Override
    public void clear() {
        if (getDmContext().getRootComponent() == null) {
            return;
        }
        EventBus.getDefault().post(new PageItemChangeEvent(mPurchaseType, 0));
        super.clear();
    }

    /**
     * Stores the flag and pushes it into all components at once, followed by a refresh.
     */
    public void notifyEditStatus(boolean isIn) {
        this.mInEdit = isIn;
        writeComponentEditStatus();
    }

    public void writeComponentEditStatus() {
        // A null component list returns early. A root can be missing even when the list exists,
        // so it is checked separately.
        if (getDmContext().getComponents() == null) {
            return;
        }

        IDMComponent root = getDmContext().getRootComponent();
        if (root != null) {
            root.getFields().put("editStatus", mInEdit);
        }

        // Every component gets the same flag, and refresh then redraws with it.
        for (IDMComponent item : getDmContext().getComponents()) {
            item.getFields().put("editStatus", mInEdit);
        }
        refresh();
    }

    @Override
    public String getStoreKey() {
        return mPurchaseType;
    }

    @Override
    public String getValue() {
        if (mCacheJson == null || mCacheJson.isEmpty()) {
            return "";
        }
        return mCacheJson.toJSONString();
    }

    /**
     * A null payload is logged as "". The code is passed through unchanged and tagged with the
     * purchase type.
     */
    private void slsLog(String sign, JSONObject content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ultronData", content == null ? "" : content.toJSONString());
        DLog.e("astore", sign, params, mPurchaseType);
    }

    /**
     * A serialise-and-parse round trip gives an independent copy, so later edits to live component
     * fields do not change the cache. On OutOfMemoryError the original object is returned and
     * shared.
     */
    private JSONObject deepCopyJSON(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        try {
            return JSONObject.parseObject(obj.toJSONString());
        } catch (OutOfMemoryError e) {
            // 内存不足时退回使用原对象
            return obj;
        }
    }

    @Override
    public boolean getEditStatus() {
        return mInEdit;
    }

    /**
     * Overwritten by each async call, so only the latest trigger and event are kept.
     */
    private void storeTemporarily(IDMComponent trigger, BaseEvent event) {
        tempTrigger = trigger;
        tempBaseEvent = event;
    }

    /**
     * Walks data, then "bottom_coupons_000000", whose fields must hold "actionText", then
     * exposureItem[0].fields, which needs a non-empty arg1. page defaults to "TradePurchase" and
     * args to an empty object. A missing step returns before the flag is set, so a later async can
     * try again.
     */
    private void exposeCoupons(JSONObject data) {
        if (isExposedBottomCoupons) {
            return;
        }

        JSONObject dataJson = data.getJSONObject("data");
        if (dataJson == null || dataJson.isEmpty()) {
            return;
        }

        // 固定的key:bottom_coupons_000000
        JSONObject bottomCouponsJson = dataJson.getJSONObject("bottom_coupons_000000");
        if (bottomCouponsJson == null || bottomCouponsJson.isEmpty()) {
            return;
        }

        JSONObject couponsFieldsJson = bottomCouponsJson.getJSONObject("fields");
        if (couponsFieldsJson == null || couponsFieldsJson.isEmpty() || !couponsFieldsJson.containsKey("actionText")) {
            return;
        }

        JSONObject eventsJson = bottomCouponsJson.getJSONObject("events");
        if (eventsJson == null || eventsJson.isEmpty()) {
            return;
        }

        JSONArray exposureEventArr = eventsJson.getJSONArray("exposureItem");
        if (exposureEventArr == null || exposureEventArr.size() == 0) {
            return;
        }

        JSONObject exposureEventJson = exposureEventArr.getJSONObject(0);
        if (exposureEventJson == null || exposureEventJson.isEmpty()) {
            return;
        }

        JSONObject eventFields = exposureEventJson.getJSONObject("fields");
        if (eventFields == null || eventFields.isEmpty()) {
            return;
        }

        String arg1 = eventFields.getString("arg1");
        String page = eventFields.getString("page");

        if (TextUtils.isEmpty(arg1)) {
            return;
        }

        if (TextUtils.isEmpty(page)) {
            page = "TradePurchase";
        }

        JSONObject param = eventFields.getJSONObject("args");
        if (param == null || param.isEmpty()) {
            param = new JSONObject();
        }
        // The flag is set just before tracking, so the exposure is sent at most once.
        isExposedBottomCoupons = true;

        // 手动曝光优惠券
        DataTrack.getInstance().viewExpose(page, arg1, 0, jsonObjectToMap(param));
    }

    /**
     * Keys are cast to String, and values go through String.valueOf, so 5 becomes "5" and a null
     * value becomes "null". A null argument gives an empty map.
     */
    public Map<String, String> jsonObjectToMap(JSONObject params) {
        Map<String, String> map = new HashMap<>();
        if (params == null) {
            return map;
        }
        for (Object obj : params.keySet()) {
            map.put((String) obj, String.valueOf(params.get(obj)));
        }
        return map;
    }

    /**
     * Checks only for null, so an empty toastText still passes and an empty toast is shown.
     */
    private static boolean notNul(Object object) {
        return object != null;
    }
}
