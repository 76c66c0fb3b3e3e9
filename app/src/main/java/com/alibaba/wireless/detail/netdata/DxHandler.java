/*
 * Checks whether the logged-in buyer has a distribution relation with a seller for an offer, and
 * reports the outcome through a HandlerListener. handle() stores the activity, offer, seller and
 * listener in fields, then either starts a login that resumes in success() or queries the relation
 * directly. When no relation exists, a confirmation dialog appears; its positive button creates
 * the relation only when isTaoSeller() is true on the stored query response. Every other path ends
 * in onFaile with one of the ERROR_ codes, or in onCancel. Each handle() call overwrites the
 * fields, so one instance serves one flow at a time.
 */
package com.alibaba.wireless.detail.netdata;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.dx.CreateConsignRelationResponseData;
import com.alibaba.wireless.detail.netdata.dx.QueryConsignRelationResponseData;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import mtopsdk.mtop.domain.BaseOutDo;

public class DxHandler implements LoginListener {

    /**
     * Codes passed to HandlerListener.onFaile to say which step ended the flow; a non-null message
     * is passed only when the create call returns a result code other than 100.
     */
    public static final int ERROR_LOGIN_FAILE = 1;
    public static final int ERROR_QUERY_RELATION_FAILE = 2;
    public static final int ERROR_UNKNOWN = 3;
    public static final int ERROR_NEED_APLY_CONSIGN = 4;
    public static final int ERROR_CREATE_CONSIGN_FAILE = 5;
    private final static String TAG = "DxHandler";

    private Activity mActCtx;
    private String mOfferId;
    private String mUserId;
    private HandlerListener mListener;
    /**
     * Kept from the last query that returned data, so the dialog's positive button can read
     * isTaoSeller(); it is set before the dialog is shown, so it is non-null when that button
     * runs.
     */
    private QueryConsignRelationResponseData mResponseData;

    public DxHandler() {
        super();
    }

    public void handle(Activity actCtx, String offerId, String sellerUserId, HandlerListener listener) {
        mActCtx = actCtx;
        mOfferId = offerId;
        mUserId = sellerUserId;
        mListener = listener;

        // An empty stored user id means no one is logged in, so this instance registers itself and
        // the flow continues in success(), failured() or cancel().
        if (TextUtils.isEmpty(LoginStorage.getInstance().getUserId())) {
            // 未登录 先进行登录
            AliMemberHelper.getService().addLoginListener(this);
            AliMemberHelper.getService().login(true);
        } else {
            queryConsignRelation();
        }
    }

    private void queryConsignRelation() {
        String sellerUserId = mUserId;
        String buyerUserId = LoginStorage.getInstance().getUserId();
        // The buyer id is read from storage when the query runs, so after a login started by
        // handle() it is the newly logged-in account.
        new DxConsignBO().query(buyerUserId, sellerUserId, mOfferId, new V5RequestListener2<QueryConsignRelationResponseData>() {
            @Override
            public void onUIDataArrive(Object tag, QueryConsignRelationResponseData data) {
                // Null data, no data and no network all end the same way:
                // ERROR_QUERY_RELATION_FAILE with no message.
                if(data == null) {
                    if(mListener != null) {
                        mListener.onFaile(ERROR_QUERY_RELATION_FAILE, null);
                    }
                    return;
                }

                mResponseData = data;

                if (data.isHasDxRelation()) {
                    // 有分销关系
                    if(mListener != null) {
                        mListener.onSuccess();
                    }
                } else {
                    // 没有分销关系 提示申请
                    showCreateConsignConfirm();
                }
            }

            @Override
            public void onUINoData() {
                if(mListener != null) {
                    mListener.onFaile(ERROR_QUERY_RELATION_FAILE, null);
                }
            }

            @Override
            public void onUINoNet() {
                if(mListener != null) {
                    mListener.onFaile(ERROR_QUERY_RELATION_FAILE, null);
                }
            }

            @Override
            public void onUIProgress(Object tag, String info, int progress, int max) {

            }
        });
    }

    /**
     * Choosing the negative button cancels the flow, and choosing the positive button either
     * creates the relation or hands the application back to the caller.
     */
    private void showCreateConsignConfirm() {
        CustomDialog.showDialogWithTitle(mActCtx, "无法分销该商品", "供应商未授权，无法分销该商品，请先一键申请分销授权", "暂不申请", "申请分销", new CustomDialog.DialogCallback() {

            @Override
            public void onPositive() {
                super.onPositive();
                // The relation is created here only when isTaoSeller() is true; otherwise the
                // caller receives ERROR_NEED_APLY_CONSIGN and must arrange the application itself.
                if (mResponseData.isTaoSeller()) {
                    // 淘宝的
                    createConsignRelation();
                } else {
                    if(mListener != null) {
                        mListener.onFaile(ERROR_NEED_APLY_CONSIGN, null);
                    }
                }
            }

            @Override
            public void onNegative() {
                super.onNegative();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        }).setIcon(R.drawable.dialog_icon_warn);
    }

    private void createConsignRelation() {
        String sellerUserId = mUserId;
        String buyerUserId = LoginStorage.getInstance().getUserId();
        // The seller id is passed first and the buyer id second, the reverse of the order used by
        // query(), and no offer id is sent.
        new DxConsignBO().create(sellerUserId, buyerUserId, new V5RequestListener2<CreateConsignRelationResponseData>() {
            @Override
            public void onUIDataArrive(Object tag, CreateConsignRelationResponseData data) {
                if(data == null) {
                    if(mListener != null) {
                        mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, null);
                    }
                    return;
                }

                if(data.getResultCode() != 100) {

                }

                // Result code 100 counts as success: a toast confirms it and onSuccess follows.
                // Any other code fails with the server's message, or with a fixed fallback text
                // when that message is empty.
                if (data.getResultCode() == 100) {
                    ToastUtil.showToast("申请权限已成功");
                    if( mListener != null ) {
                        mListener.onSuccess();
                    }
                } else {
                    if (mListener != null) {
                        String message = TextUtils.isEmpty(data.getResultMsg()) ? "申请失败" : data.getResultMsg();
                        mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, message);
                    }
                }
            }

            @Override
            public void onDataArrive(NetResult response) {
                CreateConsignRelationResponseData data = null;
                if( response != null && response.getData() != null) {
                    BaseOutDo outDo = (BaseOutDo) response.getData();
                    if( outDo != null && outDo.getData() != null ) {
                        data  = (CreateConsignRelationResponseData)outDo.getData();
                    }
                }
                onThreadDataArrive(null,data);
                refreshUI(null,data);
            }

            @Override
            public void onUINoData() {
                if(mListener != null) {
                    mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, null);
                }
            }

            @Override
            public void onUINoNet() {
                if(mListener != null) {
                    mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, null);
                }
            }

            @Override
            public void onUIProgress(Object tag, String info, int progress, int max) {

            }
        });
    }

    /**
     * Login failed, so the flow ends with ERROR_LOGIN_FAILE.
     */
    @Override
    public void failured() {
        if (mListener != null) {
            mListener.onFaile(ERROR_LOGIN_FAILE, null);
        }
    }

    /**
     * Login succeeded, so the flow resumes with the query, reading the new user id from storage.
     */
    @Override
    public void success() {
        queryConsignRelation();
    }

    /**
     * A cancelled login is reported the same way as declining the dialog.
     */
    @Override
    public void cancel() {
        if (mListener != null) {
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
