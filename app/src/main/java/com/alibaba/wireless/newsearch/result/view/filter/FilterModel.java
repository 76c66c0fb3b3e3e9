/*
 * Mutable model holding the parameters of a search request: keywords, sort, category, price,
 * region and AI-search settings. Public fields are read and written directly, and fastjson
 * serialization skips the two fields marked serialize = false. The copy constructor clones a fixed
 * subset of fields into a fresh instance. clearAiParams and copyAiParamsFrom reset or transfer
 * only the four AI fields (aiSearch, searchAction, replaceKeyword, extraKeys), so a query can drop
 * or inherit AI state without touching the rest.
 */
package com.alibaba.wireless.newsearch.result.view.filter;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

@Keep
public class FilterModel {

    /**
     * 新版搜索渲染引擎是否开启
     */
    public boolean newRenderEngine = true;

    public String source;
    public String subScene;
    public String pageDisplayType;
    /**
     * 搜索词
     */
    public String keywords;
    /**
     * 客户端透传的参数
     */
    public String passParams;
    public String verticalProductFlag;
    public String subVerticalProductFlag;
    /**
     * 是否同城
     */
    public String localCity;
    /**
     * 排序方式
     */
    public String sortType = "normal";
    public boolean descendOrder;
    public boolean filterHighScore = false;
    /**
     * 产品一级类目ID
     */
    public String categoryId;
    /**
     * 一级类目需要展示的子属性
     */
    public String featurePair;
    public String multi_meta_id;
    public String province;
    public String city;
    public String activityType;
    public String quantityBegin;
    public String priceStart;
    public String priceEnd;
    /**
     * 寻源供应商相关产品
     */
    public String fromOfferId;
    public String filtId;
    public String tags;
    public String filtOfferTags;
    public String uniqfield;
    public String lastLoginMemberId;


    /**
     * These initial values are set on every new instance, including one made by the copy
     * constructor before its assignments overwrite them.
     */
    public int pageSize = 20;
    public String appName = "android";
    public String userAgent = "android";
    /**
     * Read from AppUtil each time an instance is created; the copy constructor then replaces it
     * with the source's value.
     */
    public String appVersion = AppUtil.getVersionName();
    public String userId;
    public String postCategoryIds;
    public String proCategoryIds;
    public String postCategoryId;
    public String proCategoryFilt;
    public String action;
    public boolean needSuperOrigin = true;
    public String filterNames;
    public String categoryNames;
    public String featurePairNames;
    public String priceType = "NORMAL";


    /**
     * 移动搜索token标示
     */
    public String cacheKey;
    /**
     * These strings start as empty strings rather than null, and useLLM starts at 0, so a fresh
     * model holds non-null values for them until they are reassigned.
     */
    public String receiveAddressCode = "";
    public String clickedRecoWord = "";
    public String secondStepType = "";
    public String h5Params = "";
    public String operationTags = "";
    public int useLLM = 0;

    /**
     * 筛选ID
     */
    public String filterId;

    public String deliveryAddress = "";

    public String searchAction;

    public String replaceKeyword;

    public String extraKeys;

    /**
     * Excluded from fastjson serialization. A new empty map is created for each instance, so
     * entries can be put without a null check. The copy constructor does not carry it over, so a
     * copy gets its own empty map.
     */
    @JSONField(serialize = false)
    public Map<String, String> extraParams = new HashMap<>();

    /**
     * Boxed so it can be null, and cleared back to null by clearAiParams.
     */
    @JSONField(serialize = false)
    public Boolean aiSearch;

    /**
     * 搜索来源
     */
    public String searchBy;

    /**
     * tabId
     */
    public String tabId;

    /**
     * 价格方式，区间阶梯价，固定折扣价/活动指导价，规格价格，属性价格
     */
    public String priceMode;
    /**
     * 螺旋价格字段
     */
    public String priceQty;

    /**
     * 展示运费字段
     */
    public String freightIncluded;

    /**
     * 是否享受促销：享受：true 不传/否：false
     */
    public String promotionApplied;

