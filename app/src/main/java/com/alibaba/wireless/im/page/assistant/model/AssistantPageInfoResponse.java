/*
 * MTOP response wrapper whose getData override narrows the return type to AssistantPageInfoData,
 * held in a single private field.
 */
package com.alibaba.wireless.im.page.assistant.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class AssistantPageInfoResponse extends BaseOutDo {
    private AssistantPageInfoData data;

    @Override
    public AssistantPageInfoData getData() {
        return this.data;
    }

    public void setData(AssistantPageInfoData data) {
        this.data = data;
    }
}
