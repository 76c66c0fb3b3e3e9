/*
 * Plain MTOP response envelope for fetching reminder info: the same status fields as the marking
 * response, but its result holds a reminder object.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * @desc 获得日程提醒信息返回内容
 **/

public class GetCalendarInfoResponseDataRstModel implements IMTOPDataObject{
    public boolean success;
    public String resultMsg;
    public String resultUserMsg;
    public String resultCode;
    public String extInfo;
    public CalendarInfoResponseResult result;
}
