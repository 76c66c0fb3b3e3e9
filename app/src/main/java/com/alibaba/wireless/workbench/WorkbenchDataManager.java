/*
 * Prepares workbench card data for rendering. Entry and login cards wrap a JSON array of content
 * items together with a sub-data key and are serialized back to JSON. Buyer and seller trade-info
 * models are copied into the five counts of a WorkbenchDealData. The card methods return null when
 * parsing fails, while deal data always comes back as an object whose counts default to 0.
 */
package com.alibaba.wireless.workbench;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.workbench.component.entry.EntryCardPOJO;
import com.alibaba.wireless.workbench.component.login.LoginCardPOJO;
import com.alibaba.wireless.workbench.component.spacex.common.WorkbenchCommonSpacexContentPOJO;
import com.alibaba.wireless.workbench.model.deal.WorkbenchDealData;
import com.alibaba.wireless.workbench.request.V5MyAliTradeInfoBuyerResponseModel;
import com.alibaba.wireless.workbench.request.V5MyAliTradeInfoSellerRequestModel;

public class WorkbenchDataManager {

	private static WorkbenchDataManager instance;

	public static WorkbenchDataManager getInstance() {
		if (instance == null) {
			instance = new WorkbenchDataManager();
		}
		return instance;
	}

	public String getEntryCardPOJO(String content, String key) {
		EntryCardPOJO cardPOJO = new EntryCardPOJO();
		cardPOJO.subDataKey = key;
		try {
			// The content must be a JSON array of content items; a parse error is printed and
			// makes the method return null.
			cardPOJO.content = JSONObject.parseArray(content, WorkbenchCommonSpacexContentPOJO.class);
			return JSON
					.toJSONString(cardPOJO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getLoginCardPOJO(String content, String key) {
		LoginCardPOJO cardPOJO = new LoginCardPOJO();
		cardPOJO.subDataKey = key;
		try {
			// Same conversion as the entry card, only wrapped in a LoginCardPOJO.
			cardPOJO.content = JSONObject.parseArray(content, WorkbenchCommonSpacexContentPOJO.class);
			return JSON
					.toJSONString(cardPOJO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The buyer's order counts in the five slots of the deal card: to pay, to ship, to receive,
	 * to rate, refunding. A count that is missing or not a number reads as 0.
	 */
	public WorkbenchDealData getWorkbenchDealData(V5MyAliTradeInfoBuyerResponseModel model) {
		WorkbenchDealData data = new WorkbenchDealData();
		if (model != null) {
			data.paymentCount = toCount(model.getWaitBuyerPayCount());
			data.deliveryCount = toCount(model.getWaitSellerSendGoodCount());
			data.takeCount = toCount(model.getWaitBuyerReceiveCount());
			data.evaluationCount = toCount(model.getWaitBuyerRatedCount());
			// The buyer's refund slot reads the wait-seller-agree count, the same source the
			// seller mapping uses.
			data.refundCount = toCount(model.getWaitSellerAgreeCount());
		}
		return data;
	}

	/**
	 * The seller's order counts in the same five slots as the buyer's.
	 */
	public WorkbenchDealData getWorkbenchDealData(V5MyAliTradeInfoSellerRequestModel model) {
		WorkbenchDealData data = new WorkbenchDealData();
		if (model != null) {
			data.paymentCount = toCount(model.getWaitBuyerPayCount());
			// The seller model exposes getWaitSellerSendGoodsCount for delivery and its own
			// seller-rated count for evaluation, unlike the buyer model's getters.
			data.deliveryCount = toCount(model.getWaitSellerSendGoodsCount());
			data.takeCount = toCount(model.getWaitBuyerReceiveCount());
			data.evaluationCount = toCount(model.getWaitSellerRatedCount());
			data.refundCount = toCount(model.getWaitSellerAgreeCount());
		}
		return data;
	}

	private static int toCount(String count) {
		try {
			// The value is trimmed before parsing, so " 12 " gives 12, while null, "", "abc" or a
			// number beyond int range all give 0.
			return count == null ? 0 : Integer.parseInt(count.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
