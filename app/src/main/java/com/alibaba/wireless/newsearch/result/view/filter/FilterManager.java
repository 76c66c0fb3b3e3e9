/*
 * Keeps the search filter state for result pages in one shared manager. It holds a top-level
 * FilterModel built from the launching Activity's parameters, per-tab copies of that model, and
 * per-tab sets of selected filter values. initFromContext fills the top-level model, and
 * getOrCreateModel clones it into a tab the first time that tab is looked up. updateModelAndNotify
 * merges a change map into a tab's model and fires an event carrying request JSON: the model's
 * fields, the tab's selected sets folded in, extra params, then logger tracking params. reset()
 * clears all of this so the next page starts from defaults.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.b;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.user.UserManager;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;

import displaytype.PageDisplayTypeManager;
import event.Event;
import eventcenter.EventCenter;
import searchparam.SearchParamHelper;
import utconfig.UTConfig;
import utlogger.UTLoggerManager;
import utparams.UTParamsHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 筛选项及数据管理
 * 1. 页面初始化的时候 通过 initFromContext 初始化一份全局筛选,作为顶层 tab 筛选
 * 2. 如果不同页面需要定制筛选,可以通过 updateModelAndNotify 来更新,更新的筛选作用域只是当前页面或者tab页
 */

public final class FilterManager {

    /**
     * Static flag shared by every FilterManager; reset() sets it back to false.
     */
    public final static AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * Parameters of one search request. fastjson writes its public fields out as the request JSON
     * and parses edited JSON back into it, so the field names double as request keys.
     */
    public static class FilterModel {
        //统一tag 不同tab显示不同结果或者顶层(无tab或者默认tab)筛选key
        public String tabId;
        public String filterId;
        //搜索框词或者类目词
        public String searchBy;
        public String source;
        public String subScene;
        /**
         * 页面展示类型
         */
        public String pageDisplayType;

        // ---------------------------------基础参数--------------------------------------------------
        // 关键词 可能是类目词也可能是属性、卖点等
        public String keywords;
        //希望传入搜索的平台参数
        public String passParams;
        // 垂直行业，wapmarket，wspmall，
        public String verticalProductFlag;
        // 垂直行业二级，仅部分场景下需要，如海淘下的 global
        public String subVerticalProductFlag;
        public String localCity;

        // ---------------------------------选项参数----------------------------------------
        // normal,price
        public String sortType = "normal";
        // true,false
        public boolean descendOrder;
        // 是否需要统计Top和尾标信息
        public boolean needSuperOrigin = true;
        // 过滤高分商品
        public boolean filterHighScore;
        // 本省onsale优先过滤的省的字符串，格式：江苏,山东,安徽
        public String receivingProvince;
        public String priceType = "NORMAL";
        // 类目ID，增加多个排序的模板使用，格式：1012591;1030541;...
        public String categoryId;
        // featurPair 筛选组件下的pair对列表 从后端返回的 prop 结构中收集
        public String featurePair;
        // 多属性选项筛选
        public String multi_meta_id;
        // 省，格式：四川
        public String province;
        // 城市，格式：成都
        public String city;
        // 活动筛选
        public String activityType;

        public String quantityBegin;

        public String priceStart;
        public String priceEnd;
        public String fromOfferId;
        public String filtId;
        //产品特征筛选项，格式：244:true,422:true, 242:pm,245:pm,241:pm
        public String tags;
        //商家特征TAG FEATURINFO_SORT 格式：ARTFCTRY_TAG:true,GNTY_TAG:true
        public String filtOfferTags;
        //商家特征uniqfield FEATURINFO_SORT
        public String uniqfield;
        // 人群数据字段 最后登陆用户id
        public String lastLoginMemberId;

        // PRODUCT
        public String postCategoryIds;
        public String proCategoryIds;
        // OFFER
        public String postCategoryId;
        public String proCategoryFilt;



        // ------------------------------- 三个排序下拉相关 --------------------------------------
        public String action;

        // ------------------------------- 人群数据相关 --------------------------------------------

        // 用户id
        public String userId;


        // ------------------------------ 基础参数，没有通过上下文传递，后面没有更改过，默认设置 ------------

        // 是否新引擎,每次页面load默认true
        public boolean newRenderEngine = true;

        public int pageSize = 20;

        public String appName = "android";

        public String userAgent = "android";

