/*
 * Payload of the add-alert reply, a single result string.
 */
package com.alibaba.wireless.v5.shanpi.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlertPlanResponseData implements IMTOPDataObject{
	public String result;
	public AlertPlanResponseData() {
	}
}
