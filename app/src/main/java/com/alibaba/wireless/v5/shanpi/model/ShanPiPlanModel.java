/*
 * Describes one plan. Its id, bizType and topOfferIds match the arguments that
 * ShanPiBO.queryPlanContent takes, and the start and end times bound the plan.
 */
package com.alibaba.wireless.v5.shanpi.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanPiPlanModel implements Serializable, IMTOPDataObject{
	public long planId;
	public String topOfferIds;
	public long startTime;
	public long endTime;
	public String bizType;
	public ShanPiPlanModel() {
	}
}
