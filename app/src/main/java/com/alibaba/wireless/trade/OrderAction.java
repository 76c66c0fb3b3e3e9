/*
 * Singleton that opens the order-confirmation page by sending an in-app intent that carries a URL
 * and a JSON order payload. When the user is logged out, order() stores its arguments in fields
 * and registers this object as a login listener. The overridden success, cancel and failured
 * methods then replay the stored order or report failure to the stored callback, and afterwards
 * call clear(). Because the pending order lives in instance fields, a second order() made before
 * login resolves overwrites the first.
 */
package com.alibaba.wireless.trade;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.detail.Config;
import com.alibaba.wireless.detail.model.SubmitModel;
import com.alibaba.wireless.detail.model.SubmitSkuItemModel;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.offerdatanet.FreeSampleSubmitModel;
import com.alibaba.wireless.plugin.CommonSkuPlugin;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;

import java.util.List;

public class OrderAction extends SessionBO {

	private static OrderAction instance;

	static {
		Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
	}

	/**
	 * The first call creates the instance and switches it to the make2 URLs, so
	 * startOrderConfirmActivity ignores the base URLs unless setUserNewUrl(false) is called later.
	 */
	public static OrderAction instance() {
		if (instance == null) {
			instance = new OrderAction();
			instance.setUserNewUrl(true);
		}
		return instance;
	}

	private ResponseCallback<OrderAction> mTempCallback;

	private FreeSampleSubmitModel mFreeSampleSubmitModel;

	private List<CommonSkuPlugin.SkuItem> mTempSku;

	private long mOfferId;

	private String mFlow;

	private String mSpecId;

	private String mSubflow;

	private CommonSkuPlugin.SkuCreditInstallmentInfo mInstallmentInfo;

	private static final String sOrderUrl = "https://make.m.shop.example/page/placeOrder.html";
	private static final String sMake2OrderUrl="https://make2.m.shop.example/page/placeOrder.html";
	private static final String sMake2OrderUrlUC="https://make2.m.shop.example/page/placeOrder.html?wvUseUCNetwork=true";
	private static final String sSampleUrl="https://h5.m.shop.example/make/page/placeOrder.html";
	private static final String sSampleUrlUC="https://h5.m.shop.example/make/page/placeOrder.html?wvUseUCNetwork=true";
	
	/**
	 * When true, startOrderConfirmActivity replaces whatever URL it is given with one of the two
	 * make2 URLs.
	 */
	private boolean userNewMake2Url=false;
	public void setUserNewUrl(boolean userNew){
		userNewMake2Url=userNew;
	}

	/**
	 * Leaves mInstallmentInfo and mSpecId untouched; order() always sets mInstallmentInfo again
	 * before the next pending replay.
	 */
	private void clear() {
		mTempSku = null;
		mTempCallback = null;
		mOfferId = 0;
		mFlow = null;
		mSubflow = null;
		mFreeSampleSubmitModel = null;
	}

	@Override
	public void success() {
		// A pending free-sample model takes precedence and is sent as its own JSON through the
		// base order URL.
		if (mFreeSampleSubmitModel != null) {
			startOrderConfirmActivity(sOrderUrl, mFreeSampleSubmitModel
					.toJsonString());
			mTempCallback.onDone(this);
			clear();
			return;
		}
		// If any of these fields is missing, no order is pending, so the method returns without
		// calling back or clearing.
		if (mTempSku == null || mOfferId <= 0 || mFlow == null
				|| mTempCallback == null) {
			return;
		}
		String url=sOrderUrl;;
		// A non-empty subflow selects the sample page, though startOrderConfirmActivity may still
		// swap the URL.
		if(!TextUtils.isEmpty(mSubflow)){
			url=sSampleUrl;
		}
		startOrderConfirmActivity(url, getOrderParamJson(mTempSku, mOfferId, mFlow, mSubflow,mInstallmentInfo));
		mTempCallback.onDone(this);
		clear();
	}

