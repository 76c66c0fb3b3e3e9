/*
 * Plain MTOP response object for the marking call, with a status flag, code, messages, extra info
 * and a boolean result.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 * @desc 标记的返回结果
 **/

public class CalendarReadedRstModel implements IMTOPDataObject {

    public boolean success;
    public String resultMsg;
    public String resultUserMsg;
    public String resultCode;
    public String extInfo;
    public boolean result;
}
