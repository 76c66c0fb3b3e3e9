/*
 * Answer of the consign condition query as two flags, taoSeller and hasDxRelation, both of which
 * default to false until their setters are called.
 */
package com.alibaba.wireless.v5.detail.netdata.dx;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryConsignRelationResponseData implements IMTOPDataObject{
	private boolean taoSeller;
	private boolean hasDxRelation;
	
	public boolean isTaoSeller() {
		return taoSeller;
	}
	public void setTaoSeller(boolean taoSeller) {
		this.taoSeller = taoSeller;
	}
	public boolean isHasDxRelation() {
		return hasDxRelation;
	}
	public void setHasDxRelation(boolean hasDxRelation) {
		this.hasDxRelation = hasDxRelation;
	}
	
}
