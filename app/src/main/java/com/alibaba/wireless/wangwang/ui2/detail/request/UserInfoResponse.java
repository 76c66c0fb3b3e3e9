/*
 * Response wrapper for the user-info call; the overridden getData returns the typed UserInfoModel,
 * whose dataModel in turn holds the UserInfo fields.
 */
package com.alibaba.wireless.wangwang.ui2.detail.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserInfoResponse extends BaseOutDo {
    private UserInfoModel data;

    static {
        ReportUtil.addClassCallTime(254750062);
    }

    @Override
    public UserInfoModel getData() {
        return data;
    }

    public void setData(UserInfoModel data) {
        this.data = data;
    }
}
