/*
 * Builds the JSON text of card messages sent in chat: H5 cards from H5Model subclasses and native
 * cards from ICardModel subclasses. Every public entry point first turns the receiver into a
 * wangwang id with WWAliUtil.hupanToTaobao, then wraps a data object (cardCode, cardParams,
 * appkey) in an envelope that names sender, receiver or tribe, and version. The H5 path combines
 * getGeneralData with buildH5CardJson as fastjson JSONObjects. The native path fills AliChatCard
 * beans through the private builders and serializes them at the end. The only shared state is the
 * current user id, read from WXAliContext on each call and not cached.
 */
package com.alibaba.wireless.wangwang.service2.message;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PriceUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5Model;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5OffersModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.alibaba.wireless.wangwang.uikit.model.card.AliChatCard;
import com.alibaba.wireless.wangwang.uikit.model.card.AliChatCardData;
import com.alibaba.wireless.wangwang.uikit.model.card.AliChatCardParam;
import com.alibaba.wireless.wangwang.uikit.model.card.AliChatExtendParam;
import com.alibaba.wireless.wangwang.uikit.model.card.BuyerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.ICardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.PurchaseBusinessCard;
import com.alibaba.wireless.wangwang.uikit.model.card.SellerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.UrgePayOrderModel;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class H5MessageFactory {

	private final static String APP_PATH="1688";  
	private final static String CACHEDIR_NAME="cache";

	static {
		// Runs once when the class is loaded, before any factory method executes.
		ReportUtil.addClassCallTime(-310264047);
	}

	/**
	 * Produces the same JSON string that createH5Message stores as its content, without wrapping
	 * it in a Message.
	 */
	public static String buildH5Card(String receiver, H5Model h5Model, boolean isGroup){
		String tbId=WWAliUtil.hupanToTaobao(receiver);
		JSONObject contentObj = buildH5CardJson(h5Model);
		JSONObject jsonObj=getGeneralData(tbId,isGroup);
		jsonObj.put("data", contentObj);
		return jsonObj.toJSONString();

	}

	/**
	 * 构造H5卡片消息
	 */
	public static Message createH5Message(String receiver, H5Model h5Model, boolean isGroup){
		// The message body is built exactly as in buildH5Card. Subtype and mime type are fixed
		// values set on every message this method returns.
		String tbId=WWAliUtil.hupanToTaobao(receiver);
		Message msg = new Message();
		msg.setSubType(65);
		JSONObject contentObj = buildH5CardJson(h5Model);
		JSONObject jsonObj=getGeneralData(tbId,isGroup);
		jsonObj.put("data", contentObj);
		msg.setContent(jsonObj.toJSONString());
		msg.setMimeType("qianniu_server");
		return msg;
		

	}
	
	/**
	 * Envelope shared by both H5 entry points. The group flag decides whether the id is written
	 * under "tribeId" or "receiver", never both.
	 */
	public static JSONObject getGeneralData(String receiver,boolean isGroup){
		JSONObject generalObj=new JSONObject();
		// The sender uses WWAliUtil's prefixing helper, whereas the native builders below prepend
		// "cnalichn" to the user id by hand.
		generalObj.put("sender", WWAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()));

		if (isGroup) {
			String tribeId = receiver;
			// receiver must be non-null here, because startsWith is called on it. replace removes
			// every occurrence of "tribe", not just the leading one: "tribe123" becomes "123", and
			// "tribe1tribe2" becomes "12".
			if (tribeId.startsWith("tribe")) {
				tribeId = tribeId.replace("tribe", "");
			}
			generalObj.put("tribeId", tribeId);
		} else {
			generalObj.put("receiver", receiver);
		}

		// This version string is the same literal that buildNativeOrderCard writes into
		// AliChatCard.version.
		generalObj.put("version", "3.3.0_ANDROID_MYT");
		return generalObj;
	}
	
    /**
     * Picks cardCode from the runtime subclass. A model that matches none of the four types still
     * gets cardParams and appkey but no cardCode key.
     */
    public static JSONObject buildH5CardJson(H5Model h5Model){
    	JSONObject contentObj=new JSONObject();
		if(h5Model instanceof H5RedPackageModel){
			contentObj.put("cardCode", "1688_shop_redpackage_grid");
		}else if(h5Model instanceof H5CouponModel){
			if(1==((H5CouponModel)h5Model).getType()){//单个优惠券
				contentObj.put("cardCode", "1688_shop_coupon_grid");
			}else {//一组优惠券
				contentObj.put("cardCode", "1688_shop_coupon_grid");
			}
		}else if(h5Model instanceof H5FreeShipModel){
			H5FreeShipModel freeShipModel = (H5FreeShipModel)h5Model;
			contentObj.put("cardCode", "1688_freeshipping");

		}else if(h5Model instanceof H5OffersModel){
			if(((H5OffersModel)h5Model).getAmount()>1){
				contentObj.put("cardCode", "1688_item_grid");
			}else{
				contentObj.put("cardCode", "1688_item_grid");
			}
		}
		// fastjson converts the model's bean properties into a nested object. The cast relies on
		// the model serializing to a JSON object rather than a primitive or an array.
		contentObj.put("cardParams", (JSONObject)JSONObject.toJSON(h5Model));
		contentObj.put("appkey", AppUtil.getAppKey());
		return contentObj;

    }
	
	/**
	 * Fills an AliChatCard bean and serializes it. Each card type selects its cardCode, a business
	 * id and parameter builders. An ICardModel of any other type yields a card whose data holds
	 * only the appkey.
	 */
	public static String buildNativeOrderCard(String receiver,ICardModel iCardModel) {
		String wangWang = WWAliUtil.hupanToTaobao(receiver);
		AliChatCard chatCard = new AliChatCard();
		chatCard.receiver = wangWang;
		// Sender nick is "cnalichn" followed by the user id, the same form the private builders
		// use for senderWwNick.
		chatCard.sender = "cnalichn" + WXAliContext.getInstance().getUserId();
		chatCard.version = "3.3.0_ANDROID_MYT";
		AliChatCardData chatCardData = new AliChatCardData();
		chatCardData.appkey = AppUtil.getAppKey();
		// Seller order cards carry both the main cardParams and a one-element extendParams list.
		// Both are built from the same model and use the same cardCode.
		if (iCardModel instanceof SellerOrderNativeCardModel) {
			chatCardData.cardCode = "cbu_check_order_address_dynamic";
			SellerOrderNativeCardModel nativeOrderModel = (SellerOrderNativeCardModel) iCardModel;
			chatCardData.bizUUid = nativeOrderModel.orderId;
			AliChatCardParam orderParams = buildNativeOrderParam(wangWang,nativeOrderModel);
			chatCardData.cardParams = orderParams;
			List<AliChatExtendParam> chatExtendParams = buildNativeOrderExtendParam(wangWang,nativeOrderModel);
			chatCardData.extendParams = chatExtendParams;
		}else if (iCardModel instanceof BuyerOrderNativeCardModel) {
			chatCardData.cardCode = "1688_order_grid";
			BuyerOrderNativeCardModel nativeOrderModel = (BuyerOrderNativeCardModel) iCardModel;
			chatCardData.bizUUid = nativeOrderModel.id;
			AliChatCardParam orderParams = buildNativeOrderParam(wangWang,nativeOrderModel);
			chatCardData.cardParams = orderParams;
		}else if (iCardModel instanceof UrgePayOrderModel) {
			chatCardData.cardCode = "cbu_remind_pay_dynamic";
			UrgePayOrderModel nativeOrderModel = (UrgePayOrderModel) iCardModel;
			chatCardData.bizUUid = nativeOrderModel.id;
			AliChatCardParam orderParams = buildNativeOrderParam(wangWang, iCardModel);
			chatCardData.cardParams = orderParams;
			List<AliChatExtendParam> chatExtendParams = buildNativeOrderExtendParam(wangWang, iCardModel);
			chatCardData.extendParams = chatExtendParams;
		}else if(iCardModel instanceof PurchaseBusinessCard){
			chatCardData.cardCode = "purchase_business_card";
			// No model id exists for purchase cards, so the business id is the current time in
			// milliseconds. Two cards built in the same millisecond share it.
			chatCardData.bizUUid = "" + System.currentTimeMillis();
			AliChatCardParam purchaseParams = buildNativePurchaseParam(wangWang, iCardModel);
			chatCardData.cardParams = purchaseParams;
			List<AliChatExtendParam> chatExtendParams = buildNativePurchaseExtendParam(wangWang, iCardModel);
			chatCardData.extendParams = chatExtendParams;
		}
		chatCard.data = chatCardData;
		// Serializes the whole bean tree, nested data and parameter lists included, in a single
		// fastjson call.
		return JSONObject.toJSONString(chatCard);
	}
	
	
	/**
	 * 构造订单信息参数
	 */
	private static AliChatCardParam buildNativeOrderParam(String wangWang,ICardModel model){
		// Maps each order model's fields onto the shared parameter bean. Seller and buyer totals
		// go through PriceUtil.format, while the pay-reminder total is copied unformatted.
		AliChatCardParam orderParams = new AliChatCardParam();
		if (model instanceof SellerOrderNativeCardModel) {
			SellerOrderNativeCardModel seller = (SellerOrderNativeCardModel) model;
			orderParams.bizOrderId = seller.orderId;
			orderParams.auctionPictUrl = seller.mainSummImageUrl;
			orderParams.auctionTitle = seller.productName;
			orderParams.auctionNum = seller.offerCatNum;
			orderParams.orderPrice = PriceUtil.format(seller.sumPayment);
			orderParams.fullName =seller.toFullName;
			orderParams.phone = seller.phoneNum;
			orderParams.fullAddress =seller.toArea;
			orderParams.displayText="等待确认";              //订单信息状态文案
			orderParams.updateAddrStatus=0;                      //默认未点击
		}else if (model instanceof UrgePayOrderModel) {
			UrgePayOrderModel urgePay = (UrgePayOrderModel) model;
			orderParams.bizOrderId = urgePay.id;
			orderParams.auctionPictUrl = urgePay.coverImg;
			orderParams.auctionTitle = urgePay.orderName;
			orderParams.auctionNum = urgePay.offerTypeCount;
			orderParams.orderPrice = urgePay.sumPayment;
		}else if(model instanceof BuyerOrderNativeCardModel){
			BuyerOrderNativeCardModel buyer = (BuyerOrderNativeCardModel) model;
			orderParams.bizOrderId = buyer.id;
			orderParams.auctionPictUrl = buyer.coverImg;
			orderParams.auctionTitle = buyer.orderName;
			orderParams.auctionNum = buyer.offerTypeCount;
			orderParams.orderPrice = PriceUtil.format(buyer.sumPayment);
			orderParams.fullAddress = buyer.deliveryAddress;
		}
		// The nick fields are set after the type branches, so every model gets them, including one
		// that matches no branch.
		orderParams.receiverWwNick = wangWang;
		orderParams.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();
		return orderParams;
	}

	/**
	 * Purchase cards carry no order data, only the two nicks and the authorization page address.
	 */
	private static AliChatCardParam buildNativePurchaseParam(String wangWang, ICardModel model){
		AliChatCardParam purchaseParams = new AliChatCardParam();
		purchaseParams.receiverWwNick = wangWang;
		purchaseParams.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();
		purchaseParams.authorizeURL="https://view.example/cms/mobile/buyer-identity.html";
		return purchaseParams;
	}
	
	/**
	 * 构造订单消息扩展参数
	 */
	private static List<AliChatExtendParam> buildNativeOrderExtendParam(String wangWang,ICardModel model){
		// Builds the companion parameters that accompany the main card. They repeat the order
		// fields but differ in display text and the buyerReceiver flag, and the list always holds
		// exactly one entry.
		AliChatExtendParam orderExtendParams = new AliChatExtendParam();
		List<String> wangWangList = new ArrayList<String>();
		wangWangList.add(wangWang);
		orderExtendParams.wangwangNicks = wangWangList;
		AliChatCardParam params = new AliChatCardParam();
		// Only seller and pay-reminder models reach this method. Any other model leaves cardCode
		// and the order fields unset.
		if (model instanceof SellerOrderNativeCardModel) {
			orderExtendParams.cardCode = "cbu_check_order_address_dynamic";
			SellerOrderNativeCardModel seller = (SellerOrderNativeCardModel) model;
			params.bizOrderId = seller.orderId;
			params.auctionPictUrl = seller.mainSummImageUrl;
			params.auctionTitle = seller.productName;
			params.auctionNum = seller.offerCatNum;
			params.orderPrice = PriceUtil.format(seller.sumPayment);
			params.fullName = seller.toFullName;
			params.phone = seller.phoneNum;
			params.fullAddress = seller.toArea;
			// This differs from the "等待确认" text that buildNativeOrderParam writes for the same
			// seller model.
			params.displayText="订单信息已确认";
			params.updateAddrStatus=0;
		}else if (model instanceof UrgePayOrderModel) {
			orderExtendParams.cardCode = "cbu_remind_pay_dynamic";
			UrgePayOrderModel urgePay = (UrgePayOrderModel) model;
			params.bizOrderId = urgePay.id;
			params.auctionTitle = urgePay.orderName;
			params.auctionNum = urgePay.offerTypeCount;
			params.auctionPictUrl = urgePay.coverImg;
			params.orderPrice = urgePay.sumPayment;
		}
		// buyerReceiver is set only on these extended parameters, never on the main cardParams.
		params.buyerReceiver = true;
		params.receiverWwNick = wangWang;
		params.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();
		orderExtendParams.cardParams = params;
		// The nicks are written twice, once inside cardParams and once on the extend entry itself.
		orderExtendParams.receiverWwNick = wangWang;
		orderExtendParams.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();
		List<AliChatExtendParam> list = new ArrayList<AliChatExtendParam>();
		list.add(orderExtendParams);
		return list;
	}

	/**
	 * Mirrors buildNativePurchaseParam, adding the card code, the wangwang nick list and
	 * buyerReceiver. The model argument is not read.
	 */
	private static List<AliChatExtendParam> buildNativePurchaseExtendParam(String wangWang, ICardModel model){
		AliChatExtendParam purchaseExtendParams = new AliChatExtendParam();
		List<String> wangWangList = new ArrayList<String>();
		wangWangList.add(wangWang);
		purchaseExtendParams.wangwangNicks = wangWangList;
		AliChatCardParam params = new AliChatCardParam();
		purchaseExtendParams.cardCode = "purchase_business_card";
		params.buyerReceiver = true;
		params.receiverWwNick = wangWang;
		params.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();
		params.authorizeURL = "https://view.example/cms/mobile/buyer-identity.html";
		purchaseExtendParams.cardParams = params;
		purchaseExtendParams.receiverWwNick = wangWang;
		purchaseExtendParams.senderWwNick = "cnalichn" + WXAliContext.getInstance().getUserId();
		List<AliChatExtendParam> list = new ArrayList<AliChatExtendParam>();
		list.add(purchaseExtendParams);
		return list;
	}
}
