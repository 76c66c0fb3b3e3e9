/*
 * MTOP response whose only payload is a GetCalendarInfoResponseData, which stays null until
 * setData stores one.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class CalendarInfoResponse extends BaseOutDo{

    private GetCalendarInfoResponseData data;
    public void setData(GetCalendarInfoResponseData data) {
        this.data = data;
    }

    public GetCalendarInfoResponseData getData() {
        return data;
    }
}
