/*
 * Collects the integer codes, action string, remote API names, kind tags and URL templates used by
 * the favorites feature. Request and result codes pair up per screen (activity, category, offer
 * menu), and all six values are distinct. The API names are plain strings naming remote services:
 * the older ones use full service-method paths, and the V2 and V3 groups use dotted mtop names.
 * The URL templates each hold one %s slot to be filled with an id.
 */
package com.alibaba.wireless.favorite.util;

public class FavoriteConstants {


    /**
     * Each screen gets a request code and the result code it returns, numbered 1 to 6 without
     * overlap, so a handler receiving any of them can tell which screen and outcome it belongs to.
     */
    public static final int Favorite_Activity_REQUST_CODE = 1;
    public static final int Favorite_Activity_RESULT_NEED_REFRESH_CODE = 2;

    public static final int Favorite_CATEGORY_REQUEST_CODE = 3;
    public static final int Favorite_CATEGORY_RESULT_NEED_REFRESH_CODE = 4;

    public static final int Favorite_OFFER_REQUEST_CODE_MENU = 5;
    public static final int Favorite_OFFER_RESULT_CODE_DEL_SUCCESS = 6;


    /**
     * Matched by its string value, so changing the text breaks any comparison made against the
     * same literal elsewhere.
     */
    public static final String FAVORITE_ACTION_EXIT = "favorite_action_exit";

    //收藏的数量
    public static final String MTOP_MY_FAVORITE_COUNT = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteCount";
    //收藏的商品列表
    public static final String MTOP_MY_FAVORITE_OFFER = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer";
    //收藏夹的搜索
    public static final String MTOP_MY_FAVORITE_SEARCH = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer";
    //收藏夹的搜索相关标签
    public static final String MTOP_MY_FAVORITE_SEARCH_TAGS = "mtop.1688.buycenter.favorite.queryFavoriteSearchTags";
    //收藏的店铺列表
    public static final String MTOP_MY_FAVORITE_COMPANY = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteShop";
    //取消收藏
    public static final String MTOP_UN_FAVORITE = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.deleteFavoriteItem";
    //标签分类
    public static final String MTOP_MY_FAVORITE_CTEGORY = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteTags";
    //店铺里面的商品列表
    public static final String MTOP_MY_FAVORITE_SHOP_OFFER = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryShopOffer";

    /**
     * The similar-offer and same-offer names use the graphService path, unlike the
     * MtopFavoriteService group above.
     */
    public static final String MTOP_MY_FAVORITE_SIMILAR_OFFER = "mtop.1688.graphService.getSimilarOffers";


    public static final String MTOP_MY_FAVORITE_SAME_OFFER = "mtop.1688.graphService.getSameOffers";


    //过滤器
    public static final String MTOP_V2_QUERY_FILTERS = "mtop.alibaba.favorite.MtopFavoriteServiceV2.queryFilters";

    //关注
    public static final String MTOP_V2_FOLLOW = "mtop.alibaba.favorite.MtopFavoriteServiceV2.follow";

    //取消关注
    public static final String MTOP_V2_UNFOLLOW = "mtop.alibaba.favorite.MtopFavoriteServiceV2.stopFollow";


    //通过mbox收藏
    public static final String MTOP_FC_URL = "mtop.mbox.fc.common.gateway";

    /**
     * Names a widget service for components that need a logged-in user, not a favorites service.
     */
    public static final String MTOP_COMPONENT_REQUIRE_LOGIN = "mtop.taobao.widgetService.getJsonComponentRequireLogin";


    //标签
    public static final String MTOP_V3_QUERY_TAGS = "mtop.1688.buyertoos.favorite.taglist";

    //过滤词
    public static final String MTOP_V3_QUERY_FILTERS = "mtop.1688.buyertoos.favorite.filterlist";

    //我的关注接口
    public static final String MTOP_V3_QUERY_OFFER = "mtop.1688.buyertoos.favorite.offerlist";

    //相似商品
    public static final String MTOP_V3_QUERY_SIMILAR_OFFER = "mtop.1688.buyertoos.favorite.similaroffers";

    //搜索更多
    public static final String MTOP_V3_SEARCH_OFFER = "mtop.1688.buyertoos.favorite.searchoffer";

    //相同商品
    public static final String MTOP_V3_QUERY_SAME_OFFER = "mtop.1688.buyertoos.favorite.sameoffers";

    //多选关注商品
    public static final String MTOP_V3_ADD_OFFER = "mtop.1688.buyertoos.favorite.addoffer";

    //多选删除商品
    public static final String MTOP_V3_DEL_OFFER = "mtop.1688.buyertoos.favorite.deleteoffer";

    //编辑标签
    public static final String MTOP_V3_EDIT_TAGS = "mtop.1688.buyertoos.favorite.edittag";

    //推荐商品
    public static final String MTOP_V3_QUERY_RECOMMEND = "mtop.1688.buyertoos.favorite.recommend";


    /**
     * The offer kind is 1 and the company or shop kind is 2, so code that switches on the kind
     * must keep these two values distinct.
     */
    public static final int TAG_OFFER = 1;

    public static final int TAG_COMPANY = 2;

    /**
     * The single %s is filled via String.format with the offer id; the part after # stays fixed.
     */
    public static final String URL_OFFER_DETAIL = "http://detail.example/page/index.html?offerId=%s#wing";

    /**
     * The single %s takes the shop member id.
     */
    public static final String URL_SHOP_NEW = "http://shop.example/page/index.html?memberId=%s#offerlist";

    /**
     * Holds no placeholder and is used as is.
     */
    public static final String URL_HELP = "https://help.example/portal.htm";

}
