/*
 * Builds one component exposure event and sends it through DataTrack.viewExpose: the spm string
 * goes under "spm-cnt", and one "expo_data" string packs the spm list followed by key@value pairs.
 */
package com.alibaba.wireless.orderlistV2.track

import com.alibaba.wireless.ut.DataTrack

class NativeExposeHelper {
    fun exposeComponent(
        spmC: String,
        extraData: Map<String, String>?,
        spmDList: List<String>?
    ) {
        var spmDValue = ""
        val extraParams = mutableMapOf<String, String>()
        val cArr = spmC.split(".")
        // Only a four-part spm yields a value, so "a.b.c.d" gives "c"; any other count leaves it
        // empty.
        if (cArr.size == 4) {
            spmDValue = cArr[2]
        }
        extraParams["spm-cnt"] = spmC

        var expoData = "spm_list@"
        spmDList?.let {
            for (index in it.indices) {
                val spm = it[index]
                // Items are joined with "_" and the last ends with "^", so ["x","y"] gives
                // "spm_list@x_y^"; a null or empty list leaves "spm_list@".
                expoData = if (index == it.size - 1) {
                    "$expoData${spm}^"
                } else {
                    "$expoData${spm}_"
                }
            }
        }

        extraData?.let {
            for (key in it.keys) {
                // Each pair adds "key@value^", so {k=v} turns the above into "spm_list@x_y^k@v^".
                expoData = "$expoData$key@${extraData[key]}^"
            }
        }
        extraParams["expo_data"] = expoData
        DataTrack.getInstance().viewExpose("", spmDValue, 0, extraParams)
    }
}
