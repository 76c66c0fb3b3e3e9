/*
 * Turns a card model into the JSON that IMMessageHelp.sendCard posts. buildNativeOrderCard picks a
 * card code and business id by the model's runtime type and fills card parameters from the model.
 * For seller-order, pay-reminder and purchase cards it also adds a single-entry extend-parameter
 * list. Both nicks are then stamped onto the card parameters, and fastjson converts the whole
 * object. The private builders read the same model fields in parallel branches, so a model change
 * must be mirrored in each matching branch.
 */
package com.alibaba.wireless.im.service.message;

import java.util.Collections;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AppUtil;
import app.ui.util.PriceFormatter;
import com.alibaba.wireless.wangwang.uikit.model.card.AliChatCardData;
import com.alibaba.wireless.wangwang.uikit.model.card.AliChatCardParam;
import com.alibaba.wireless.wangwang.uikit.model.card.AliChatExtendParam;
import com.alibaba.wireless.wangwang.uikit.model.card.BuyerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.ICardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.PurchaseBusinessCard;
import com.alibaba.wireless.wangwang.uikit.model.card.SellerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.uikit.model.card.UrgePayOrderModel;

import java.util.ArrayList;
import java.util.List;

import util.strings.FileNameUtil;

public class IMTemplateMsgFactory {


    /**
     * native card data for the given card model
     *
     * @param receiverWwNick receiver nick
     * @param senderWwNick sender nick
     * @return the card data as JSON
     */
    public static JSONObject buildNativeOrderCard(final String receiverWwNick, final String senderWwNick,
                                                  final ICardModel model) {

        AliChatCardData cardData = new AliChatCardData();
        // The app key is set for every card type; the other fields depend on which branch matches.
        cardData.appkey = AppUtil.getAppKey();
        if (model instanceof SellerOrderNativeCardModel) {
            cardData.cardCode = "cbu_check_order_address_dynamic";
            SellerOrderNativeCardModel orderCardModel = (SellerOrderNativeCardModel)model;
            cardData.bizUUid = orderCardModel.orderId;
            cardData.cardParams = buildNativeOrderParam(orderCardModel);
            cardData.extendParams = buildNativeOrderExtendParam(receiverWwNick, senderWwNick, orderCardModel);

        } else if (model instanceof BuyerOrderNativeCardModel) {
            // Buyer-order cards get card params but no extendParams, so that field keeps its
            // default.
            cardData.cardCode = "1688_order_grid";
            BuyerOrderNativeCardModel orderCardModel = (BuyerOrderNativeCardModel)model;
            cardData.bizUUid = orderCardModel.id;
            cardData.cardParams = buildNativeOrderParam(orderCardModel);
        } else if (model instanceof UrgePayOrderModel){
            cardData.cardCode = "cbu_remind_pay_dynamic";
            UrgePayOrderModel remindPayOrderModel = (UrgePayOrderModel)model;
            cardData.bizUUid = remindPayOrderModel.id;
            cardData.cardParams = buildNativeOrderParam(remindPayOrderModel);
            cardData.extendParams = buildNativeOrderExtendParam(receiverWwNick, senderWwNick, remindPayOrderModel);
        }else if(model instanceof PurchaseBusinessCard){
            cardData.cardCode = "purchase_business_card";
            // Purchase cards carry no model data. bizUUid comes from FileNameUtil.concat on an
            // empty builder and an empty string.
            cardData.bizUUid = FileNameUtil.concat(new StringBuilder(), "");
            cardData.cardParams = buildNativePurchaseParam();
            cardData.extendParams = buildNativePurchaseExtendParam(receiverWwNick, senderWwNick);
        }
        // These run after the branches, so every matched type carries both nicks. The model must
        // be one of the four handled types for cardParams to be set here.
        cardData.cardParams.receiverWwNick = receiverWwNick;
        cardData.cardParams.senderWwNick = senderWwNick;

        // JSON.toJSON turns the card object into a JSONObject. sendCardInner2 later reads its
        // cardCode and cardParams entries.
        return (JSONObject)JSON.toJSON(cardData);
    }

