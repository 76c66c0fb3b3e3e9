/*
 * Runs the consign (代销) action for a detail-page offer. handle saves the request and shows a
 * confirm dialog; confirming sends the transfer request under the logged-in user id. The outcome
 * reaches the HandlerListener with one of the ERR_ codes. Server alerts go through the inherited
 * handleResponse, and an alert button of type "login" logs the member out so that weedout can
 * start a fresh login. A later successful login re-runs consign, so the request is retried under
 * the new account.
 */
package com.alibaba.wireless.detail.component.consign;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.detail.component.CommonResponseHandle;
import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.detail.netdata.DxConsignBO;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponseData;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.dialog.CustomDialog;

/**
 * 详情页代销动作处理类
 */
public class ConsignHandler extends CommonResponseHandle implements LoginListener{
	private static final String TAG = "ConsignHandler";

	// 无网络
	public static final int ERR_NO_NET = 1;
	// 无数据
	public static final int ERR_NO_DATA = 2;
	// 未知错误
	public static final int ERR_UNKNOWN = 3;
	// 登录失败
	public static final int ERR_LOGIN_FAIL = 4;

	/**
	 * Set only by changeTaoMemberInternal, so weedout starts a login only after this handler's own
	 * logout. weedout clears it first, so a repeated weedout does not log in twice.
	 */
	private boolean mNeedCall;

	protected HandlerListener mListener;
    private String mOfferId;
	private String mUserId;
	/**
	 * When true, the alert model of a successful response is also shown through handleResponse.
	 * Failed responses show their alert model whatever this is.
	 */
	private boolean mHandleResult;

	public ConsignHandler() {
        mNeedCall = false;
	}

	/**
	 * 处理代销
	 * 
	 * @param activity
	 * @param fromOfferId
	 * @param fromUserId
	 * @param handleResult
	 * @param listener
	 *            回调
	 */
	public void handle(Activity activity, String fromOfferId, String fromUserId, boolean handleResult, final HandlerListener listener) {
		this.mContext = activity;
        this.mListener = listener;
        this.mOfferId = fromOfferId;
		this.mUserId = fromUserId;
		this.mHandleResult = handleResult;
		// All request state is stored before the dialog opens, because the dialog, network and
		// login callbacks read these fields later.
		showConfirm();
	}

	/**
	 * 显示确认对话框
	 */
	private void showConfirm() {
		CustomDialog.showDialogWithTitle(mContext, "确认代销该产品？", "", "取消", "确认代销", new CustomDialog.DialogCallback() {
			public void onPositive() {
				super.onPositive();
				consign();
			}

			public void onNegative() {
				super.onNegative();
                mListener.onCancel();
			}
		});
	}

	/**
	 * 执行代销请求
	 */
	protected void consign() {
		// The request needs a logged-in user id. Without one, only the login is started and
		// nothing is sent; success() later calls consign again.
		String userId = LoginStorage.getInstance().getUserId();
		if (TextUtils.isEmpty(userId)) {
			AliMemberHelper.getService().login(true);
		} else {
            // The logged-in id goes in as loginUserId, and mUserId, the id given to handle, as the
            // third argument.
            transferToTaobao(mOfferId, userId, mUserId);
		}
	}

	private void transferToTaobao(String offerId, String loginUserId, String userId) {
		DxConsignBO httpService = new DxConsignBO();
		httpService.consign(offerId, loginUserId, userId, new V5RequestListener2<TransferToTaobaoResponseData>() {

			@Override
			public void onUINoData() {
				Log.e(TAG, "transferToTaobao onUINoData");
                String defaultMsg = "传淘宝失败，请稍后再试";
                showToast(defaultMsg);
                mListener.onFaile(ERR_NO_DATA, defaultMsg);
			}

			@Override
			public void onUINoNet() {
				Log.e(TAG, "transferToTaobao onUINoNet");
                String defaultMsg = "传淘宝失败，请稍后再试";
                showToast(defaultMsg);
                // The toast shows the generic text while the listener gets a network-specific
                // message.
                mListener.onFaile(ERR_NO_NET, "网络不给力，请稍后再试");
			}

			@Override
			public void onUIDataArrive(Object obj, TransferToTaobaoResponseData data) {
				String defaultMsg = "传淘宝失败，请稍后再试";
				if (null != data && data.getResultModel() != null) {
					if (!data.isConsignSuccess()) {
						Log.e(TAG, "transferToTaobao onUIDataArrive get null response data");
                        boolean needShowDefaultMsg = false;
						// A failed consign prefers the server's alert model. Only without one is a
						// toast shown, using the result model's error message when non-empty and
						// the default text otherwise. Either way the listener gets ERR_UNKNOWN
						// with a null message.
						if(data.getAlertModel() != null){
                            handleResponse(mContext, data.getAlertModel());
                        } else{
                            needShowDefaultMsg = true;
                        }
						if(needShowDefaultMsg){
							String errorMsg = null;
							if(data.getResultModel() != null){
								errorMsg = data.getResultModel().getErrorMsg();
							}
							if(!TextUtils.isEmpty(errorMsg)){
								defaultMsg = errorMsg;
							}else{
								defaultMsg = "传淘宝失败，请稍后再试";
							}
							showToast(defaultMsg);
						}
                        mListener.onFaile(ERR_UNKNOWN, null);
					} else {
						if (mHandleResult) {
							handleResponse(mContext, data.getAlertModel());
						}
                        mListener.onSuccess();
					}
				} else {
                    // A missing response or result model counts as failure; the default text is
                    // both shown and passed to the listener.
                    showToast(defaultMsg);
                    mListener.onFaile(ERR_UNKNOWN, defaultMsg);
				}

			}

			@Override
			public void onUIProgress(Object obj, String percent, int currentSize, int totalSize) {
			}
		});
	}

	@Override
	public void handleDialogButtonClick(AlertModel.AlertButtonModel buttonModel) {
		// Only the "login" button type is intercepted; every other button keeps the base-class
		// handling.
		if ("login".equals(buttonModel.getType())) {
			changeTaoMemberInternal();
		} else {
			super.handleDialogButtonClick(buttonModel);
		}
	}

	private void changeTaoMemberInternal() {
		// The listener is added and the flag set before logout, so any callback caused by the
		// logout already finds mNeedCall true.
		AliMemberHelper.getService().addLoginListener(this);
		mNeedCall = true;
		AliMemberHelper.getService().logout();
	}

	@Override
	public boolean isOnlyCallback() {
		return true;
	}

	@Override
	public void weedout() {
		if (mNeedCall) {
			mNeedCall = false;
			AliMemberHelper.getService().login(true);
		}
	}

	@Override
	public void failured() {
        mListener.onFaile(ERR_LOGIN_FAIL, null);
	}

	@Override
	public void success() {
		// Runs after a login reported to this listener and repeats the check in consign, which now
		// finds a user id and sends the request.
		consign();
	}

	@Override
	public void cancel() {
        mListener.onCancel();
	}

}
