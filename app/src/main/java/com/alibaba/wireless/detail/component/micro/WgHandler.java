/*
 * Checks whether the logged-in member may distribute an offer from a supplier and, if not, offers
 * to apply for that authorization. handle ensures a login first, then queryConsignRelation asks
 * the server for an existing relation. An existing relation ends in onSuccess; a missing one shows
 * a confirm dialog whose positive button calls createConsignRelation. A successful application
 * also opens a chat message to the supplier when the response carries the needed fields. Failures
 * reach the listener as code 1 for login, 2 for the query and 5 for the application, and every
 * listener call checks for a null listener first.
 */
package com.alibaba.wireless.detail.component.micro;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.netdata.DxConsignBO;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationResponseData;
import com.alibaba.wireless.detail.netdata.microsupply.BuildMicrosupplyRelationsResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import mtopsdk.mtop.domain.BaseOutDo;

public class WgHandler implements LoginListener {
	private static final String TAG = "DxHandler";

	/**
	 * These four fields are written by handle and read later by the dialog, network and login
	 * callbacks, so they always hold the values of the latest handle call.
	 */
	private Activity mActCtx;
    private String mOfferId;
	private String mUserId;
	private HandlerListener mListener;

	public void handle(Activity activity, String offerId, String userId, final HandlerListener listener) {
		this.mActCtx = activity;
        this.mOfferId = offerId;
		this.mUserId = userId;
        this.mListener = listener;

		String tbUserId = LoginStorage.getInstance().getUserId();
		if (TextUtils.isEmpty(tbUserId)) { // 未登录，先登录，登录成功后继续走逻辑
			// Registering before login lets success() continue with queryConsignRelation, while
			// failured and cancel report back to the listener.
			AliMemberHelper.getService().addLoginListener(this);
			AliMemberHelper.getService().login(true);
		} else {
			queryConsignRelation();
		}
	}

	private void queryConsignRelation() {
		// The id given to handle is sent as the supplier's member id, and the logged-in id as the
		// Taobao user id.
		String supplierMemberId = mUserId;
		String tbUserId = LoginStorage.getInstance().getUserId();
        new DxConsignBO().query(tbUserId, supplierMemberId, mOfferId, new V5RequestListener2<QueryConsignRelationResponseData>() {

            @Override
            public void onUIProgress(Object obj, String percent, int currentSize, int totalSize) {
            }

            // Overrides the raw-result step so the BaseOutDo envelope is unwrapped here before the
            // payload moves on.
            @Override
            public void onDataArrive(NetResult netResult) {
                QueryConsignRelationResponseData data = null;
                if (netResult != null) {
                    // A payload is unwrapped only when the API succeeded and returned data. If the
                    // API and the call succeeded but there is no payload, null is passed on. Any
                    // other result reports code 2 with the server's description and returns before
                    // refreshUI.
                    if (netResult.isApiSuccess() && netResult.getData() != null) {
                        BaseOutDo ori = (BaseOutDo) netResult.getData();
                        if (ori != null && ori.getData() != null) {
                            data = (QueryConsignRelationResponseData) ori.getData();
                        }
                    } else {
                        if (netResult.isApiSuccess() && netResult.isSuccess()) {
                            // refresh ui
                            data = null;
                        } else {
                            if(mListener != null){
                                mListener.onFaile(2, netResult.getErrDescription());
                            }
                            return;
                        }
                    }
                }
                // A null netResult also reaches this point, with data still null. The payload,
                // possibly null, is forwarded to onThreadDataArrive and refreshUI.
                onThreadDataArrive(null, data);
                refreshUI(null, data);
            }

            @Override
            public void onUINoData() {
                if (null != mListener) {
                    mListener.onFaile(2, null);
                }
            }

            @Override
            public void onUINoNet() {
                if (null != mListener) {
                    mListener.onFaile(2, null);
                }
            }

            @Override
            public void onUIDataArrive(Object obj, QueryConsignRelationResponseData data) {
                // A null payload, such as from a successful call with no data, is reported as
                // failure 2 rather than treated as a missing relation.
                if (null == data) {
                    if (null != mListener) {
                        mListener.onFaile(2, null);
                    }

                } else {
                    if (data.isHasDxRelation()) {
                        if (null != mListener) {
							mListener.onSuccess();
                        }
                    } else {
                        // No relation exists yet. The listener is not called here; the dialog's
                        // buttons decide between applying and onCancel.
                        showCreateConsignConfirm();
                    }
                }
            }
        });
	}