        /**
         * Read once, when each instance is constructed; the copy constructor takes the source's
         * value instead of reading it again.
         */
        public String appVersion = AppUtil.getVersionName();

        // ------------------------------ 基础配置接口 ----------------------------------------------
        public String tabCodeForParentViewModel;

        public String cacheKey;

        // --------------------------------- 主搜相关, 默认 "" --------------------------
        // 主搜场景后续接口数据有效性判断的依据
        public String clickedRecoWord = "";
        // 主搜场景二跳类型标识
        public String secondStepType = "";
        // 主搜场景warmup store h5Params
        public String h5Params = "";
        // 主搜场景warmup store operationTags
        public String operationTags = "";
        // 主搜推荐信号收集
        public String clickOfferKey = "";
        // 召回模式需要，上次曝光到了 key
        public String lastExposedOfferKey = "";

        public String seListPullRefresh = "";

        // 不序列化
        @JSONField(serialize = false)
        public Map<String, String> extraParams = new HashMap<>();

        public String filterNames;//自定义筛选名称
        public String categoryNames;//类目名
        public String featurePairNames;//选项名



        /**
         * Starts a model from field defaults; fastjson also uses it when updateModelAndNotify
         * parses JSON back into a FilterModel.
         */
        public FilterModel() {
        }


        /**
         * Copies request fields one at a time. Fields not assigned here keep their defaults in the
         * copy, so a tab cloned by getOrCreateModel does not inherit them: tabId, filterId,
         * searchBy, needSuperOrigin, receivingProvince, priceType, userId, newRenderEngine,
         * tabCodeForParentViewModel, cacheKey and the *Names labels. extraParams starts as a new
         * empty map.
         */
        public FilterModel(FilterModel model) {
            this.source = model.source;
            this.subScene = model.subScene;
            this.pageDisplayType = model.pageDisplayType;
            this.keywords = model.keywords;
            this.passParams = model.passParams;
            this.verticalProductFlag = model.verticalProductFlag;
            this.subVerticalProductFlag = model.subVerticalProductFlag;
            this.localCity = model.localCity;
            this.sortType = model.sortType;
            this.descendOrder = model.descendOrder;
            this.filterHighScore = model.filterHighScore;
            this.categoryId = model.categoryId;
            this.featurePair = model.featurePair;
            this.multi_meta_id = model.multi_meta_id;
            this.province = model.province;
            this.city = model.city;
            this.activityType = model.activityType;
            this.quantityBegin = model.quantityBegin;
            this.priceStart = model.priceStart;
            this.priceEnd = model.priceEnd;
            this.fromOfferId = model.fromOfferId;
            this.filtId = model.filtId;
            this.tags = model.tags;
            this.filtOfferTags = model.filtOfferTags;
            this.uniqfield = model.uniqfield;
            this.lastLoginMemberId = model.lastLoginMemberId;
            this.pageSize = model.pageSize;
            this.appName = model.appName;
            this.userAgent = model.userAgent;
            this.appVersion = model.appVersion;
            this.postCategoryIds = model.postCategoryIds;
            this.proCategoryIds = model.proCategoryIds;
            this.postCategoryId = model.postCategoryId;
            this.proCategoryFilt = model.proCategoryFilt;
            this.action = model.action;
            this.clickedRecoWord = model.clickedRecoWord;
            this.secondStepType = model.secondStepType;
            this.h5Params = model.h5Params;
            this.operationTags = model.operationTags;
            this.clickOfferKey = model.clickOfferKey;
            this.lastExposedOfferKey = model.lastExposedOfferKey;
            this.seListPullRefresh = model.seListPullRefresh;
        }
    }

