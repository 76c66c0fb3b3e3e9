package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.wangwang.ui2.talking.model.GetCalendarInfoResponseDataRstModel;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the calendar info response: the result model with its success flag and result.
 */
public class GetCalendarInfoResponseData implements IMTOPDataObject {
    public GetCalendarInfoResponseDataRstModel rstModel;
}
