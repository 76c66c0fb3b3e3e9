/*
 * Keeps one process-wide search filter model and turns it into the JSON request string for search.
 * Filter values live as extras on the current activity's intent. updateSearchParam(Context, ...)
 * writes them; getFilterParamAsync then copies them, with login, device and location data, into
 * the model on a pool thread and serializes it. The string reaches a callback posted through
 * Handler_, where the context-taking update methods fire a SEARCH_FILTER event. Sort fields live
 * only in the model, so they survive each refresh until resetFilter. Every method here that writes
 * the model is synchronized on the singleton, while the getters read it without locking.
 */
package com.alibaba.wireless.search.dynamic.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.eventrouter.EventRouter;
import com.alibaba.wireless.eventrouter.event.model.DataRouteEvent;
import com.alibaba.wireless.eventrouter.event.type.EventModel;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.search.dynamic.SearchAB;
import com.alibaba.wireless.search.dynamic.event.FilterIconEvent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.device.UTDevice;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class FilterManager {
    /**
     * resetFilter replaces this object as a whole, so anyone holding an earlier getFilterModel
     * result keeps the old object.
     */
    private FilterModel filterModel = new FilterModel();

    /**
     * Kept apart from filterModel.verticalProductFlag, which initFilterData fills from the intent;
     * nothing here copies one into the other.
     */
    private String verticalProductFlag;

    static {
        ReportUtil.addClassCallTime(-551991913);
    }

    private FilterManager() {
    }

    private static class InstanceHolder {
        static {
            ReportUtil.addClassCallTime(-1899789970);
        }

        /**
         * Built on the first getInstance call through holder-class initialization, which the JVM
         * runs once and thread-safely.
         */
        private final static FilterManager INSTANCE = new FilterManager();
    }

    public static FilterManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Refreshes the model from the activity intent and device state, then serializes the whole
     * model with fastjson. The model is locked on this manager, and this may run on a pool thread.
     */
    public synchronized String getFilterParam(Context context) {
        initFilterData(context);
        initSysData();
        return JSONObject.toJSONString(filterModel);
    }

    /**
     * @param context         上下文
     * @param listener 耗时任务回调函数
     */
    public void getFilterParamAsync(final Context context, final OnFilterParamHandleListener listener) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                // A null listener skips the work entirely, so the model is not refreshed either.
                if (listener != null) {
                    final String result = getFilterParam(context);
                    // The string is built on the pool thread and handed to the listener through a
                    // post to Handler_, not called there directly.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.afterParamHandle(result);
                        }
                    });

                }

            }
        });
    }

    private void initFilterData(Context context) {
        // Without an Activity there is no intent to read, so the model keeps the intent values
        // left by an earlier call and only the system fields are refreshed.
        if (!(context instanceof Activity)) {
            return;
        }

        String feature = SearchIntentUtil.getValueByIntent(context, "feature");
        String province = SearchIntentUtil.getValueByIntent(context, "province");
        String city = SearchIntentUtil.getValueByIntent(context, "city");
        String sale = SearchIntentUtil.getValueByIntent(context, "sale");
        String priceH = SearchIntentUtil.getValueByIntent(context, "priceH");
        String priceL = SearchIntentUtil.getValueByIntent(context, "priceL");
        String category = SearchIntentUtil.getValueByIntent(context, "category");
        String filt = SearchIntentUtil.getValueByIntent(context, "commonFiltId");
        String quickFiltId = SearchIntentUtil.getValueByIntent(context, "quickFiltId");
        String trade = SearchIntentUtil.getValueByIntent(context, "trade");
        String verticalProductFlag = SearchIntentUtil.getValueByIntent(context, "verticalProductFlag");
        String tags = SearchIntentUtil.getValueByIntent(context, "tags");
        String uniqfield = SearchIntentUtil.getValueByIntent(context, "uniqfield");
        // uniqfield is consumed here: it is cleared in the intent after being read, so only this
        // request carries it and later requests send an empty value.
        SearchIntentUtil.setValueToIntent(context, "uniqfield", "");
        String activityType = SearchIntentUtil.getValueByIntent(context, "activityType");
        // commonFiltId 与 quickFiltId 直接拼接为 filtId
        String filtIdIn = (filt == null ? "" : filt) + (quickFiltId == null ? "" : quickFiltId);

        filterModel.keywords = SearchIntentUtil.getKey(context);
        filterModel.featurePair = feature;
        filterModel.province = province;
        filterModel.city = city;
        filterModel.activityType = sale;
        // Empty price, category and trade values default to "0"; the other fields are copied as
        // read, including null.
        filterModel.priceStart = TextUtils.isEmpty(priceL) ? "0" : priceL;
        filterModel.priceEnd = TextUtils.isEmpty(priceH) ? "0" : priceH;
        filterModel.categoryId = TextUtils.isEmpty(category) ? "0" : category;
        filterModel.filtId = filtIdIn;
        filterModel.quantityBegin = TextUtils.isEmpty(trade) ? "0" : trade;
        filterModel.verticalProductFlag = verticalProductFlag;
        filterModel.tags = tags;
        filterModel.uniqfield = uniqfield;
        filterModel.pageDisplayType = LayoutStatusManager.getInstance().getLayoutStatus();
        filterModel.filterNames = SearchIntentUtil.getValueByIntent(context, "filterNames");
        filterModel.featurePairNames = SearchIntentUtil.getValueByIntent(context, "featurePairNames");
        filterModel.categoryNames = SearchIntentUtil.getValueByIntent(context, "categoryNames");
        // An empty activityType keeps a non-empty value read from "sale".
        if (!TextUtils.isEmpty(activityType) || TextUtils.isEmpty(sale)) {
            // With sale "a" and activityType "b" the result is "b"; when both are empty, the empty
            // activityType replaces the empty sale.
            filterModel.activityType = activityType;
        }
    }

    private void initSysData() {
        filterModel.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
        // Location fields are written only when a last location exists; otherwise they keep
        // earlier values, which are null on a fresh model.
        if (LocateManager.getLastLocation() != null) {
            filterModel.centerLongi = LocateManager.getLastLocation().getLongtitude();
            filterModel.centerLati = LocateManager.getLastLocation().getLatitude();
            filterModel.localCity = LocateManager.getLastLocation().getCity();
        }
        filterModel.deviceId = DeviceIDManager.getInstance().getDeviceID(AppUtil.getApplication());
        filterModel.utdid = UTDevice.getUtdid(AppUtil.getApplication());
        // upgradeSearch is only ever set to true here; it returns to false only when resetFilter
        // builds a new model.
        if (SearchAB.useNewSearch) {
            filterModel.upgradeSearch = true;
        }
    }

    /**
     * Reads the intent directly, not the model. Because && binds tighter than ||, the price,
     * category, filter-id and trade clauses each need a non-empty value that is not a zero marker.
     * For example, priceH "0.00" and category "0" count as no filter, while category "0.00"
     * counts. Any non-empty feature, province, city or sale counts.
     */
    public boolean hasFilterData(Context context) {
        return !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "feature"))
                || !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "province"))
                || !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "city"))
                || !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "sale"))
                || !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "priceH")) && !"0".equals(SearchIntentUtil.getValueByIntent(context, "priceH")) && !"0.00".equals(SearchIntentUtil.getValueByIntent(context, "priceH"))
                || !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "priceL")) && !"0".equals(SearchIntentUtil.getValueByIntent(context, "priceL")) && !"0.00".equals(SearchIntentUtil.getValueByIntent(context, "priceL"))
                || !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "category")) && !"0".equals(SearchIntentUtil.getValueByIntent(context, "category"))
                || !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "commonFiltId")) && !"0".equals(SearchIntentUtil.getValueByIntent(context, "commonFiltId"))
                || !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "quickFiltId")) && !"0".equals(SearchIntentUtil.getValueByIntent(context, "quickFiltId"))
                || !TextUtils.isEmpty(SearchIntentUtil.getValueByIntent(context, "trade")) && !"0".equals(SearchIntentUtil.getValueByIntent(context, "trade"));
    }

    /**
     * @param pageUrl        用于更新排序参数的url
     * @param isUpateUrlDesc 是否更新降序
     */
    public synchronized void updateSearchParam(String pageUrl, boolean isUpateUrlDesc) {
        // An empty URL resets sortType to "normal". A URL without a sortType parameter sets it to
        // null, and with isUpateUrlDesc a missing descendOrder parses as false.
        if (TextUtils.isEmpty(pageUrl)) {
            filterModel.sortType = "normal";
        } else {
            // Failures such as getQueryParameter on a non-hierarchical URI are swallowed in
            // release builds, leaving the fields as they were; debug builds rethrow them with the
            // URL.
            try {
                Uri uri = Uri.parse(pageUrl);
                if (uri != null) {
                    filterModel.sortType = uri.getQueryParameter("sortType");
                    if (isUpateUrlDesc) {
                        filterModel.descendOrder = Boolean.parseBoolean(uri.getQueryParameter("descendOrder"));
                    }
                }
            } catch (Exception e) {
                if (Global.isDebug()) {
                    throw new RuntimeException("parse error:" + e.getMessage() + "##pageUrl:" + pageUrl);
                }
            }
        }
    }

    /**
     * filter所有参数均放入intent中
     */
    public void updateSearchParam(Context context, HashMap<String, String> param) {
        // An empty map, a non-Activity context or a missing intent returns before any event is
        // posted or request built.
        if (param == null || param.size() == 0) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Intent intent = ((Activity) context).getIntent();
        if (intent == null) {
            return;
        }
        // The extras are written before the async refresh starts, so the request built below
        // already contains the new values.
        for (Map.Entry<String, String> entry : param.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }

        // FilterIconEvent is posted on EventBus at once, before the new request is ready.
        EventBus.getDefault().post(new FilterIconEvent());

        getFilterParamAsync(context, new OnFilterParamHandleListener() {
            @Override
            public void afterParamHandle(String result) {
                JSONObject object = new JSONObject();
                object.put("request", result);
                object.put("isPriceChange", false);
                EventRouter.getDefault().fireEvent(new DataRouteEvent(EventModel.SEARCH_FILTER, object));
            }
        });
    }

    /**
     * An empty sortType changes nothing and sends no event. getFilterParam takes the same lock
     * again when the queued task runs, after the new sort fields are set.
     */
    public synchronized void updateSearchSortType(Context context, String sortType, boolean descendOrder) {
        if (!TextUtils.isEmpty(sortType)) {
            filterModel.sortType = sortType;
            filterModel.descendOrder = descendOrder;
            getFilterParamAsync(context, new OnFilterParamHandleListener() {
                @Override
                public void afterParamHandle(String result) {
                    JSONObject object = new JSONObject();
                    object.put("request", result);
                    object.put("isPriceChange", false);
                    EventRouter.getDefault().fireEvent(new DataRouteEvent(EventModel.SEARCH_FILTER, object));
                }
            });
        }
    }

    public synchronized void updateDescendOrder(boolean flag) {
        filterModel.descendOrder = flag;
    }

    /**
     * Returns the live model without locking; changes made through it show up in the next
     * serialized request.
     */
    public FilterModel getFilterModel(){
        return filterModel;
    }

    public boolean getDescendOrder() {
        return this.filterModel.descendOrder;
    }

    /**
     * 重置筛选数据
     */
    public synchronized void resetFilter() {
        // The new model restores the field defaults (sortType "normal", pageSize 20, descendOrder
        // false) and drops all intent and system values until the next getFilterParam.
        filterModel = new FilterModel();
    }

    /**
     * Serialized by fastjson, so each public field becomes a key of the request JSON.
     */
    public static class FilterModel{
        public String keywords;
        public String filtId;
        public String filterNames;
        public String sortType = "normal";
        public int pageSize = 20;
        public String priceEnd;
        public String priceStart;
        public String categoryId;
        public String categoryNames;
        public String featurePair;
        public String featurePairNames;
        public String quantityBegin;
        public String province;
        public String city;
        public String activityType;
        public boolean descendOrder;
        public String appName = "android";
        public String deviceId;
        public String utdid;
        public String userAgent = "android";
        public String appVersion = AppUtil.getVersionName();
        public String lastLoginMemberId;
        public String centerLongi;
        public String centerLati;
        public String localCity;
        public String verticalProductFlag;
        public boolean upgradeSearch;
        public String pageDisplayType;
        public String tags;
        public String uniqfield;

        static {
            ReportUtil.addClassCallTime(1140600548);
        }
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        this.verticalProductFlag = verticalProductFlag;
    }

    public interface OnFilterParamHandleListener{
        void afterParamHandle(String request);
    }

}
