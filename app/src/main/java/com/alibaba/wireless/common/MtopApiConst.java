/*
 * Builds a registry of remote API descriptors keyed by API name, each holding a version, two
 * boolean flags and default request parameters. The static apiDefine overloads create a
 * descriptor, store it in one shared static map and return it, so init can attach defaults with
 * put. getRegisterApis fills the map lazily through init on first use and hands back the map
 * itself. Because apiDefine is public and static, any call to it made before getRegisterApis
 * leaves the map non-empty, and init is then skipped.
 */
package com.alibaba.wireless.common;

import com.alibaba.wireless.mvvm.support.mtop.IMtopApiRegister;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

public class MtopApiConst implements IMtopApiRegister {
	/**
	 * Shared by all callers and instances; put replaces by key, so registering the same name twice
	 * keeps only the later descriptor and its defaults.
	 */
	private static Map<String, MtopApi> mtopApiMap = new HashMap<String, MtopApi>();
	/**
	 * Created eagerly when the class loads, so instance() never returns null.
	 */
	private static MtopApiConst instance = new MtopApiConst();

	public static MtopApiConst instance() {
		return instance;
	}

	/**
	 * Registers every API in sequence; calling it again builds fresh descriptors that replace the
	 * stored ones, dropping any defaults changed since.
	 */
	public void init() {
		apiDefine("com.alibaba.test.api1");
		apiDefine("com.alibaba.test.api2");
		/**VIP卡相关接口*/
		apiDefine("mtop.1688.mobileVIPCardService.queryActivitySiteCardConfig", true, true);
		// The returned descriptor is the one already in the map, so the put calls below set
		// defaults on the stored entry; mtopApi is reused for each following API.
		MtopApi mtopApi = apiDefine("mtop.1688.mobileVIPCardService.listRecvedVIPCards", true, true);
		// Defaults for this API are page 1 with 6 items per page.
		mtopApi.put("page", 1);
		mtopApi.put("pageSize", 6);
		mtopApi = apiDefine("mtop.1688.mobileVIPCardService.listUnrecvedVIPCards", true, true);
		mtopApi.put("page", 1);
		mtopApi.put("pageSize", 6);
		mtopApi = apiDefine("mtop.1688.mobileVIPCardService.nearby", false, true);
		mtopApi.put("distance", 1000);
		mtopApi = apiDefine("mtop.1688.mobileVIPCardService.receive", true, true);
		mtopApi.put("name", "");
		mtopApi.put("phone", "");
		mtopApi.put("cardId", "");
		mtopApi = apiDefine("mtop.1688.mobileVIPCardService.search", false, true);
		mtopApi.put("page", 1);
		mtopApi.put("pageSize", 6);
		// Chaining put on the return value works because the stored and returned descriptor are
		// the same object.
		apiDefine("mtop.1688.mobileVIPCardService.queryCardConfig", false, true).put("cardId", "");
		apiDefine("mtop.1688.mobileVIPCardService.queryCardConfigBySite", true, true).put("siteId", "");
		apiDefine("mtop.1688.mobileVIPCardService.listCardConfigs", false, true).put("siteId", "");
		/**收藏直播相关接口*/
		mtopApi = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoByGuestId", true, true);
		mtopApi.put("userId", "");
		mtopApi.put("pageNum", 1);
		mtopApi.put("count", 6);
		mtopApi = apiDefine("com.alibaba.china.marketing.mtop.MtopCouponService.searchBuyerCoupons", true, true);
		mtopApi.put("pageIndex", 1);
		mtopApi.put("pageSize", 1);
		mtopApi = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getDetailedInformation", true, true);
		mtopApi.put("selUserId", "");
		mtopApi.put("buyUserId", "");
		mtopApi = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoBySearch", true, true);
		mtopApi.put("userId", "");
		mtopApi.put("key", "");
		mtopApi.put("lati", "");
		mtopApi.put("longi", "");
		mtopApi.put("pageNum", 1);
		mtopApi.put("count", 6);
		apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getSellerGradeSettings", true, true).put("sellerMemberId", "");
		apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoByRecommend", true, true).put("userId", "");
		mtopApi = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getPrivilige", true, true);
		mtopApi.put("sellerMemberId", "");
		mtopApi.put("buyerMemberId", "");
		/**首页更多相关接口*/
		mtopApi = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteShop", true, true);
		mtopApi.put("pageIndex", 1);
		mtopApi.put("pageSize", 10);
		mtopApi.put("client", "android");
		mtopApi = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer", true, true);
		mtopApi.put("pageIndex", 1);
		mtopApi.put("pageSize", 10);
		mtopApi.put("client", "android");
		apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.queryFavoriteOffer", true, true);
		apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.queryFilters", true, true);
		apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.follow", true, true);
		apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.stopFollow", true, true);
		mtopApi = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteTags", true, true);
		mtopApi.put("contentType", "");
		mtopApi.put("client", "android");
		mtopApi = apiDefine("mtop.1688.buycenter.favorite.queryFavoriteSearchTags", true, true);
		mtopApi.put("contentType", "");
		mtopApi.put("client", "android");
		mtopApi = apiDefine("mtop.1688.graphService.getSameOffers", false, false);
		mtopApi.put("userAgent", "android");
		// This default is the String "10", not an Integer as pageSize is elsewhere; values keep
		// whatever type is passed.
		mtopApi.put("pageSize", "10");
		mtopApi.put("beginPage", 1);
		mtopApi.put("i2iOfferIds", "");
		mtopApi = apiDefine("mtop.1688.graphService.getSimilarOffers", false, false);
		mtopApi.put("userAgent", "android");
		mtopApi.put("pageSize", "10");
		mtopApi.put("beginPage", 1);
		mtopApi.put("i2iOfferIds", "");
		mtopApi = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryShopOffer", true, true);
		mtopApi.put("client", "android");
		mtopApi.put("sellerMemberId", "");
		mtopApi.put("pageIndex", 1);
		mtopApi.put("pageSize", 10);
		mtopApi.put("queryType", "");
		apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteCount", true, true).put("client", "wireless");
		apiDefine("com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.queryPurchaseModelForNative", true, true);
		apiDefine("com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.calculatePurchaseForNative", true, true).put("dataJson", "");
		apiDefine("mtop.ali.IrecomService.getIrecomModels", false, true);
		apiDefine("mtop.alibaba.SubscribeInfoService.getSubscribeInfo", false, true).put("type", "");
		mtopApi = apiDefine("mtop.alibaba.SubscribeInfoService.getEntityInfo", false, true);
		mtopApi.put("type", "index_cat");
		mtopApi.put("page", 1);
		mtopApi.put("pageSize", 100);
		mtopApi = apiDefine("mtop.alibaba.SubscribeInfoService.updateSubscribeInfo", false, true);
		mtopApi.put("type", "");
		mtopApi.put("entity", "");
		mtopApi = apiDefine("mtop.taobao.widgetService.getJsonComponent", false, true);
		mtopApi.put("cid", "");
		mtopApi.put("methodName", "");
		mtopApi.put("params", "");
		// Passes version "2.0"; the three-argument and one-argument overloads would fix the
		// version at "1.0".
		mtopApi = apiDefine("mtop.taobao.widgetService.getJsonComponentRequireLogin", "2.0", true, true);
		mtopApi.put("methodName", "execute");
		mtopApi.put("cid", "mobileMemberInfo:mobileMemberInfo");
		mtopApi.put("params", "{}");
		// Giving "1.0" explicitly has the same effect as the three-argument overload with these
		// flags.
		apiDefine("mtop.1688.wireless.myali.getUserInvitationData", "1.0", false, false);
		apiDefine("mtop.1688.wireless.myali.getUserIdentity", "1.0", false, false);
		apiDefine("com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderStat", false, false);
		apiDefine("com.alibaba.shared.trade.service.MtopOrderService.querySellerOrderStat", false, false);
		apiDefine("com.alibaba.china.buy.service.purchase.MtopPurchaseService.queryPurchaseOffer", false, true);
		apiDefine("mtop.alibaba.plugin.getExtraData", false, false);
		apiDefine("mtop.ali.smartui.getpageconfig", true, true);
		/**微博流相关接口*/
		mtopApi = apiDefine("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds", false, false);
		mtopApi.put("pageIndex", 1);
		mtopApi.put("itemCount", 15);
		apiDefine("mtop.1688.wbc.feed.topicquery.listrecommendtopicathomepage", false, false);
		mtopApi = apiDefine("mtop.1688.wbc.feed.feedcontentread.queryuserpublishfeeds", false, false);
		mtopApi.put("itemCount", 15);
		//店铺白名单
		apiDefine("mtop.1688.wireless.tiaohuo.getHomeData", false, false);
	}

