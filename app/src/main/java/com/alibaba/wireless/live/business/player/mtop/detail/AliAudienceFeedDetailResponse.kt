/*
 * Wraps a network response whose payload is a map from string keys to feed details, and picks out
 * the one detail that callers read.
 */
package com.alibaba.wireless.live.business.player.mtop.detail

import com.alibaba.wireless.livecore.mtop.detail.AudienceFeedDetail
import mtopsdk.mtop.domain.BaseOutDo

class AliAudienceFeedDetailResponse : BaseOutDo() {

    /**
     * data -> model
     */
    private var data: HashMap<String, AudienceFeedDetail>? = null

    fun setData(data: HashMap<String, AudienceFeedDetail>?) {
        this.data = data
    }

    override fun getData(): HashMap<String, AudienceFeedDetail>? {
        return data
    }

    fun getModel(): AudienceFeedDetail? {
        // Uses the "model" entry when it is present. It falls back to "data" when "model" is
        // missing or null, and gives null when no map was set.
        return if (data != null && data!!["model"] != null) data!!["model"] else if (data != null) data!!["data"] else null
    }
}
