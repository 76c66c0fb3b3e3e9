/*
 * Gives null-safe access to the tips nested under data. The getters fall back to an empty string,
 * or null for track info, when data or tips is missing. checkAiTipsData reports whether tips exist
 * at all.
 */
package com.alibaba.wireless.launch.home.bar.databean

import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import mtopsdk.mtop.domain.IMTOPDataObject
import java.io.Serializable

/**
 * 首页底tab tips
 */
public data class AiTipsBean(
    public var bizType: String? = null,
    public var `data`: DataBean? = null,
) : Serializable, IMTOPDataObject {

    fun checkAiTipsData():Boolean{
        return data?.tips != null
    }

    fun getJumpUrl():String{
        return data?.tips?.url ?: ""
    }

    fun getTipsContent():CharSequence{
        return data?.tips?.getTipsContent() ?: ""
    }

    fun getTipsTrackInfo():TrackInfoDo?{
        return data?.tips?.trackInfo
    }

}
