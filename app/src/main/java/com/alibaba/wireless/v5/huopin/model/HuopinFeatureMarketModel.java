/*
 * Wraps one int flag, model, which is read through isCompany.
 */
package com.alibaba.wireless.v5.huopin.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HuopinFeatureMarketModel  implements Serializable,IMTOPDataObject{

	/**
	 * 1成团 0 未成团
	 */
	public int model;
	
	/**
	 * Only the value 1 counts; 0 or any other value returns false.
	 */
	public boolean isCompany(){
		return model == 1;
	}
	
}
