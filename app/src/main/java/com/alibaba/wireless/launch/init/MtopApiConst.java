/*
 * Builds a registry of MTOP API descriptors keyed by API name, each holding a version, ecode and
 * session flags, and default request parameters. init fills the shared static map through
 * apiDefine, and getRegisterApis runs init lazily when the map is empty. The map and the singleton
 * are static, so every caller sees one registry. apiDefine is public and static, so entries
 * defined from elsewhere land in the same map, and defining an existing name replaces its entry.
 */
package com.alibaba.wireless.launch.init;

import com.alibaba.wireless.mvvm.support.mtop.IMtopApiRegister;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Mtop接口的常量
 *
 */
public class MtopApiConst implements IMtopApiRegister {

	/**
	 * Keyed by API name; a later apiDefine with the same name overwrites the earlier descriptor.
	 */
	private static Map<String, MtopApi> mtopApiMap = new HashMap<String, MtopApi>();
	/**
	 * Eager singleton created when the class loads; instance() returns it.
	 */
	private static MtopApiConst instance = new MtopApiConst();
	
	public static MtopApiConst instance(){
		return instance;
	}
	
	/**
	 * Each put on a returned MtopApi sets a default parameter on that descriptor. apiDefine stores
	 * the descriptor in the map before returning it, so these puts edit the same object the
	 * registry holds.
	 */
	public void init(){
		
		apiDefine("com.alibaba.test.api1");
		apiDefine("com.alibaba.test.api2");

		// The two-boolean overload is (needEcode, needSession) at version 1.0; this entry needs
		// both.
		apiDefine("mtop.1688.mobileVIPCardService.queryActivitySiteCardConfig",true,true);
		MtopApi listRecvedVIPCards = apiDefine("mtop.1688.mobileVIPCardService.listRecvedVIPCards",true,true);
		listRecvedVIPCards.put("page",1);
		listRecvedVIPCards.put("pageSize",6);
		MtopApi listUnrecvedVIPCards = apiDefine("mtop.1688.mobileVIPCardService.listUnrecvedVIPCards",true,true);
		listUnrecvedVIPCards.put("page",1);
		listUnrecvedVIPCards.put("pageSize",6);
		// Chaining put works because apiDefine returns the stored descriptor. Here needEcode is
		// false, needSession is true, and distance defaults to 1000.
		apiDefine("mtop.1688.mobileVIPCardService.nearby",false,true).put("distance",1000);
		MtopApi receive = apiDefine("mtop.1688.mobileVIPCardService.receive",true,true);
		receive.put("name", "");
		receive.put("phone","");
		receive.put("cardId","");
		MtopApi search = apiDefine("mtop.1688.mobileVIPCardService.search",false,true);
		search.put("page",1);
		search.put("pageSize",6);
		apiDefine("mtop.1688.mobileVIPCardService.queryCardConfig",false,true).put("cardId","");
		apiDefine("mtop.1688.mobileVIPCardService.queryCardConfigBySite",true,true).put("siteId","");
		apiDefine("mtop.1688.mobileVIPCardService.listCardConfigs",false,true).put("siteId", "");

		MtopApi hostsByGuestId = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoByGuestId",true,true);
		hostsByGuestId.put("userId", "");
		hostsByGuestId.put("pageNum", 1);
		hostsByGuestId.put("count", 6);

		MtopApi buyerCoupons = apiDefine("com.alibaba.china.marketing.mtop.MtopCouponService.searchBuyerCoupons",true,true);
		buyerCoupons.put("pageIndex", 1);
		buyerCoupons.put("pageSize", 1);
		MtopApi detailedInformation = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getDetailedInformation",true,true);
		detailedInformation.put("selUserId", "");
		detailedInformation.put("buyUserId","");
		MtopApi hostsBySearch = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoBySearch",true,true);
		hostsBySearch.put("userId", "");
		hostsBySearch.put("key", "");
		hostsBySearch.put("lati","");
		hostsBySearch.put("longi", "");
		hostsBySearch.put("pageNum", 1);
		hostsBySearch.put("count", 6);
		apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getSellerGradeSettings", true,true).put("sellerMemberId", "");
		apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoByRecommend", true,true).put("userId", "");
		MtopApi privilege = apiDefine("mtop.1688.relation.acrmMtopSearchSerivce.getPrivilige", true,true);
		privilege.put("sellerMemberId", "");
		privilege.put("buyerMemberId", "");
		
		MtopApi newFavoriteShop = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteShop", true,true);
		newFavoriteShop.put("pageIndex", 1);
		newFavoriteShop.put("pageSize", 10);
		newFavoriteShop.put("client", "android");
		MtopApi newFavoriteOffer = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer", true,true);
		newFavoriteOffer.put("pageIndex", 1);
		newFavoriteOffer.put("pageSize", 10);
		newFavoriteOffer.put("client", "android");
		apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.queryFavoriteOffer", true,true);
		apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.queryFilters", true,true);
		apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.follow", true,true);
		apiDefine("mtop.alibaba.favorite.MtopFavoriteServiceV2.stopFollow", true,true);
		
		MtopApi favoriteTags = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteTags",true,true);
		favoriteTags.put("contentType", "");
		favoriteTags.put("client", "android");
		MtopApi favoriteSearchTags = apiDefine("mtop.1688.buycenter.favorite.queryFavoriteSearchTags",true,true);
		favoriteSearchTags.put("contentType", "");
		favoriteSearchTags.put("client", "android");
		// Both flags are false, so there is no ecode and no session. pageSize is the string "10"
		// while beginPage is the int 1, and the defaults keep those differing types.
		MtopApi sameOffers = apiDefine("mtop.1688.graphService.getSameOffers",false,false);
		sameOffers.put("userAgent", "android");
		sameOffers.put("pageSize","10");
		sameOffers.put("beginPage", 1);
		sameOffers.put("i2iOfferIds","");
		MtopApi similarOffers = apiDefine("mtop.1688.graphService.getSimilarOffers",false,false);
		similarOffers.put("userAgent", "android");
		similarOffers.put("pageSize","10");
		similarOffers.put("beginPage", 1);
		similarOffers.put("i2iOfferIds","");
		MtopApi shopOffer = apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryShopOffer",true,true);
		shopOffer.put("client", "android");
		shopOffer.put("sellerMemberId","");
		shopOffer.put("pageIndex", 1);
		shopOffer.put("pageSize", 10);
		shopOffer.put("queryType", "");
		apiDefine("com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteCount",true,true).put("client", "wireless");
		
		apiDefine("com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.queryPurchaseModelForNative",true,true);
		apiDefine("com.alibaba.china.buy.service.purchase.MtopVersionOnePurchaseService.calculatePurchaseForNative",true,true).put("dataJson","");
		
		apiDefine("mtop.ali.IrecomService.getIrecomModels",false,true);
		apiDefine("mtop.alibaba.SubscribeInfoService.getSubscribeInfo", false,true).put("type","");
		MtopApi entityInfo = apiDefine("mtop.alibaba.SubscribeInfoService.getEntityInfo", false,true);
		entityInfo.put("type", "index_cat");
		entityInfo.put("page",1);
		entityInfo.put("pageSize",100);
		MtopApi updateSubscribeInfo = apiDefine("mtop.alibaba.SubscribeInfoService.updateSubscribeInfo", false,true);
		updateSubscribeInfo.put("type", "");
		updateSubscribeInfo.put("entity", "");
		
		MtopApi jsonComponent = apiDefine("mtop.taobao.widgetService.getJsonComponent",false,true);
		jsonComponent.put("cid", "");
		jsonComponent.put("methodName","");
		jsonComponent.put("params","");
		// The four-argument form sets version 2.0 explicitly; other entries here default to 1.0
		// unless a version is passed.
		MtopApi jsonComponentRequireLogin = apiDefine("mtop.taobao.widgetService.getJsonComponentRequireLogin","2.0",true,true);
		jsonComponentRequireLogin.put("methodName","execute");
		jsonComponentRequireLogin.put("cid", "mobileMemberInfo:mobileMemberInfo");
		jsonComponentRequireLogin.put("params", "{}");

		apiDefine("mtop.taobao.widgetService.getJsonComponentRequireLoginForWirelessWithWUA",true,true);
		
		// Version is passed as 1.0, which is the same result the two-boolean overload would give.
		apiDefine("mtop.1688.wireless.myali.getUserInvitationData", "1.0",false,false);
		apiDefine("mtop.1688.wireless.myali.getUserIdentity","1.0",false,false);

		apiDefine("com.alibaba.shared.trade.service.MtopOrderService.queryBuyerOrderStat", false,false);
		apiDefine("com.alibaba.shared.trade.service.MtopOrderService.querySellerOrderStat", false,false);
		apiDefine("com.alibaba.china.buy.service.purchase.MtopPurchaseService.queryPurchaseOffer", false,true);

		apiDefine("mtop.alibaba.plugin.getExtraData",false,false);
		apiDefine("mtop.ali.smartui.getpageconfig",true,true);
		// Qualifying with the class name behaves the same as the unqualified calls, since
		// apiDefine is static.
		MtopApi receiveFeeds = MtopApiConst.apiDefine("mtop.1688.wbc.feed.feedcontentread.queryuserreceivefeeds",false,false);
		receiveFeeds.put("pageIndex",1);
		receiveFeeds.put("itemCount", 15);
		MtopApiConst.apiDefine("mtop.1688.wbc.feed.topicquery.listrecommendtopicathomepage",false,false);
		MtopApiConst.apiDefine("mtop.1688.wbc.feed.feedcontentread.queryuserpublishfeeds",false,false);
		// Writes itemCount 15 again on receiveFeeds, not on the queryuserpublishfeeds descriptor,
		// whose result is discarded. The repeated put leaves the value unchanged.
		receiveFeeds.put("itemCount", 15);

		apiDefine("mtop.1688.wireless.tiaohuo.getHomeData",false,false);

		apiDefine("mtop.cbu.wireless.datasource.query",false,false);
		apiDefine("mtop.alibaba.cbu.cupid.resource.getResourcePackageData",false,false);
	}
	
