/*
 * Runs the consign flow for one offer: a confirmation dialog, a login check, then a consign
 * request. The outcome reaches the DxHandler.HandlerListener as onSuccess, as onFaile with an ERR_
 * code, or as onCancel. A server reply can carry an alert model, shown either as a toast or as a
 * one- or two-button dialog. A button of type login switches accounts by logging out, logging in
 * again through the LoginListener callbacks and retrying consign. handle must be called first,
 * because every later step reads the activity, offer and listener it stores.
 */
package com.alibaba.wireless.v5.detail.component.consign;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.detail.netdata.DxConsignBO;
import com.alibaba.wireless.v5.detail.netdata.DxHandler;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponseData;
import com.alibaba.wireless.detail.model.AlertModel.AlertButtonModel;
import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.DxInfoModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.List;

public class ConsignHandler implements LoginListener {

	/**
	 * Error codes passed to onFaile: no network, no data, an unknown or unsuccessful reply, and
	 * login failure.
	 */
	public static final int ERR_NO_NET = 1;
	public static final int ERR_NO_DATA = 2;
	public static final int ERR_UNKNOWN = 3;
	public static final int ERR_LOGIN_FAIL = 4;
	
	private static final String TAG = ConsignHandler.class.getSimpleName();
	
	private Activity mContext;
	private OfferModel mOffer;
	private DxHandler.HandlerListener mListener;
	/**
	 * Set only by changeTaoMemberInternal, so that weedout starts a new login only after the
	 * logout that method triggered. weedout clears it, so this happens once.
	 */
	private boolean mNeedCall = false;
	
	public void handle(Activity context, OfferModel offer, DxHandler.HandlerListener listener) {
		this.mContext = context;
		this.mOffer = offer;
		this.mListener = listener;
		showConfirm();
	}
	
	private void showConfirm() {
		String title = "\u6e29\u99a8\u63d0\u793a";
		String confirm = "\u786e\u8ba4";

        String msg = "\u60a8\u786e\u8ba4\u4ee3\u9500\u8be5\u4ea7\u54c1\uff1f";
        String cancel = "\u4e0d\uff0c\u518d\u770b\u770b";
		// Confirming starts consign; declining reports onCancel and sends no request.
		CustomDialog.showDialogWithTitle(mContext, title, msg, cancel, confirm, new CustomDialog.DialogCallback() {
			@Override
			public void onPositive() {
				super.onPositive();
				consign();
			}
			
			@Override
			public void onNegative() {
				super.onNegative();
				mListener.onCancel();
			}
		});
	}
	
	private void consign() {
		final OfferModel offer = mOffer;
		// An empty user id means no one is logged in, so a login is started instead of a request.
		String guestIdStr = LoginStorage.getInstance().getUserId();
			if(TextUtils.isEmpty(guestIdStr)) {
				AliMemberHelper.getService().login(true);
			} else {
				// Both ids stay 0 if parsing fails, and the check below rejects that. For example,
				// a seller id of "abc" leaves sellerId at 0, and only an error is logged.
				long userId = 0;
				long sellerId = 0;
				try {
					userId = Long.valueOf(guestIdStr);
					sellerId = Long.valueOf(offer.getUserId());
				} catch(NumberFormatException e) {
					e.printStackTrace();
				}
				if(userId > 0 && sellerId > 0) {
					transferToTaobao(offer.getOfferId() + "", userId, sellerId);
				} else {
					Log.e(TAG, "Error : dx consign userid or sellerid is invalide");
				}
			}
	}
	
