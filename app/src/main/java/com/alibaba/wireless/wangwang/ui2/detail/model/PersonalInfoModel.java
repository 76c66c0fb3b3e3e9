/*
 * Plain public-field holder for a user's nickname and address, with no logic of its own.
 */
package com.alibaba.wireless.wangwang.ui2.detail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PersonalInfoModel {
    public String userNick; //用户昵称
    public String address; //用户地址

    static {
        ReportUtil.addClassCallTime(1437597025);
    }
}
