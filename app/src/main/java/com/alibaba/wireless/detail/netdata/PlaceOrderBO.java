/*
 * Opens the order page for a chosen set of SKUs, putting a login first when the member is not
 * logged in. placeOrder either opens the page at once or stores its arguments in fields and starts
 * login. The login callbacks then act on those fields: success resumes the order and clears them,
 * while cancel and failured report a failure code and clear them. openPlaceOrderPage picks the
 * final page address and starts it through an intent that carries the submit JSON.
 */
package com.alibaba.wireless.detail.netdata;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentInfo;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;

import app.sellevio.SkuOrderCalc;
import com.alibaba.wireless.detail.Config;

import java.util.List;

public final class PlaceOrderBO extends SessionBO {

	public static PlaceOrderBO instance;

	/**
	 * Creates the shared instance on first call with useMake2Domain on, so pages it opens go to
	 * the make2 address.
	 */
	public static PlaceOrderBO getInstance() {

		if (instance == null) {
			instance = new PlaceOrderBO();
			instance.setUseMake2Domain(true);
		}

		return instance;
	}

	public List<SkuBOModel> skuList;

	public ResponseCallback<PlaceOrderBO> callback;

	public long totalPrice;

	public String sessionId;

	public SkuCreditInstallmentInfo creditInstallmentInfo;

	public boolean useMake2Domain;

	public final void setUseMake2Domain(boolean useMake2Domain) {
		this.useMake2Domain = useMake2Domain;
	}

	private void clear() {
		skuList = null;
		callback = null;
		totalPrice = 0;
		sessionId = null;
	}

	public final void placeOrder(List<SkuBOModel> skuList, long totalPrice, String sessionId, SkuCreditInstallmentInfo creditInstallmentInfo,
	                             final ResponseCallback<PlaceOrderBO> callback) {
		if (!MemberServiceHolder.getInstance().isLogin()) {
			this.skuList = skuList;
			this.callback = callback;
			this.totalPrice = totalPrice;
			this.sessionId = sessionId;
			this.creditInstallmentInfo = creditInstallmentInfo;
			// The arguments are kept in fields so success() can rebuild the submit JSON after
			// login.
			MemberServiceHolder.getInstance().addLoginListener(PlaceOrderBO.this);
			MemberServiceHolder.getInstance().login(true);
		} else {
			openPlaceOrderPage("http://make.m.market.example/page/placeOrder.html", SkuOrderCalc.buildSubmitJson(skuList, totalPrice, sessionId, creditInstallmentInfo));
			callback.onDone(this);
		}
	}

	@Override
	public final boolean isOnlyCallback() {
		return true;
	}

	@Override
	public final void success() {
		// A zero total, or a callback already cleared by an earlier cancel or failure, leaves
		// nothing to resume.
		if (skuList != null && totalPrice > 0 && sessionId != null && callback != null) {

			// TextUtils.isEmpty(null) is true, so the first address is chosen; openPlaceOrderPage
			// may still replace it.
			String orderPageUrl = TextUtils.isEmpty(null) ?
			                      "http://make.m.market.example/page/placeOrder.html"
			                      : "https://h5.m.market.example/make/page/placeOrder.html";
			openPlaceOrderPage(orderPageUrl,
				SkuOrderCalc.buildSubmitJson(skuList, totalPrice, sessionId, creditInstallmentInfo));
			callback.onDone(this);


			clear();
		}
	}

	@Override
	public final void cancel() {
		super.cancel();

		if (callback != null) {
			callback.onFail(this, -1, null);
		}

		clear();
	}

	@Override
	public final void failured() {
		super.failured();

		if (callback != null) {
			callback.onFail(this, -2, null);
		}

		clear();
	}

	public final void openPlaceOrderPage(String orderPageUrl, String orderParam) {
		Intent intent = new Intent("com.alibaba.wirless.action.zenlarex");
		intent.setPackage(AppUtil.getApplication().getPackageName());
		// Needed because the activity is started from the application context rather than from an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With useMake2Domain set, the caller's address is always replaced; otherwise it is
		// replaced only when UC networking is needed.
		if (useMake2Domain) {
			if (Config.isMakeNeedUCNet()) {
				orderPageUrl = "https://make2.m.market.example/page/placeOrder.html?wvUseUCNetwork=true";
			} else {
				orderPageUrl = "https://make2.m.market.example/page/placeOrder.html";
			}
		} else {
			if(Config.isMakeNeedUCNet()){
				orderPageUrl = "https://h5.m.market.example/make/page/placeOrder.html?wvUseUCNetwork=true";
			}
		}
		intent.putExtra("URL", orderPageUrl);
		intent.putExtra("PARAMS", orderParam);
		IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
	}
}
