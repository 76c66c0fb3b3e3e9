/*
 * MTOP response carrying a CalendarReadedData payload; it is null until setData stores one.
 */
package com.alibaba.wireless.wangwang.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class CalendarReadedResponse extends BaseOutDo{
    private CalendarReadedData data;

    public CalendarReadedData getData() {
        return data;
    }

    public void setData(CalendarReadedData data) {
        this.data = data;
    }
}
