/*
 * Request data object holding the MTOP API name, version and two parameters, cart type and seller
 * ids, with both ecode and session flags set off.
 */
package com.alibaba.wireless.divine_purchase.mtop.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class VolumeRequest implements IMTOPDataObject {
	
	public String API_NAME = "mtop.1688.buy.service.purchaseservice.getcoupons";	//接口名称
	public String VERSION = "1.0";
	public String cartType;
	public String sellerIds;
	public boolean NEED_ECODE = false;
	
	private boolean NEED_SESSION = false;
}
