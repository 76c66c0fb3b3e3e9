/*
 * Response wrapper for the send-pics call; getData overrides the base getter with a narrower
 * return type, so callers get the empty data class without casting.
 */
package com.taobao.mira.core.business.pics;

import com.taobao.mira.core.adapter.network.NetBaseOutDo;

public class MtopMediaplatformLiveTimemovingSendPicsResponse extends NetBaseOutDo {
    private MtopMediaplatformLiveTimemovingSendPicsResponseData data;

    @Override
    public MtopMediaplatformLiveTimemovingSendPicsResponseData getData() {
        return this.data;
    }

    public void setData(MtopMediaplatformLiveTimemovingSendPicsResponseData data) {
        this.data = data;
    }
}
