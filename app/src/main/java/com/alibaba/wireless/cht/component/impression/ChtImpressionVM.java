/*
 * Component data carrying only an offerId string, which is null until assigned.
 */
package com.alibaba.wireless.cht.component.impression;

import com.alibaba.wireless.roc.data.ComponentData;

public class ChtImpressionVM implements ComponentData {
    public String offerId;
}
