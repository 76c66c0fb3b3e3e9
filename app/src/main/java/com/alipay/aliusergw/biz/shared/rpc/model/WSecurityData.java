/*
 * Plain MTOP data object holding four public string fields and no behavior of its own.
 */
package com.alipay.aliusergw.biz.shared.rpc.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WSecurityData implements IMTOPDataObject {
	public String apdId;
	public String t;
	public String umidToken;
	public String wua;
	
	public WSecurityData() {
	    
	}
}
