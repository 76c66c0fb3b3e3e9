/*
 * Middle layer of the user-info response: UserInfoResponse.getData returns this object, and its
 * dataModel field holds the UserInfo fields, so a caller unwraps twice and checks null at each
 * step.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UserInfoModel implements IMTOPDataObject {
    private UserInfo dataModel;

    static {
        ReportUtil.addClassCallTime(-649774820);
        ReportUtil.addClassCallTime(-350052935);
    }

    public UserInfo getDataModel() {
        return dataModel;
    }

    public void setDataModel(UserInfo dataModel) {
        this.dataModel = dataModel;
    }
}
