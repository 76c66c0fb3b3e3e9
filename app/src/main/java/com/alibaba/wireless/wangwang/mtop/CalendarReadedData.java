package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.wangwang.ui2.talking.model.CalendarReadedRstModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the calendar mark-as-read response: the result model.
 */
public class CalendarReadedData implements IMTOPDataObject {
    public CalendarReadedRstModel rstModel;
}
