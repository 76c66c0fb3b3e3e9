/*
 * MTOP response wrapper whose data payload is a single offer id, held in this package's
 * IntelligentResultData type.
 */
package com.alibaba.wireless.livecore.alinn.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class IntelligentResultResponse extends BaseOutDo {
    private IntelligentResultData data;

    public IntelligentResultData getData() {
        return this.data;
    }

    public void setData(IntelligentResultData data) {
        this.data = data;
    }
}
