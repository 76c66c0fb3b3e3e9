/*
 * Holds the request id and status flag returned in the submit-feedback response body.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonData implements IMTOPDataObject {

	public String requestId;
	public boolean status;
}