	@Override
	public void cancel() {
		super.cancel();
		if (mTempCallback != null) {
			// A cancelled login is reported as code -1 with no message; failured uses -2.
			mTempCallback.onFail(this, -1, null);
		}
		clear();
	}

	@Override
	public void failured() {
		super.failured();
		if (mTempCallback != null) {
			mTempCallback.onFail(this, -2, null);
		}
		clear();
	}

	/**
	 * When the user is logged in, the page opens at once with a null subflow, and onDone fires
	 * synchronously. It signals that the page was launched, not that an order was placed.
	 */
	public void order(List<CommonSkuPlugin.SkuItem> skuItems, long offerId, String flow,CommonSkuPlugin.SkuCreditInstallmentInfo installmentInfo,
					  ResponseCallback<OrderAction> callback ) {
		if (!AliMemberHelper.getService().isLogin()) {
			mTempSku = skuItems;
			mTempCallback = callback;
			mOfferId = offerId;
			mFlow = flow;
			mInstallmentInfo=installmentInfo;
			AliMemberHelper.getService().addLoginListener(this);
			AliMemberHelper.getService().login(true);
			return;
		}
		startOrderConfirmActivity(sOrderUrl, getOrderParamJson(skuItems, offerId, flow, null,installmentInfo));
		callback.onDone(this);
	}

	@Override
	public boolean isOnlyCallback() {
		return true;
	}

	/**
	 * Builds one SubmitSkuItemModel per SKU, with an empty first field and the offer id as a
	 * string. Credit info is added inside the loop, so three SKUs with installment info add the
	 * same ext param three times. An empty list yields a model with no items.
	 */
	private String getOrderParamJson(List<CommonSkuPlugin.SkuItem> skuItems, long offerId,
			String flow, String subflow,CommonSkuPlugin.SkuCreditInstallmentInfo installmentInfo) {

		final SubmitModel model = new SubmitModel();

		for (final CommonSkuPlugin.SkuItem item : skuItems) {
			final SubmitSkuItemModel sku = new SubmitSkuItemModel("", "" + offerId, item.specId, flow, subflow,
					item.buyCount);
			model.getParam().add(sku);
			JSONObject creditJsonObj=buildCreditInfo(installmentInfo);
			if(null!=creditJsonObj){
				model.getParam().addExtParam(creditJsonObj);
			}
		}

		return JSON.toJSONString(model);
	}

	/**
	 * Returns null for no installment info, so no ext param is added. Otherwise the fixed
	 * tradeScene "creditbuying" is sent with the channel and code.
	 */
	private JSONObject buildCreditInfo(CommonSkuPlugin.SkuCreditInstallmentInfo value){
		if(value==null){
			return null;
		}
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("payChannel",value.payChannel);
		jsonObject.put("installmentCode",value.installmentCode);
		jsonObject.put("tradeScene","creditbuying");
		return jsonObject;
	}
	private void startOrderConfirmActivity(String url, String jsonParams) {
		Intent tIntent = new Intent("com.alibaba.wirless.action.zenlarex");
		// Restricting the intent to this app's package keeps other apps from answering the action.
		tIntent.setPackage(AppUtil.getApplication().getPackageName());
		// The activity is started from the Application context, which Android allows only with
		// FLAG_ACTIVITY_NEW_TASK.
		tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Make2 mode with UC networking gives sMake2OrderUrlUC, and make2 mode alone gives
		// sMake2OrderUrl. Otherwise, with UC networking the URL becomes sSampleUrlUC, and without
		// it the caller's URL is kept.
		if(userNewMake2Url){
			if(Config.isMakeNeedUCNet()){
				url=sMake2OrderUrlUC;
			}else{
				url=sMake2OrderUrl;
			}
		}else{
			if(Config.isMakeNeedUCNet()){
				url=sSampleUrlUC;
			}
		}
		tIntent.putExtra("URL", url);
		tIntent.putExtra("PARAMS", jsonParams);
		AppUtil.getApplication().startActivity(tIntent);
	}
}
