/*
 * Holds the promotion list from a reply. The result list stays null until setResult is called.
 */
package com.alibaba.wireless.v5.promotion.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPromotionListResponseData implements IMTOPDataObject {
	private List<PromotionData> result;

	public List<PromotionData> getResult() {
		return result;
	}

	public void setResult(List<PromotionData> result) {
		this.result = result;
	}

}
