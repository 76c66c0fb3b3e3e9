/*
 * Plain MTOP data object holding one schedule reminder: summary, link, unread flag and time.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * @desc 日程提醒返回信息
 **/

public class CalendarInfoResponseResult implements IMTOPDataObject {
    public String summary;
    public String linkUrl;
    public boolean unread;
    public long actTime;
}
