/*
 * Event posted on EventBus carrying the seller id from fetchCardSuccess.
 */
package com.alibaba.wireless.privatedomain.moments.event;

public class FetchCardEvent {
	// 领卡成功的id
	public String sellerMemberId;

	public FetchCardEvent(String sellerMemberId) {
		this.sellerMemberId = sellerMemberId;
	}
}
