package com.alibaba.wireless.im.ui.chat.dispatch;

import com.alibaba.wireless.wangwang.ui2.talking.model.TransferGroupModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the dispatch groups query: the groups a chat can be handed over to.
 */
public class DispatchgroupsResponseData implements IMTOPDataObject {
    private List<TransferGroupModel> result;

    public List<TransferGroupModel> getResult() {
        return result;
    }

    public void setResult(List<TransferGroupModel> result) {
        this.result = result;
    }
}
