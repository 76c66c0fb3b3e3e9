/*
 * Holds the string keys that name component types on the image search page. Each is a compile-time
 * constant, so it can be used in when branches and annotations.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.common

object ComponentType{
     const val IMAGE_SEARCH_HEAD_RED_ENVELOPE: String = "image_search_head_red_envelope"
     const val IMAGE_SEARCH_HEAD_CARD: String = "image_search_head_card"
     const val IMAGE_SEARCH_REGION_LIST: String = "image_search_region_list"
     const val ZGC_IMAGE_SEARCH_REGION_LIST: String = "zgc_image_search_region_list"
     const val IMAGE_SEARCH_OFFER: String = "image_search_offer"
     const val GRID_IMAGE_SEARCH_OFFER: String = "__grid_image_search_offer"
     const val IMAGE_SEARCH_ZUHUO_REGIONLIST: String = "image_search_zuhuo_regionList"
     const val IMAGE_SEARCH_ZUHUO_TITLE: String = "image_search_zuhuo_title"
     const val IMAGE_SEARCH_SORT_CATEGORY_FILTER: String = "image_search_sort_category_filter"
     const val IMAGE_SEARCH_HIGHFREQUENCY_FILTER: String = "image_search_highfrequency_filter"
}