    public final String getTabCode() {
        return tabCode;
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class.
     */
    public static final class InstanceHolder {
        public final static FilterManager instance = new FilterManager();
    }

    /**
     * Per-tab request models keyed by tabCode. An entry is cloned from currentModel on first
     * lookup and replaced by updateModelAndNotify.
     */
    public final HashMap<String, FilterModel> models = new HashMap<String, FilterModel>();
    /**
     * Per-tab selections, mapping tabCode to request key to a set of values. Sets drop duplicate
     * values and are sorted before joining, so selection order does not change the JSON.
     */
    public final HashMap<String, HashMap<String, Set<String>>> filterSets = new HashMap<String, HashMap<String, Set<String>>>();
    public final HashMap<String, String> cache = new HashMap<String, String>();

    /**
     * Top-level model filled by initFromContext. Tabs copy it only when they are first created, so
     * later edits to it do not reach tabs that already exist.
     */
    public FilterModel currentModel = new FilterModel();
    public String verticalProductFlag;
    /**
     * Set by initFromContext, with productTab as the default. notifyFilterChanged sends it as the
     * event tabCode.
     */
    public String tabCode;

    public static FilterManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Stamps the current login's member id and user id onto a new request model.
     */
    public void initSysData(FilterModel filterModel) {
        // Member id comes from LoginStorage here, while fillLoginMemberId reads it from
        // UserManager; initFromContext uses the latter for currentModel.
        filterModel.lastLoginMemberId = LoginStorage.getInstance().getMemberId();
        filterModel.userId = LoginStorage.getInstance().getUserId();
    }

    /**
     * 没有找到对应 tab code 的筛选信息时候使用创建
     * @param tabCode
     * @return
     */
    public final FilterModel getOrCreateModel(String tabCode) {
        // The first lookup clones currentModel as it is at that moment. The manager's own
        // verticalProductFlag field then replaces the copied value, not
        // currentModel.verticalProductFlag.
        if (models.get(tabCode) == null){
            //根据顶层筛选生成当前不同tab 信息...
            FilterModel model = new FilterModel(currentModel );
            model.verticalProductFlag = verticalProductFlag;
            models.put(tabCode, model);

            //filtId
            if (!TextUtils.isEmpty(model.filtId)) {
                // Seeds the tab's selected filtId set from the copied value, replacing any filtId
                // set already stored for this tab. For example, "12;34;12" becomes {12, 34}.
                String[] filtIds = model.filtId.split(";");
                HashSet<String> filtIdSet = new HashSet<>(Arrays.asList(filtIds));
                getFilterSets(tabCode).put("filtId", filtIdSet);
            }
        }
        // Later calls return the stored model unchanged, even if currentModel has changed since.
        return models.get(tabCode);
    }

    /**
     *
     * @param tabCode
     * @return 对应 tab 的筛选 json, 不存在时根据顶层筛选生成
     */
    public final String getModelJson(String tabCode) {
        // Serializes only the model's fields, with no selected sets or tracking params. Calling it
        // also creates the tab model, and both sendTabEvent and updateModelAndNotify start from
        // this JSON.
        return JSON.toJSONString(getOrCreateModel(tabCode));
    }

    public final FilterModel getCurrentModel() {
        return currentModel;
    }

    /**
     * Lazily adds an empty map, so callers always get a non-null map they can write into.
     */
    public final HashMap<String, Set<String>> getFilterSets(String tabCode) {
        if (filterSets.get(tabCode) == null) {
            filterSets.put(tabCode, new HashMap<String, Set<String>>());
        }
        return filterSets.get(tabCode);
    }

    /**
     * 从上下文和入参获取 url 的对应的filterModel
     * @param context
     */
    public final void initFromContext(Context context) {
        // Only selections are cleared; models is left alone, so tabs created earlier keep their
        // old copies until reset() runs.
        filterSets.clear(); //清空选中状态
        fillLoginMemberId(currentModel);
        // Only an Activity supplies search parameters. For any other context, currentModel keeps
        // its previous values except the member id set just above.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            String feature = SearchParamHelper.getParam(activity, "feature");
            String province = SearchParamHelper.getParam(activity, "province");
            String city = SearchParamHelper.getParam(activity, "city");
            String sale = SearchParamHelper.getParam(activity, "sale");
            String pricehigh = SearchParamHelper.getParam(activity, "priceH");
            String pricelow = SearchParamHelper.getParam(activity, "priceL");
            String fromOfferId = SearchParamHelper.getParam(activity, "fromOfferId");

            String categoryid = SearchParamHelper.getParam(activity, "category");
            if(TextUtils.isEmpty(categoryid)) {
                categoryid = SearchParamHelper.getParam(activity, "categoryId");
            }

            String filtId = SearchParamHelper.getParam(activity, "filtId");
            String commonFiltId = SearchParamHelper.getParam(activity, "commonFiltId");
            String quickFiltId = SearchParamHelper.getParam(activity, "quickFiltId");
            String trade = SearchParamHelper.getParam(activity, "trade");
            String verticalProductFlag = SearchParamHelper.getParam(activity, "verticalProductFlag");
            if (TextUtils.isEmpty(verticalProductFlag)){
                verticalProductFlag = "wapmarket";
            }

            // Stored on the manager: it keys this page's filtId selection set and is the tabCode
            // sent with change events.
            tabCode = SearchParamHelper.getParam(activity, "tabCode");
            if (TextUtils.isEmpty(tabCode)){
                tabCode = "productTab";
            }

            String tags = SearchParamHelper.getParam(activity, "tags");
            String filtOfferTags = SearchParamHelper.getParam(activity, "filtOfferTags");
            String uniqfield = SearchParamHelper.getParam(activity, "uniqfield");

            SearchParamHelper.getTabId(activity);

            String activityType = SearchParamHelper.getParam(activity, "activityType");

            // Nulls become empty strings so the combining call below receives no null argument.
            filtId = filtId == null ? "" : filtId;
            commonFiltId = commonFiltId == null ? "" : commonFiltId;
            quickFiltId = quickFiltId == null ? "" : quickFiltId;

            // 合并三类 filtId
            filtId = b.a(filtId, commonFiltId, quickFiltId);
            String extendKeywords = SearchParamHelper.getParam(activity, "extendKeywords");
            ///前端快速追加reset传过来的参数。
            String h5Params2 = SearchParamHelper.getParam(activity, "h5Params");
            // 运营词搜索需要的TAG信息 Warmup-misp, Misp-Hit同样支持。
            String operationTags = SearchParamHelper.getParam(activity, "operationTags");
            // hybrid推荐信号收集："clickedRecoWord":"true", hybrid 必传
            String clickedRecoWord = SearchParamHelper.getParam(activity, "clickedRecoWord");
            // 二跳类型标识、运营词二跳、运营词三跳、标签等
            String secondStepType = SearchParamHelper.getParam(activity, "secondStepType");
            // 传递垂直行业二级场景 如海淘下的 global
            String subVerticalProductFlag = SearchParamHelper.getParam(activity, "subVerticalProductFlag");

            //源头入口的id
            currentModel.source = SearchParamHelper.getParam(activity, "source");
            currentModel.subScene = SearchParamHelper.getParam(activity, "subScene");
            // 关键词，有扩展词时以空格追加
            currentModel.keywords = SearchParamHelper.getKeywords(activity) + (TextUtils.isEmpty(extendKeywords) ? "" : (" " + extendKeywords));
            currentModel.h5Params = TextUtils.isEmpty(h5Params2) ? null : h5Params2;
            currentModel.operationTags = TextUtils.isEmpty(operationTags) ? null : operationTags;
            currentModel.featurePair = TextUtils.isEmpty(feature) ? null : feature;
            currentModel.province = TextUtils.isEmpty(province) ? null : province;
            currentModel.city = TextUtils.isEmpty(city) ? null : city;
            currentModel.activityType = TextUtils.isEmpty(sale) ? null : sale;
            // The price bounds, and quantityBegin below, fall back to "0" rather than null when
            // the parameter is absent.
            currentModel.priceStart = TextUtils.isEmpty(pricelow) ? "0" : pricelow;
            currentModel.fromOfferId = TextUtils.isEmpty(fromOfferId) ? null : fromOfferId;
            currentModel.priceEnd = TextUtils.isEmpty(pricehigh) ? "0" : pricehigh;

            // The same category id fills categoryId, proCategoryIds and proCategoryFilt.
            currentModel.categoryId = TextUtils.isEmpty(categoryid) ? null : categoryid;
            currentModel.proCategoryIds = TextUtils.isEmpty(categoryid) ? null : categoryid;
            currentModel.proCategoryFilt = TextUtils.isEmpty(categoryid) ? null : categoryid;

            currentModel.filtId = TextUtils.isEmpty(filtId) ? null : filtId;
            currentModel.quantityBegin = TextUtils.isEmpty(trade) ? "0" : trade;
            currentModel.verticalProductFlag = verticalProductFlag;
            currentModel.subVerticalProductFlag = TextUtils.isEmpty(subVerticalProductFlag) ? null : subVerticalProductFlag;
            currentModel.tags = TextUtils.isEmpty(tags) ? null : tags;
            currentModel.filtOfferTags = TextUtils.isEmpty(filtOfferTags) ? null : filtOfferTags;
            currentModel.uniqfield = TextUtils.isEmpty(uniqfield) ? null : uniqfield;
            currentModel.pageDisplayType = PageDisplayTypeManager.getInstance().getDisplayType(SearchParamHelper.getPageKey(activity));
            // The value taken from the sale parameter stays only when the explicit activityType
            // parameter is empty.
            currentModel.activityType = TextUtils.isEmpty(activityType) ? currentModel.activityType : activityType;
            // Debug builds ask the platform for debug output through action; release builds send
            // none.
            currentModel.action = AliSettings.isDebug() ? "debugPlatformEnable:true;" : null;
            currentModel.clickedRecoWord = TextUtils.isEmpty(clickedRecoWord) ? null : clickedRecoWord;
            currentModel.secondStepType = TextUtils.isEmpty(secondStepType) ? null : secondStepType;
            // pass param
            if (!TextUtils.isEmpty(SearchParamHelper.getParam(activity, "passParams")))
                currentModel.passParams = SearchParamHelper.getParam(activity, "passParams");
            // 主搜场景手工搜索、搜索结果页query纠词
            if (TextUtils.isEmpty(currentModel.secondStepType))
                currentModel.secondStepType = "true".equals(currentModel.clickedRecoWord) ? "operationSecond" : null;

            //filtId
            if (!TextUtils.isEmpty(filtId)) {
                // Stores the merged filtId, split on ';', as the selected set for this page's tab.
                String[] filtIds = filtId.split(";");
                HashSet<String> filtIdSet = new HashSet<>(Arrays.asList(filtIds));
                getFilterSets(tabCode).put("filtId", filtIdSet);
            }
        }
    }