	/**
	 * Uses version "1.0" and both flags false; for example apiDefine("com.alibaba.test.api1")
	 * stores VERSION "1.0", NEED_ECODE false, NEED_SESSION false.
	 */
	public static MtopApi apiDefine(String apiName) {
		return apiDefine(apiName, "1.0", false, false);		
	}

	/**
	 * Only the version is defaulted, to "1.0"; both flags are passed through unchanged.
	 */
	public static MtopApi apiDefine(String apiName, boolean NEED_ECODE, boolean NEED_SESSION) {
		return apiDefine(apiName, "1.0", NEED_ECODE, NEED_SESSION);
	}

	/**
	 * Always builds a new descriptor with no check for an existing entry, so a repeated name
	 * overwrites the stored one.
	 */
	public static MtopApi apiDefine(String apiName, String apiVer, boolean NEED_ECODE, boolean NEED_SESSION) {
		MtopApi ma = new MtopApi();
		ma.API_NAME = apiName;
		ma.VERSION = apiVer;
		ma.NEED_ECODE = NEED_ECODE;
		ma.NEED_SESSION = NEED_SESSION;
		// Storing before returning makes any later put by the caller visible through
		// getRegisterApis.
		mtopApiMap.put(apiName, ma);
		return ma;
	}

	@Override
	public synchronized Map<String, MtopApi> getRegisterApis() {
		// Emptiness is the only test, so init runs at most once through this method; synchronized
		// keeps two threads on this instance from running init here at the same time.
		if (mtopApiMap.isEmpty()) {
			init();
		}
		// Returns the live map rather than a copy, so changes made by callers alter the registry
		// for everyone.
		return mtopApiMap;
	}

	@Override
	public void registerMtopApi(String apiName, String apiVersion) {
	}
}