    private static List<AliChatExtendParam> buildNativeOrderExtendParam(final String receiverWwNick, final String senderWwNick,
                                                                        final ICardModel model){
        // Returns a one-element list whose entry targets only the receiver: wangwangNicks holds
        // just the receiver nick. The card code repeats the one chosen in buildNativeOrderCard.
        AliChatExtendParam extendParam = new AliChatExtendParam();
        extendParam.wangwangNicks = new ArrayList<>(Collections.singletonList(receiverWwNick));
        AliChatCardParam param = new AliChatCardParam();
        if (model instanceof SellerOrderNativeCardModel) {
            extendParam.cardCode = "cbu_check_order_address_dynamic";

            SellerOrderNativeCardModel data = (SellerOrderNativeCardModel)model;

            param.bizOrderId = data.orderId;
            param.auctionPictUrl = data.mainSummImageUrl;
            param.auctionTitle = data.productName;
            param.auctionNum = data.offerCatNum;
            // Seller orders format sumPayment with PriceFormatter, while the pay-reminder branch
            // copies sumPayment unchanged.
            param.orderPrice = PriceFormatter.formatPrice(data.sumPayment);

            param.fullName = data.toFullName;
            param.phone = data.phoneNum;
            param.fullAddress = data.toArea;

            // The extend copy shows the confirmed text, while buildNativeOrderParam gives the same
            // order the waiting text.
            param.displayText = "订单信息已确认";
            param.updateAddrStatus = 0;
        }else if(model instanceof UrgePayOrderModel){
            extendParam.cardCode = "cbu_remind_pay_dynamic";

            UrgePayOrderModel remindPayModel = (UrgePayOrderModel)model;
            param.bizOrderId = remindPayModel.id;
            param.auctionTitle = remindPayModel.orderName;
            param.auctionNum = remindPayModel.offerTypeCount;
            param.auctionPictUrl = remindPayModel.coverImg;
            param.orderPrice = remindPayModel.sumPayment;
        }

        // buyerReceiver is set on every extend entry, whatever the model type.
        param.buyerReceiver = true;
        extendParam.cardParams = param;
        extendParam.receiverWwNick = receiverWwNick;
        extendParam.senderWwNick = senderWwNick;

        List<AliChatExtendParam> params = new ArrayList<>();
        params.add(extendParam);
        return params;
    }

    private static AliChatCardParam buildNativeOrderParam(final ICardModel model) {
        // Copies order fields into a fresh param for the three order model types. Any other model,
        // including PurchaseBusinessCard, yields an empty param.
        AliChatCardParam param = new AliChatCardParam();

        if (model instanceof SellerOrderNativeCardModel) {
            SellerOrderNativeCardModel data = (SellerOrderNativeCardModel)model;

            param.bizOrderId = data.orderId;
            param.auctionPictUrl = data.mainSummImageUrl;
            param.auctionTitle = data.productName;
            param.auctionNum = data.offerCatNum;
            param.orderPrice = PriceFormatter.formatPrice(data.sumPayment);

            param.fullName = data.toFullName;
            param.phone = data.phoneNum;
            param.fullAddress = data.toArea;

            param.displayText = "等待确认";
            param.updateAddrStatus = 0;
        }else if(model instanceof UrgePayOrderModel){
            UrgePayOrderModel remindPayModel = (UrgePayOrderModel)model;
            param.bizOrderId = remindPayModel.id;
            param.auctionPictUrl = remindPayModel.coverImg;
            param.auctionTitle = remindPayModel.orderName;
            param.auctionNum = remindPayModel.offerTypeCount;
            param.orderPrice = remindPayModel.sumPayment;
        }else if(model instanceof BuyerOrderNativeCardModel){
            BuyerOrderNativeCardModel buyerModel = (BuyerOrderNativeCardModel)model;
            param.bizOrderId = buyerModel.id;
            param.auctionPictUrl = buyerModel.coverImg;
            param.auctionTitle = buyerModel.orderName;
            param.auctionNum = buyerModel.offerTypeCount;
            param.orderPrice = PriceFormatter.formatPrice(buyerModel.sumPayment);

            // Only the buyer branch fills fullAddress, from deliveryAddress; name and phone stay
            // unset.
            param.fullAddress = buyerModel.deliveryAddress;
        }

        return param;
    }

    private static List<AliChatExtendParam> buildNativePurchaseExtendParam(final String receiverWwNick, final String senderWwNick){
        // Like the order version, this entry targets only the receiver. Its card params carry both
        // nicks and the authorize URL instead of order data.
        AliChatExtendParam extendParam = new AliChatExtendParam();
        extendParam.wangwangNicks = new ArrayList<>(Collections.singletonList(receiverWwNick));
        AliChatCardParam param = new AliChatCardParam();

        extendParam.cardCode = "purchase_business_card";

        param.buyerReceiver = true;
        param.receiverWwNick = receiverWwNick;
        param.senderWwNick = senderWwNick;
        param.authorizeURL = "https://view.market.example/cms/mobile/buyer-identity.html";

        extendParam.cardParams = param;
        extendParam.receiverWwNick = receiverWwNick;
        extendParam.senderWwNick = senderWwNick;

        List<AliChatExtendParam> params = new ArrayList<>();
        params.add(extendParam);
        return params;
    }

    private static AliChatCardParam buildNativePurchaseParam() {
        // Holds only the authorize URL; buildNativeOrderCard adds the nicks afterwards.
        AliChatCardParam param = new AliChatCardParam();

        param.authorizeURL = "https://view.market.example/cms/mobile/buyer-identity.html";

        return param;
    }

}