    public final void fillLoginMemberId(FilterModel filterModel) {
        // Sets only the member id; userId on the model is left as it was.
        filterModel.lastLoginMemberId = UserManager.getInstance().getLastLoginMemberId();
    }



    /**
     * Clears all shared state so the next initFromContext and getOrCreateModel start from
     * defaults.
     */
    public final void reset() {
        loaded.set(false);
        models.clear();
        filterSets.clear();
        cache.clear();

        currentModel = null;
        currentModel = new FilterModel();

        // Until initFromContext runs again, change events carry an empty tabCode.
        verticalProductFlag = "";
        tabCode = "";
    }


    /**
     *  触发事件
     * @param modelKey  视图的 modelKey 实际是 tabCode
     * @param diff
     */
    public final void sendTabEvent(String modelKey, HashMap<String, String> diff) {
       // Unlike updateModelAndNotify, the diff is sent but not saved into models, and the tab's
       // selected sets are not merged in.
       JSONObject obj = JSON.parseObject(getModelJson(modelKey));
        obj.putAll(diff);
        // 只有拿到埋点配置时才追加埋点参数并触发事件
        UTConfig config = UTLoggerManager.getLogger(com.taobao.application.common.a_2.f()).config;
        if(config != null){
            UTParamsHolder holder = config.paramsHolder;
            // Tracking params are put after the diff, so they win when a key clashes.
            HashMap<String, String> ut = holder.producer.produceParams(holder.target);
            for (String key : ut.keySet()) {
                obj.put(key, ut.get(key));
            }
            try {
                JSONObject object = new JSONObject();
                object.put("request", JSON.toJSONString(obj));
                object.put("tabCode", modelKey);//注意这里的tabCode为模型索引，而不是打点所用的配置tab
                Event event1 = new Event(object);
                EventCenter.getInstance().fireEvent(event1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Diff values overwrite matching keys of the tab's JSON. Parsing the result back builds a new
     * FilterModel that replaces the stored one, so later getModelJson calls for this tab include
     * the change. The event JSON is then rebuilt with the selected sets, extra params and tracking
     * params.
     */
    public final void updateModelAndNotify(String modelKey, HashMap<String, String> diff) {
        JSONObject obj = JSON.parseObject(getModelJson(modelKey));
        obj.putAll(diff);
        FilterModel filterModel = JSON.parseObject(JSON.toJSONString(obj), FilterModel.class);
        models.put(modelKey, filterModel);
        obj = getJsonObjectByModelWithHashSet(modelKey, filterModel);
        notifyFilterChanged(obj);
    }

    /**
     * The event tabCode is the manager's tabCode field, not the modelKey whose model changed.
     * Exceptions are printed and swallowed.
     */
    private void notifyFilterChanged(JSONObject obj) {
        try {
            JSONObject object = new JSONObject();
            object.put("request", JSON.toJSONString(obj));
            object.put("tabCode", tabCode);
            Event event1 = new Event(object);
            EventCenter.getInstance().fireEvent(event1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *  根据 index 和 filterModel 获取筛选 json 对象
     * @param modelKey
     * @param filterModel
     * @return  请求params json
     */
    private JSONObject getJsonObjectByModelWithHashSet(String modelKey, FilterModel filterModel) {
        // Starts from the model's serialized fields. Each selected set is then joined into the
        // JSON key of the same name.
        JSONObject obj = JSON.parseObject(JSON.toJSONString(filterModel));
        HashMap<String, Set<String>> hashMapSet = getFilterSets(modelKey);
        if(hashMapSet != null) {
            Iterator<String> iterator = hashMapSet.keySet().iterator();
            try {
                while(iterator.hasNext()) {
                    String key = iterator.next();
                    Set<String> hashSet = hashMapSet.get(key);
                    // Sorting keeps the joined string stable whatever the set's iteration order.
                    ArrayList<String> list = new ArrayList<>(hashSet);
                    Collections.sort(list);
                    StringBuilder sb = new StringBuilder();
                    String filterId = "";
                    if(obj.containsKey(key)) {
                        filterId = obj.get(key).toString();
                    }
                    // province, city and super_origin join with commas and get no trailing ';';
                    // every other key ends with ';' once anything has been appended.
                    boolean comma = "province".equals(key) || "city".equals(key) || "super_origin".equals(key);
                    // 只有真正追加过内容后才需要分隔符
                    boolean isFirst = true;
                    String featurePairPrenx = "";
                    for (String fe : list) {
                        // Example: set {a, b} with no filtId in the model gives "a;b", then the
                        // final ';' makes "a;b;". If the model already holds "a;b", both values
                        // are found in it, nothing is appended, and the key stays "a;b".
                        if ("filtId".equals(key)) {
                            fe = (isFirst ? "" : ";") + fe;
                        } else if ("feature".equals(key) || "featurePair".equals(key)) {
                            // Values sharing the prefix before ':' join with ',', and a new prefix
                            // starts with ';'. {1:x, 1:y, 2:z} gives "1:x,1:y;2:z" before the
                            // final ';'. The prefix is tracked even for values that end up
                            // skipped.
                            String currPrenx = fe.split(":")[0];
                            fe = (currPrenx != null && currPrenx.equals(featurePairPrenx)) ? (isFirst ? "" : ",") + fe : (isFirst ? "" : ";") + fe;
                            featurePairPrenx = currPrenx;
                        } else {
                            // Comma keys give "a,b" for {a, b}. For other keys each value is
                            // followed by ';', and every value after the first also gets a leading
                            // ','.
                            fe = comma ? (isFirst ? "" : ",") + fe : (isFirst ? "" : ",") + fe + ";";
                        }
                        // This is a plain substring test against the model's existing value, so a
                        // value found inside a longer one, such as "1" inside "12", also counts as
                        // present and is skipped.
                        if(filterId == null || !filterId.contains(fe)) {
                            sb.append(fe);
                            isFirst = false;
                        }
                    }
                    if (sb.length() > 0 && !comma) {
                        sb.append(";");
                    }
                    // city is always replaced by the joined set. Other keys already in the JSON
                    // get the set appended to their existing value.
                    if(!obj.containsKey(key) || "city".equals(key)) {
                        obj.put(key, sb.toString());
                    } else {
                        obj.put(key, filterId+sb.toString());
                    }

                }
            } catch (Exception e) {
                // A failure stops merging the remaining keys, but the object built so far is still
                // returned.
                e.printStackTrace();
            }
        }
        // extraParams is excluded from serialization, so its entries are added here and override
        // keys with the same name.
        if (filterModel.extraParams.size() > 0) {
            for (Map.Entry<String, String> entry: filterModel.extraParams.entrySet()) {
                obj.put(entry.getKey(), entry.getValue());
            }
        }
        // Tracking params go in last and override every earlier key. They are skipped when the
        // logger has no config.
        UTConfig config = UTLoggerManager.getLogger(com.taobao.application.common.a_2.f()).config;
        if(config != null){
            UTParamsHolder holder = config.paramsHolder;
            HashMap<String, String> ut = holder.producer.produceParams(holder.target);
            for (String key : ut.keySet()) {
                obj.put(key, ut.get(key));
            }
        }
        return obj;
    }
}