    /**
     * 交易区域ID
     */
    public String saleRegion;
    /**
     * 收货地地址
     */
    public String receivingProvince;

    /**
     * 清除AI相关参数
     */
    public void clearAiParams() {
        // Resets the same four fields that copyAiParamsFrom copies, leaving the model with no
        // AI-search state.
        aiSearch = null;
        searchAction = null;
        replaceKeyword = null;
        extraKeys = null;
    }

    /**
     * 拷贝AI相关参数
     */
    public void copyAiParamsFrom(FilterModel searchModel) {
        // Takes the source's four AI values as they are, nulls included; a null searchModel throws
        // NullPointerException.
        this.aiSearch = searchModel.aiSearch;
        this.searchAction = searchModel.searchAction;
        this.replaceKeyword = searchModel.replaceKeyword;
        this.extraKeys = searchModel.extraKeys;
    }

    public FilterModel() {
    }

    /**
     * Field-by-field copy in which the two models share the same String instances. Fields not
     * assigned here (newRenderEngine, userId, needSuperOrigin, filterNames, categoryNames,
     * featurePairNames, cacheKey, extraParams, searchBy and tabId) keep their declared initial
     * values in the copy rather than the source's. A new field is copied only if it is added here.
     */
    public FilterModel(FilterModel from) {
        this.source = from.source;
        this.subScene = from.subScene;
        this.pageDisplayType = from.pageDisplayType;
        this.keywords = from.keywords;
        this.passParams = from.passParams;
        this.verticalProductFlag = from.verticalProductFlag;
        this.subVerticalProductFlag = from.subVerticalProductFlag;
        this.localCity = from.localCity;
        this.sortType = from.sortType;
        this.descendOrder = from.descendOrder;
        this.filterHighScore = from.filterHighScore;
        this.categoryId = from.categoryId;
        this.featurePair = from.featurePair;
        this.multi_meta_id = from.multi_meta_id;
        this.province = from.province;
        this.city = from.city;
        this.activityType = from.activityType;
        this.quantityBegin = from.quantityBegin;
        this.priceStart = from.priceStart;
        this.priceEnd = from.priceEnd;
        this.fromOfferId = from.fromOfferId;
        this.filtId = from.filtId;
        this.tags = from.tags;
        this.filtOfferTags = from.filtOfferTags;
        this.uniqfield = from.uniqfield;
        this.lastLoginMemberId = from.lastLoginMemberId;
        this.pageSize = from.pageSize;
        this.appName = from.appName;
        this.userAgent = from.userAgent;
        this.appVersion = from.appVersion;
        this.postCategoryIds = from.postCategoryIds;
        this.proCategoryIds = from.proCategoryIds;
        this.postCategoryId = from.postCategoryId;
        this.proCategoryFilt = from.proCategoryFilt;
        this.action = from.action;
        this.clickedRecoWord = from.clickedRecoWord;
        this.secondStepType = from.secondStepType;
        this.h5Params = from.h5Params;
        this.operationTags = from.operationTags;
        this.useLLM = from.useLLM;
        this.filterId = from.filterId;
        this.deliveryAddress = from.deliveryAddress;
        this.searchAction = from.searchAction;
        this.replaceKeyword = from.replaceKeyword;
        this.extraKeys = from.extraKeys;
        this.aiSearch = from.aiSearch;
        //基础价格字段
        this.priceType = from.priceType;
        //展示运费，传 false；交易方式(螺旋)，传 QUANTITY_PRICE
        this.priceMode = from.priceMode;
        //螺旋价 qty 数量值
        this.priceQty = from.priceQty;
        //展示运费：若不需要展示运费传 false；需要展示运费传 true
        this.freightIncluded = from.freightIncluded;
        //是否享受促销：享受：true 不传/否：false
        this.promotionApplied = from.promotionApplied;
        //交易区域 ID
        this.saleRegion = from.saleRegion;
        //收货地地址
        this.receiveAddressCode = from.receiveAddressCode;
        this.receivingProvince = from.receivingProvince;
    }

}
