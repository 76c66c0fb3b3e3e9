/*
 * Holds the mtop API names and the startActivityForResult request and result codes shared by the
 * favorites screens, among them the tag, count and shop-offer requests used by the category and
 * company-more activities.
 */
package com.alibaba.wireless.v5.myali.favorite;

public class FavoriteConstants {

	public static final String MTOP_MY_FAVORITE_OFFER = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer";
	public static final String MTOP_MY_FAVORITE_COMPANY = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteShop";
	public static final String MTOP_MY_FAVORITE_CTEGORY = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteTags";
	public static final String MTOP_MY_FAVORITE_COUNT = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryFavoriteCount";
	public static final String MTOP_MY_FAVORITE_SHOP_OFFER = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryShopOffer";
	public static final String MTOP_MY_FAVORITE_SIMILAR_OFFER = "mtop.1688.graphService.getSimilarOffers";
	public static final String MTOP_MY_FAVORITE_SAME_OFFER = "mtop.1688.graphService.getSameOffers";
	
    /**
     * Same API name as MTOP_MY_FAVORITE_OFFER.
     */
    public static final String MTOP_MY_FAVORITE_SEARCH = "com.alibaba.china.buy.service.favorite.MtopFavoriteService.queryNewFavoriteOffer";
	
    public static final int Favorite_Activity_REQUST_CODE = 1;
    public static final int Favorite_Activity_RESULT_NEED_REFRESH_CODE = 2;
    /**
     * Request code 3 and result code 4 form the pair FavoriteCategoryActivity checks in
     * onActivityResult before reloading its tags.
     */
    public static final int Favorite_CATEGORY_REQUEST_CODE = 3;
    public static final int Favorite_CATEGORY_RESULT_NEED_REFRESH_CODE = 4;
    public static final int Favorite_OFFER_REQUEST_CODE_MENU = 5;
    public static final int Favorite_OFFER_RESULT_CODE_DEL_SUCCESS = 6;
}
