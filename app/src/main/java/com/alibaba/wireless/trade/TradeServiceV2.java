/*
 * Entry points for buying and adding to the cart from an offer. When a consignment check is
 * requested, each method first needs a session id: without one it triggers login and drops the
 * request. With one, it asks ConsignRequestCenter and proceeds only when the answer's isSuccess is
 * exactly "true". Otherwise it shows the result message and navigates to the remark URI. Ordering
 * goes through the shared OrderAction singleton, while each cart add uses a fresh CartBO. Both
 * paths relay the outcome to the caller's TradeService.Callback.
 */
package com.alibaba.wireless.trade;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.detail.netdata.CartBO;
import com.alibaba.wireless.detail.netdata.SessionBO;
import com.alibaba.wireless.detail.netdata.cartdata.CartDataBuilder;
import com.alibaba.wireless.detail_ng.utils.consign.ConsignConditionEntity;
import com.alibaba.wireless.detail_ng.utils.consign.ConsignConditionResponse;
import com.alibaba.wireless.detail_dx.dxui.consign.request.ConsignRequestCenter;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.plugin.CommonSkuPlugin;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.List;

public class TradeServiceV2 {

	static {
		Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
	}

	public void order(Activity activity, boolean needCheckConsign, final String from,
					  final String sellerLoginId, final String offerId, final String flow,
					  final CommonSkuPlugin.SkuCreditInstallmentInfo installmentInfo,
					  final List<CommonSkuPlugin.SkuItem> skus,
					  final TradeService.Callback callback){
		if(needCheckConsign){

			// With no session id the method logs in and returns without calling the callback, so
			// the caller must retry after login.
			if(TextUtils.isEmpty(LoginStorage.getInstance().getSid())){
				AliMemberHelper.getService().login(true);
				return;
			}

			ConsignRequestCenter.getConsignCondition(sellerLoginId, offerId, new NetDataListener() {
				@Override
				public void onDataArrive(NetResult netResult) {
					// A null result, null response or null entity ends the flow silently, and the
					// callback is never invoked.
					if(null!=netResult){
						ConsignConditionResponse response=(ConsignConditionResponse)netResult.getData();
						ConsignConditionEntity entity=response==null?null:response.getData();
						if(entity!=null){
							// Only the exact string "true" proceeds. Values such as "false" or
							// "TRUE" take the rejection path.
							if(entity.getIsSuccess().equals("true")){
								orderInner(offerId, flow, installmentInfo, skus, callback);
							}else{
								if(!TextUtils.isEmpty(entity.getResultMsg())){
									ToastUtil.show(AppUtil.getApplication(),entity.getResultMsg());
								}

								// The remark is treated as a navigation URI and opened through Nav
								// when present.
								if(entity.getResultObject()!=null&&!TextUtils.isEmpty(entity.getResultObject().getRemark())){
									Nav.from(null).to(Uri.parse(entity.getResultObject().getRemark()));
								}
							}
						}
					}
				}

				// Progress updates are ignored; only the final result matters.
				@Override
				public void onProgress(String s, int i, int i1) {

				}
			});
		}else{
			orderInner(offerId, flow, installmentInfo, skus, callback);
		}
	}


	public void addCart(Activity activity, boolean needCheckConsign, final String from,
						final String sellerUserId, final String offerId, final String cartType,
						final List<CommonSkuPlugin.SkuItem> skus, final TradeService.Callback cartCallback){
		if(needCheckConsign){

			if(TextUtils.isEmpty(LoginStorage.getInstance().getSid())){
				AliMemberHelper.getService().login(true);
				return;
			}
			ConsignRequestCenter.getConsignCondition(sellerUserId, offerId, new NetDataListener() {
				@Override
				public void onDataArrive(NetResult netResult) {
					if(null!=netResult){
						ConsignConditionResponse response=(ConsignConditionResponse)netResult.getData();
						ConsignConditionEntity entity=response==null?null:response.getData();
						if(entity!=null){
							if(entity.getIsSuccess().equals("true")){
								// Passes true as the consign flag because the check has just
								// succeeded.
								addCartInner(sellerUserId, offerId, cartType, true, skus, cartCallback);
							}else{
								if(!TextUtils.isEmpty(entity.getResultMsg())){
									ToastUtil.show(AppUtil.getApplication(),entity.getResultMsg());
								}

								if(entity.getResultObject()!=null&&!TextUtils.isEmpty(entity.getResultObject().getRemark())){
									Nav.from(null).to(Uri.parse(entity.getResultObject().getRemark()));
								}
							}
						}
					}
				}
				@Override
				public void onProgress(String s, int i, int i1) {
				}
			});
		}else{
			// cartType is passed on as addCartInner's from argument, which in turn goes to
			// CartBO.addCart.
			addCartInner(sellerUserId, offerId, cartType, false, skus, cartCallback);
		}
	}


	/**
	 * Long.parseLong throws NumberFormatException for a non-numeric offerId before OrderAction
	 * runs. OrderAction's fail codes, -1 for a cancelled login and -2 for a failed one, reach
	 * callback.fail unchanged.
	 */
	private void orderInner(final String offerId, final String flow,
							final CommonSkuPlugin.SkuCreditInstallmentInfo installmentInfo, List<CommonSkuPlugin.SkuItem> skuItems,
							final TradeService.Callback callback){
		OrderAction.instance().order(skuItems,Long.parseLong(offerId),flow,installmentInfo,new SessionBO.ResponseCallback<OrderAction>() {
			@Override
			public void onDone(OrderAction o) {
				if(callback!=null){
					callback.success();
				}
			}

			@Override
			public void onFail(OrderAction o, int i, String s) {
				if(callback!=null){
					callback.fail(i,s);
				}
			}
		});
	}

	/**
	 * Items with buyCount of zero or less are dropped. Items with a specId go in as SKU entries,
	 * and the rest as non-SKU quantities. For example, {A,2}, {"",1} and {B,0} produce
	 * addSkuBiz(A,2) and addNonBiz(1). An empty list still sends addCart with an empty builder.
	 */
	private void addCartInner(String sellerId,String offerId,
							  String from,boolean needCheckConsign,
							  List<CommonSkuPlugin.SkuItem> skuItems,final TradeService.Callback cartCallback){
		CartDataBuilder builder = new CartDataBuilder(sellerId, offerId);
		for (final CommonSkuPlugin.SkuItem item : skuItems) {
			if (item.buyCount > 0) {
				if (!TextUtils.isEmpty(item.specId))
					builder.addSkuBiz(item.specId, item.buyCount);
				else
					builder.addNonBiz(item.buyCount);
			}
		}
		new CartBO(true).addCart(builder,from,new SessionBO.ResponseCallback<CartBO>() {
			@Override
			public void onDone(CartBO DO) {
				if(cartCallback!=null){
					cartCallback.success();
				}
			}
			@Override
			public void onFail(CartBO DO, int errorCode, String msg) {
				if(cartCallback!=null){
					cartCallback.fail(errorCode,msg);
				}
			}
		});
	}

}