	/**
	 * Shortest form: version 1.0, with no ecode and no session.
	 */
	public static MtopApi apiDefine(String apiName){
		return apiDefine(apiName, "1.0", false, false);
	}

	public static MtopApi apiDefine(String apiName, boolean needEcode, boolean needSession) {
		return apiDefine(apiName, "1.0", needEcode, needSession);
	}
	
	/**
	 * Creates a fresh descriptor on each call and stores it under apiName, replacing any earlier
	 * entry for that name. HashMap also accepts a null apiName as a key.
	 */
	public static MtopApi apiDefine(String apiName,String version,boolean needEcode,boolean needSession){
		MtopApi api = new MtopApi();
		api.API_NAME = apiName;
		api.VERSION = version;
		api.NEED_ECODE = needEcode;
		api.NEED_SESSION = needSession;
		
		mtopApiMap.put(apiName, api);
		
		return api;
	}

	/**
	 * Runs init on the first call while the map is empty; the lock on the instance keeps
	 * concurrent first callers from both running it. If apiDefine was called elsewhere before
	 * this, the map is not empty and init is skipped. Returns the live map, not a copy, so callers
	 * can see and change the registry.
	 */
	@Override
	public synchronized Map<String, MtopApi> getRegisterApis() {
		if(mtopApiMap.isEmpty()){
			init();
		}
		return mtopApiMap;
	} 

	/**
	 * Empty body, so registering through this method adds nothing; only apiDefine adds entries.
	 */
	@Override
	public void registerMtopApi(String apiName, String apiVersion) {
	}

}
