/*
 * Fetches the right-side filter over the network and builds the location property group from a
 * file. getRightFilter posts the given parameters through MtopUtil, converts the response data
 * with RightFilterConverter and hands the result, or the error, to the RequestListener.
 */
package com.alibaba.wireless.cbukmmcommon.search.request

import com.alibaba.wireless.cbukmmcommon.network.BaseResponse
import com.alibaba.wireless.cbukmmcommon.network.MtopUtil
import com.alibaba.wireless.cbukmmcommon.search.converter.LocationConverter
import com.alibaba.wireless.cbukmmcommon.search.converter.RightFilterConverter
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup
import com.alibaba.wireless.cbukmmcommon.search.util.FileUtil

object DataRepository {
    fun getRightFilter(
        params: HashMap<String, String>,
        requestListener: RequestListener<Filter>
    ) {
        // On success the listener is called only when the response carries data, so a null
        // response or null data calls neither listener method.
        MtopUtil.request(
            "mtop.1688.sn.common.getSNData",
            "1.0",
            "POST",
            false,
            false,
            params,
            { response, d ->
                d?.data?.let {
                    requestListener.onDataArrive(
                        RightFilterConverter.convert(it)
                    )
                }
            },
            { e, d ->
                requestListener.onError(e)
            }
        )
    }

    /**
     * Runs synchronously: it reads the location text from the file and converts it, with no
     * listener involved.
     */
    fun getLocationPropertyGroup(file: Any): PropertyGroup {
        val locationStr = FileUtil.getLocationStrFromFile(file)
        return LocationConverter.convert(locationStr)
    }

    /**
     * Because T is contravariant, a RequestListener<Any?> can be passed where
     * RequestListener<Filter> is expected.
     */
    interface RequestListener<in T> {
        fun onDataArrive(result: T)
        fun onError(errorResponse: BaseResponse?)
    }
}