	private void transferToTaobao(String offerId, long userId, long sellerId) {
		DxConsignBO bo = new DxConsignBO();
		// The no-data, no-network and data-arrive callbacks each end in exactly one listener call.
		bo.consign(offerId, userId, sellerId, new V5RequestListener2<TransferToTaobaoResponseData>() {
			@Override
			public void onUINoData() {
				Log.e(TAG, "transferToTaobao onUINoData");
				showToast("\u4f20\u6dd8\u5b9d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				mListener.onFaile(ERR_NO_DATA, "\u4f20\u6dd8\u5b9d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			}
			
			@Override
			public void onUINoNet() {
				Log.e(TAG, "transferToTaobao onUINoNet");
				showToast("\u4f20\u6dd8\u5b9d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				mListener.onFaile(ERR_NO_NET, "\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
			}
			
			@Override
			public void onUIDataArrive(Object apiContext,
                                       TransferToTaobaoResponseData res) {
				// A missing reply or a missing result model counts as an ERR_UNKNOWN failure.
				if(res == null  || res.getResultModel() == null) {
					showToast("\u4f20\u6dd8\u5b9d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
					mListener.onFaile(ERR_UNKNOWN, "\u4f20\u6dd8\u5b9d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
					return;
				}
				
				if(!res.isConsignSuccess()) {
					Log.e(TAG, "transferToTaobao onUIDataArrive get null response data");
					//show Toast 
					if (res.getAlertModel() != null) {
						showMessage(res.getAlertModel());
					} else {
						String msg = null;
						if(res.getResultModel() != null) {
							msg = res.getResultModel().getErrorMsg();
						}
						if(TextUtils.isEmpty(msg)) {
							msg = "\u4f20\u6dd8\u5b9d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";
						}
						showToast(msg);
					}
					mListener.onFaile(ERR_UNKNOWN, null);
				} else {
					DxInfoModel model = mOffer.getDxInfoModel();
					// When a coupon URL exists, the alert is skipped, because the ConsignComponent
					// listener shows its own toast and opens that URL.
					if(model == null || TextUtils.isEmpty(model.getApplyCouponUrl())) {
						showMessage(res.getAlertModel());
					} 
					mListener.onSuccess();
				}
			}
			
			@Override
			public void onUIProgress(Object apiContext, String type, int progress,
                                     int max) {
			}
		});
	}
	
	private void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.showToast(msg);
		}
	}
	
	private void showMessage(AlertModel alertModel) {
		if (alertModel != null) {
			if ("toast".equals(alertModel.getType())) {
				showToast(alertModel.getContent());
			} else if ("alert".equals(alertModel.getType())) {
				showDialog(alertModel.getContent(), alertModel.getButtonList());
			}
		}
	}
	
	private void showDialog(String msg, List<AlertButtonModel> list) {
		// A dialog needs a message and one or two buttons; any other button count shows nothing.
		if(TextUtils.isEmpty(msg) || list == null || list.size() == 0) {
			return;
		}
		if(list.size() == 1) {
			final AlertButtonModel button = list.get(0);
			CustomDialog.showSingleButtonDialogWithTitle(mContext, "\u6e29\u99a8\u63d0\u793a", msg, button.getName(), new CustomDialog.DialogCallback() {
				@Override
				public void onPositive() {
					super.onPositive();
					handleDialogButtonClick(button);
				}
				
				@Override
				public void onNegative() {
					super.onNegative();
				}
			});
		} else if(list.size() == 2){
			// With two buttons, the second is the positive action and the first is the negative
			// one.
			final AlertButtonModel positive = list.get(1);
			final AlertButtonModel negative = list.get(0);
			CustomDialog.showDialog(mContext, msg, negative.getName(),positive.getName(), new CustomDialog.DialogCallback() {
				@Override
				public void onPositive() {
					super.onPositive();
					handleDialogButtonClick(positive);
				}
				
				@Override
				public void onNegative() {
					super.onNegative();
					handleDialogButtonClick(negative);
				}
			});
		}
	}
	
	private void handleDialogButtonClick(AlertButtonModel button) {
		// A close button, or any unrecognised type, does nothing beyond the dialog's own
		// dismissal.
		if("close".equals(button.getType())) {
			
		} else if("login".equals(button.getType())) {
			changeTaoMemberInternal();
		} else if("linkUrl".equals(button.getType())) {
			// An empty linkUrl is ignored; otherwise the URL is opened through Nav.
			if(!TextUtils.isEmpty(button.getUrl())) {
				Nav.from(null).to(Uri.parse(button.getUrl()));
			}
		}
	}
	
	// Logs out first; weedout() then starts a fresh login for another account.
	private void changeTaoMemberInternal() {
		AliMemberHelper.getService().addLoginListener(this);
		mNeedCall = true;
		AliMemberHelper.getService().logout();
	}
	
	/**
	 * Login callbacks: failure reports ERR_LOGIN_FAIL, success retries consign with the new
	 * account, and cancel reports onCancel.
	 */
	@Override
	public void failured() {
		mListener.onFaile(ERR_LOGIN_FAIL, null);
	}

	@Override
	public void success() {
		consign();
	}

	@Override
	public void cancel() {
		mListener.onCancel();
	}

	@Override
	public boolean isOnlyCallback() {
		return true;
	}

	@Override
	public void weedout() {
		if(mNeedCall) {
			mNeedCall = false;
			AliMemberHelper.getService().login(true);
		}
	}
}