	private void showCreateConsignConfirm() {

        CustomDialog.showDialogWithTitle(mActCtx, "无法分销该商品",
                "供应商未授权，无法分销该商品，请先一键申请分销授权", "暂不申请", "申请分销",
		new CustomDialog.DialogCallback() {
			@Override
			public void onPositive() {
				super.onPositive();
				createConsignRelation();
			}

			@Override
			public void onNegative() {
				super.onNegative();
				if (null != mListener) {
					mListener.onCancel();
				}
			}
		}).setIcon(R.drawable.dialog_icon_warn);
	}

	private void createConsignRelation() {
		DxConsignBO httpService = new DxConsignBO();

        // The application request is keyed only by mOfferId; neither the supplier id nor the
        // logged-in id is sent.
        httpService.buildMicrosupplyRelations(mOfferId, new V5RequestListener2<BuildMicrosupplyRelationsResponseData>() {
            @Override
            public void onUIProgress(Object obj, String percent, int currentSize, int totalSize) {
            }

            // Same unwrapping as in queryConsignRelation, except that a rejected result reports
            // code 5 with the server's description.
            @Override
            public void onDataArrive(NetResult netResult) {
                BuildMicrosupplyRelationsResponseData data = null;
                if (netResult != null) {
                    if (netResult.isApiSuccess() && netResult.getData() != null) {
                        BaseOutDo ori = (BaseOutDo) netResult.getData();
                        if (ori != null && ori.getData() != null) {
                            data = (BuildMicrosupplyRelationsResponseData) ori.getData();
                        }
                    } else {
                        if (netResult.isApiSuccess() && netResult.isSuccess()) {
                            // refresh ui
                            data = null;
                        } else {
                            if (mListener != null) {
                                mListener.onFaile(5, netResult.getErrDescription());
                            }
                            return;
                        }
                    }
                }
                onThreadDataArrive(null, data);
                refreshUI(null, data);
            }

            @Override
            public void onUINoData() {
                if (null != mListener) {
                    mListener.onFaile(5, null);
                }
            }

            @Override
            public void onUINoNet() {
                if (null != mListener) {
                    mListener.onFaile(5, null);
                }
            }

            @Override
            public void onUIDataArrive(Object obj, BuildMicrosupplyRelationsResponseData data) {
                if (null == data) {
                    if (null != mListener) {
                        mListener.onFaile(5, null);
                    }
                } else {
                    if (data.isSuccess()) {
                        ToastUtil.showToast("申请权限已成功");
                        if (null != mListener) {
                            mListener.onSuccess();
                        }
                        // The listener has already been told of success, so an exception while
                        // opening the chat cannot change the reported result. The exception is
                        // printed only in debug builds.
                        try {
                            sendWWMessage(data);
                        } catch (Exception e) {
                            if (Global.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (null != mListener) {
                            // A payload that reports failure carries a fixed message, unlike the
                            // null-payload case, which passes null.
                            mListener.onFaile(5, "申请失败");
                        }
                    }
                }
            }
        });
	}

	private void sendWWMessage(BuildMicrosupplyRelationsResponseData data) throws Exception {
		// If any of the three fields is empty, no chat is opened and the listener hears nothing
		// more, since success was already reported.
		if (TextUtils.isEmpty(data.getSupplierLoginId()) ||
				TextUtils.isEmpty(data.getWangWangSite())
				|| TextUtils.isEmpty(data.getWwMessage())) {
			return;
		}
		String wwMessage = data.getWwMessage();
		String siteId = data.getWangWangSite();
		String clientId = data.getSupplierLoginId();
		// The three values are encoded before concatenation, so a message containing '&' or '='
		// stays inside its own query parameter.
		Nav.from(mActCtx).to(Uri.parse("http://chat.m.market.example/index.htm?businessID=sendMessage&message="
                + Uri.encode(wwMessage) + "&siteID=" + Uri.encode(siteId) + "&clientID=" + Uri.encode(clientId)));
	}

	@Override
	public void failured() {
		if (null != mListener) {
			mListener.onFaile(1, null);
		}
	}

	@Override
	public void success() {
		// Login finished through the listener registered in handle, and the flow resumes at the
		// same query handle runs directly when already logged in.
		queryConsignRelation();

	}

	@Override
	public void cancel() {
		if (null != mListener) {
			mListener.onCancel();
		}
	}

	@Override
	public boolean isOnlyCallback() {
		return true;
	}

	@Override
	public void weedout() {

	}
}
