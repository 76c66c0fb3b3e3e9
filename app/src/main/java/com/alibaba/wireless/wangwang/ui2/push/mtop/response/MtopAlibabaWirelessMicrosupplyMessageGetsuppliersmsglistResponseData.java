package com.alibaba.wireless.wangwang.ui2.push.mtop.response;

import com.alibaba.wireless.wangwang.ui2.push.model.BuesinessAccurateModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One row a supplier that sent the user business messages, with its latest title and unread count.
 */
public class MtopAlibabaWirelessMicrosupplyMessageGetsuppliersmsglistResponseData implements IMTOPDataObject {

    private List<BuesinessAccurateModel> result;

    public List<BuesinessAccurateModel> getResult() {
        return result;
    }

    public void setResult(List<BuesinessAccurateModel> result) {
        this.result = result;
    }
}
