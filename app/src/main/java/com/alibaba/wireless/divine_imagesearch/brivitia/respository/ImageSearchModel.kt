/*
 * Groups the inputs for an image search request: the caller's search parameters and filter and
 * sort fields. All of these are nullable strings and start as null. toString prints every filter
 * field, so one log line shows the whole filter state.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository

import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel

class ImageSearchModel {
    var paramsModel:ImageSearchParamModel? = null
    var filterModel:FilterModel? = null

    class FilterModel{
        var filterId:String? = null
        var sortField:String? = null
        var sortType:String? = null
        var priceStart:String? = null
        var priceEnd:String? = null
        var categoryId:String? = null
        var quantityBegin:String? = null

        override fun toString(): String {
            return "FilterModel(filterId=$filterId, sortField=$sortField, sortType=$sortType, priceStart=$priceStart, priceEnd=$priceEnd, categoryId=$categoryId" +
                    ",quantityBegin=$quantityBegin)"
        }
    }
}
