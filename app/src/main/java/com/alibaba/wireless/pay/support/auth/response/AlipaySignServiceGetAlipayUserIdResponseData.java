package com.alibaba.wireless.pay.support.auth.response;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *
 *
 * mtop response data object,response json-strnig will returned into ResponseData by fastJson lib
 */
public class AlipaySignServiceGetAlipayUserIdResponseData implements IMTOPDataObject {


	/**
	 * Stays 0 when the JSON omits it, and model likewise stays null.
	 */
	public int httpStatusCode;
	

	public String model;

}
