/*
 * Builds and serves a fixed table of MTOP API definitions, keyed by API name, for the MVVM layer
 * that reads it through IMtopApiRegister. The table is a static map that init fills by calling
 * apiDefine once per API, then putting default values on the definition it returns. The shared
 * singleton hands the map out through getRegisterApis, which fills it on the first call that finds
 * it empty. Calls to registerMtopApi at runtime leave the table unchanged.
 */
package com.alibaba.wireless.launcher.biz;

import com.alibaba.wireless.mvvm.support.mtop.IMtopApiRegister;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

public class MtopApiConst implements IMtopApiRegister {
    /**
     * Static and shared by every caller; apiDefine writes into it directly and getRegisterApis
     * returns this same map object, not a copy.
     */
    private static Map<String, MtopApi> mtopApiMap = new HashMap<String, MtopApi>();

    /**
     * Created eagerly when the class loads, so instance() never returns null and needs no locking.
     */
    private static MtopApiConst instance = new MtopApiConst();

    public static MtopApiConst instance() {
        return instance;
    }

    /**
     * Synchronized so two first callers cannot both see an empty map and run init at the same
     * time. The test is emptiness, not a flag, so any entry added earlier through the public
     * static apiDefine makes this skip init. Callers get the live map, not a snapshot.
     */
    @Override
    synchronized public Map<String, MtopApi> getRegisterApis() {
        if (mtopApiMap.isEmpty()) {
            init();
        }
        return mtopApiMap;
    }

