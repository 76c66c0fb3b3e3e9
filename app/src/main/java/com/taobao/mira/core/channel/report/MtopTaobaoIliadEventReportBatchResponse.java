/*
 * Response wrapper for the batch event report; getData narrows the base return type to the empty
 * data class.
 */
package com.taobao.mira.core.channel.report;

import com.taobao.mira.core.adapter.network.NetBaseOutDo;

public class MtopTaobaoIliadEventReportBatchResponse extends NetBaseOutDo {
    private MtopTaobaoIliadEventReportBatchResponseData data;

    @Override
    public MtopTaobaoIliadEventReportBatchResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoIliadEventReportBatchResponseData data) {
        this.data = data;
    }
}
