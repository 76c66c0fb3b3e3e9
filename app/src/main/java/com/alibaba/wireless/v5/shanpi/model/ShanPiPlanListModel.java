/*
 * Groups the plans with their header text config and the server time. Unlike
 * ShanPiPlanListResponseData, it has no category list or resource id, and it is Serializable.
 */
package com.alibaba.wireless.v5.shanpi.model;

import com.alibaba.wireless.v5.shanpi.mtop.ShanPiPlanListTextConfig;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShanPiPlanListModel implements Serializable, IMTOPDataObject{
	public ShanPiPlanListTextConfig textConfig;
	public List<ShanPiPlanModel> planList;
	public long serverTime;
	public ShanPiPlanListModel() {
	}
}
