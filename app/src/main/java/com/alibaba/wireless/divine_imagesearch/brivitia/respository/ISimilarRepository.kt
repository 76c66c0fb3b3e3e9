/*
 * Declares the contract for loading similar-image search results, taking QImageSearchParams and
 * delivering a HalfSimilarRequest of QDataResponse through LiveData.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.respository

import androidx.lifecycle.LiveData
import com.alibaba.wireless.divine_imagesearch.brivitia.respository.dto.QDataResponse
import app.imagesearch5.HalfSimilarRequest

/**
 * Implementations choose how results are loaded, and callers only observe the LiveData they
 * return.
 */
interface ISimilarRepository {

    /**
     * May return null instead of LiveData.
     */
    fun fetchData(params: QImageSearchParams): LiveData<HalfSimilarRequest<QDataResponse>>?

}