    /**
     * Each apiDefine call stores a new MtopApi under its name, so calling init again replaces
     * every entry with a fresh object and drops earlier puts. A name defined twice keeps only the
     * later definition.
     */
    public void init() {
        MtopApi api = null;

        // The one-argument form defines version "1.0" with both NEED_ECODE and NEED_SESSION false.
        apiDefine("com.alibaba.test.api1");
        apiDefine("com.alibaba.test.api2");

        apiDefine("mtop.1688.mobileVIPCardService.queryActivitySiteCardConfig", true, true);
        // The api variable is reassigned for each definition, so each group of put calls applies
        // only to the definition returned just before it.
        api = apiDefine("mtop.1688.mobileVIPCardService.listRecvedVIPCards", true, true);
        api.put("page", 1);
        api.put("pageSize", 6);
        api = apiDefine("mtop.1688.mobileVIPCardService.listUnrecvedVIPCards", true, true);
        api.put("page", 1);
        api.put("pageSize", 6);

        api = apiDefine("mtop.1688.mobileVIPCardService.nearby", false, true);
        api.put("distance", 1000);
        api = apiDefine("mtop.1688.mobileVIPCardService.receive", true, true);
        api.put("name", "");
        api.put("phone", "");
        api.put("cardId", "");

        api = apiDefine("mtop.1688.mobileVIPCardService.search", false, true);
        api.put("page", 1);
        api.put("pageSize", 6);

        api = apiDefine("mtop.1688.mobileVIPCardService.queryCardConfig", false, true);
        api.put("cardId", "");
        api = apiDefine("mtop.1688.mobileVIPCardService.queryCardConfigBySite", true, true);
        api.put("siteId", "");
        api = apiDefine("mtop.1688.mobileVIPCardService.listCardConfigs", false, true);
        api.put("siteId", "");

        // 关系模块
        api = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoByGuestId", true, true);
        api.put("userId", "");
        api.put("pageNum", 1);
        api.put("count", 6);
        api = apiDefine("com.alibaba.china.marketing.mtop.MtopCouponService.searchBuyerCoupons", true, true);
        api.put("pageIndex", 1);
        api.put("pageSize", 1);

        api = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getDetailedInformation", true, true);
        api.put("selUserId", "");
        api.put("buyUserId", "");
        api = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoBySearch", true, true);
        api.put("userId", "");
        api.put("key", "");
        api.put("lati", "");
        api.put("longi", "");
        api.put("pageNum", 1);
        api.put("count", 6);
        api = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getSellerGradeSettings", true, true);
        api.put("sellerMemberId", "");
        api = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoByRecommend", true, true);
        api.put("userId", "");
        api = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getPrivilige", true, true);
        api.put("sellerMemberId", "");
        api.put("buyerMemberId", "");

        api = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteShop", true, true);
        api.put("pageIndex", 1);
        api.put("pageSize", 10);
        api.put("client", "android");
        api = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer", true, true);
        api.put("pageIndex", 1);
        api.put("pageSize", 10);
        api.put("client", "android");
        api = apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.queryFavoriteOffer", true, true);
        api = apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.queryFilters", true, true);
        api = apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.follow", true, true);
        api = apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.stopFollow", true, true);
        api = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteTags", true, true);
        api.put("contentType", "");
        api.put("client", "android");
        api = apiDefine("mtop.1688.buycenter.favorite.queryFavoriteSearchTags", true, true);
        api.put("contentType", "");
        api.put("client", "android");
        // These graph-service definitions pass false for both flags, unlike most entries here,
        // which set NEED_SESSION to true.
        api = apiDefine("mtop.1688.graphService.getSameOffers", false, false);
        api.put("userAgent", "android");
        api.put("pageSize", "10");
        api.put("beginPage", 1);
        api.put("i2iOfferIds", "");
        api = apiDefine("mtop.1688.graphService.getSimilarOffers", false, false);
        api.put("userAgent", "android");
        api.put("pageSize", "10");
        api.put("beginPage", 1);
        api.put("i2iOfferIds", "");
        api = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryShopOffer", true, true);
        api.put("client", "android");
        api.put("sellerMemberId", "");
        api.put("pageIndex", 1);
        api.put("pageSize", 10);
        api.put("queryType", "");
        api = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteCount", true, true);
        api.put("client", "wireless");

        api = apiDefine("com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.queryPurchaseModelForNative", true, true);
        api = apiDefine("com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.calculatePurchaseForNative", true, true);
        api.put("dataJson", "");

        apiDefine("mtop.ali.IrecomService.getIrecomModels", false, true);

        // 订阅的接口: 是否订阅, 获取标签, 更新订阅
        api = apiDefine("mtop.alibaba.SubscribeInfoService.getSubscribeInfo", false, true);
        api.put("type", "");
        api = apiDefine("mtop.alibaba.SubscribeInfoService.getEntityInfo", false, true);
        api.put("type", "index_cat");
        api.put("page", 1);
        api.put("pageSize", 100);
        api = apiDefine("mtop.alibaba.SubscribeInfoService.updateSubscribeInfo", false, true);
        api.put("type", "");
        api.put("entity", "");

        api = apiDefine("mtop.taobao.widgetService.getJsonComponent", false,  true);
        api.put("cid", "");
        api.put("methodName", "");
        api.put("params", "");

        // The only definition here whose version is not "1.0"; it uses the four-argument form to
        // set "2.0". It also puts fixed values for methodName, cid and params instead of empty
        // strings.
        api = apiDefine("mtop.taobao.widgetService.getJsonComponentRequireLogin", "2.0", true, true);
        api.put("methodName", "execute");
        api.put("cid", "mobileMemberInfo:mobileMemberInfo");
        api.put("params", "{}");

        apiDefine("mtop.taobao.widgetService.getJsonComponentRequireLoginForWirelessWithWUA", true, true);


        // The version is passed explicitly here, but it is the same "1.0" the shorter overloads
        // would supply.
        apiDefine("mtop.1688.wireless.myali.getUserInvitationData", "1.0", false,  false);
        apiDefine("mtop.1688.wireless.myali.getUserIdentity", "1.0", false,  false);

        // 交易中心, 会员区域的数据提供
        apiDefine("com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderStat", false,  false);
        apiDefine("com.alibaba.shared.trade.service.MtopOrderService.querySellerOrderStat", false,  false);

        // 采购单,信保单,个人单
        apiDefine("com.alibaba.china.buy.service.purchase.MtopPurchaseService.queryPurchaseOffer", false,  true);

        // 会员区域二屏数据获取
        apiDefine("mtop.alibaba.plugin.getExtraData", false, false);

        apiDefine("mtop.ali.smartui.getpageconfig", true, true);
        // 获取沉浸式
        api = apiDefine("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds", false, false);
        api.put("pageIndex", 1);
        api.put("itemCount", 15);

        apiDefine("mtop.1688.wbc.feed.topicquery.listrecommendtopicathomepage", false, false);

        // Uses the same itemCount default as queryuserreceivefeeds.
        api = apiDefine("mtop.1688.wbc.feed.feedcontentread.queryuserpublishfeeds", false, false);
        api.put("itemCount", 15);

        apiDefine("mtop.1688.wireless.tiaohuo.getHomeData", false, false);
        apiDefine("mtop.cbu.wireless.datasource.query", false, false);
        apiDefine("mtop.alibaba.cbu.cupid.resource.getResourcePackageData", false, false);
    }

    /**
     * Fills in the default version "1.0" and delegates to the four-argument form.
     */
    public static MtopApi apiDefine(String apiName, boolean needEcode, boolean needSession) {
        return apiDefine(apiName, "1.0", needEcode, needSession);
    }

    /**
     * Fills in version "1.0" and false for both flags, giving the same result as apiDefine(name,
     * false, false).
     */
    public static MtopApi apiDefine(String apiName) {
        return apiDefine(apiName, "1.0", false, false);
    }

    /**
     * Every overload ends here, so this is the one place where a definition is created and stored.
     * The stored object is also returned, so the caller can add values to it after it is already
     * in the map.
     */
    public static MtopApi apiDefine(String apiName, String version, boolean needEcode, boolean needSession) {
        MtopApi api = new MtopApi();
        api.API_NAME = apiName;
        api.VERSION = version;

        api.NEED_ECODE = needEcode;
        api.NEED_SESSION = needSession;

        // HashMap.put replaces any earlier entry with the same name, so the last definition of a
        // name wins.
        mtopApiMap.put(apiName, api);
        return api;
    }

    /**
     * Because this ignores its arguments, the set of APIs is exactly what init defines.
     */
    @Override
    public void registerMtopApi(String apiName, String version) {
        // 不处理动态注册
    }
}
