/*
 * Runs the dx flow for one offer. If no user is logged in, it starts a login and resumes in
 * success(); otherwise it queries whether the user already has a dx relation with the offer's
 * seller. With no relation it asks in a dialog whether to apply, and on confirm creates the
 * relation only for a Tao seller. Every step reads the activity, offer and listener stored by
 * handle, and the dialog reads the query result stored in mResponseData, so handle must run first
 * and a new handle call replaces that state. Outcomes reach HandlerListener as onSuccess,
 * onCancel, or onFaile with one of the ERROR_ codes and an optional message.
 */
package com.alibaba.wireless.v5.detail.netdata;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.detail.netdata.dx.CreateConsignRelationResponseData;
import com.alibaba.wireless.v5.detail.netdata.dx.QueryConsignRelationResponseData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.widget.dialog.CustomDialog;

/**
 * 一件代发业务
 * 先检测分销关系，如果没有，则去申请代发
 *
 */
public class DxHandler implements LoginListener {

    private static final String TAG = DxHandler.class.getSimpleName();

    /**
     * Positive codes passed as the first onFaile argument.
     */
    public static final int ERROR_LOGIN_FAILE = 1;
    public static final int ERROR_QUERY_RELATION_FAILE = 2;
    public static final int ERROR_UNKNOWN = 3;
    public static final int ERROR_NEED_APLY_CONSIGN = 4;
    public static final int ERROR_CREATE_CONSIGN_FAILE = 5;

    private Activity mActCtx;
    private OfferModel mOfferModel;
    private HandlerListener mListener;
    /**
     * Set only when the query returns data; the dialog's confirm branch reads it.
     */
    private QueryConsignRelationResponseData mResponseData;

    /**
     * Fields are stored before the login check because the login path resumes later through
     * success(), which reads them.
     */
    public void handle(Activity act, OfferModel offerModel, HandlerListener listener) {

        mActCtx = act;
        mOfferModel = offerModel;
        mListener = listener;

        String guestId = LoginStorage.getInstance().getUserId();
        // An empty user id is treated as not logged in; this object registers as a login listener
        // before the login starts.
        if (TextUtils.isEmpty(guestId)) {
            AliMemberHelper.getService().addLoginListener(this);
            AliMemberHelper.getService().login(true);
        }else {
            queryConsignRelation();
        }
    }

    private void queryConsignRelation(){
        String hostIdStr = mOfferModel.getUserId();
        String guestIdStr = LoginStorage.getInstance().getUserId();
        // Both ids default to 0, and a parse failure (a null string throws NumberFormatException
        // as well) leaves at least one of them 0. For example, host "123" and guest "abc" give
        // hostId 123 and guestId 0, which leads to ERROR_UNKNOWN.
        long hostId = 0, guestId = 0;
        try {
            hostId = Long.valueOf(hostIdStr);
            guestId = Long.valueOf(guestIdStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (hostId > 0 && guestId > 0){
        DxConsignBO consignBO = new DxConsignBO();
        // The guest id goes in as userId and the host id as sellerUserId; the offer id is turned
        // into a string by concatenation.
        consignBO.query(guestId, hostId, "" + mOfferModel.getOfferId(),new V5RequestListener2<QueryConsignRelationResponseData>() {
            @Override
            public void onUINoData() {
                if (mListener != null){
                    mListener.onFaile(ERROR_QUERY_RELATION_FAILE, null);
                }
            }

            @Override
            public void onUINoNet() {
                if (mListener != null){
                    mListener.onFaile(ERROR_QUERY_RELATION_FAILE, null);
                }
            }

            @Override
            public void onUIDataArrive(Object apicontext, QueryConsignRelationResponseData res) {
                if (res == null){
                    if (mListener != null){
                        mListener.onFaile(ERROR_QUERY_RELATION_FAILE, null);
                    }
                }else {
                    mResponseData = res;
                    // An existing relation finishes the flow at once; otherwise the listener hears
                    // nothing until the user answers the dialog.
                    if (res.isHasDxRelation()){
                        if (mListener != null){
                            mListener.onSuccess();
                        }
                    }else {
                        showCreateConsignConfirm();

                    }
                }

            }

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }
        });
        }else {
            Log.e(TAG, "Error : Create dx consign relation hostId or guestId is zero");
            if (mListener != null){
                mListener.onFaile(ERROR_UNKNOWN, null);
            }
        }
    }
    private void showCreateConsignConfirm(){
        String title = "温馨提示";
        String content = "抱歉，供应商未授权，无法分销该产品，是否要向供应商申请分销权限？";
        String confirm = "确定";
        String cancel = "取消";

        // Cancel text is passed before confirm text; the negative button reports onCancel to the
        // listener.
        CustomDialog.showDialogWithTitle(mActCtx, title, content, cancel, confirm, new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();

                // Only a Tao seller leads to creating the relation; any other seller ends with
                // ERROR_NEED_APLY_CONSIGN so the caller can handle the application.
                if (mResponseData.isTaoSeller()){
                    createConsignRelation();
                }else {
                    if (mListener != null){
                        mListener.onFaile(ERROR_NEED_APLY_CONSIGN, null);
                    }
                }

            }

            @Override
            public void onNegative() {
                super.onNegative();

                if (mListener != null){
                    mListener.onCancel();
                }
            }
        });
    }

    private void createConsignRelation(){

        // Ids are parsed again here rather than kept from the query step, with the same zero
        // checks.
        String hostIdStr = mOfferModel.getUserId();
        String guestIdStr = LoginStorage.getInstance().getUserId();
        long hostId = 0, guestId = 0;
        try {
            hostId = Long.valueOf(hostIdStr);
            guestId = Long.valueOf(guestIdStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (hostId > 0 && guestId > 0){
            DxConsignBO consignBO = new DxConsignBO();
            consignBO.create(hostId, guestId, new V5RequestListener2<CreateConsignRelationResponseData>() {
                @Override
                public void onUINoData() {
                    if (mListener != null){
                        mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, null);
                    }
                }

                @Override
                public void onUINoNet() {
                    if (mListener != null){
                        mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, null);
                    }
                }

                @Override
                public void onUIDataArrive(Object apicontext, CreateConsignRelationResponseData res) {
                    if (res == null){
                        if (mListener != null){
                            mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, null);
                        }
                    }else {
                        int resCode = res.getResultCode();
                        // Result code 100 is the only success: a toast is shown and the flow
                        // finishes with onSuccess.
                        if (res.getResultCode() == 100){
                            ToastUtil.showToast("申请权限已成功");
                            if (mListener != null){
                                mListener.onSuccess();
                            }
                        }else {
                            if (mListener != null){
                                String msg = null;
                                // Maps the result code to a message: 102 means the seller has no
                                // consign offer, 103 through 109 mean the user does not meet the
                                // seller's terms, and any other code gets a generic busy message
                                // (for example, 105 gives the terms message and 101 the busy one).
                                switch (resCode){
                                    case 102:
                                        msg = "供应商未发布代销招商信息，请联系供应商";
                                        break;
                                    case 103:
                                    case 104:
                                    case 105:
                                    case 106:
                                    case 107:
                                    case 108:
                                    case 109:
                                        msg = "抱歉，您不符合供应商的招商要求";
                                        break;
                                    default:
                                        msg = "系统繁忙，请稍后再试";
                                        break;

                                }

                                // The code is always ERROR_CREATE_CONSIGN_FAILE; only the message
                                // tells the cases apart.
                                mListener.onFaile(ERROR_CREATE_CONSIGN_FAILE, msg);
                            }
                        }
                    }

                }

                @Override
                public void onUIProgress(Object apicontext, String desc, int size, int total) {

                }
            });
        }else {
            Log.e(TAG, "Error : Create dx consign relation hostId or guestId is zero");
            if (mListener != null){
                mListener.onFaile(ERROR_UNKNOWN, null);
            }
        }
    }

    /**
     * A failed login ends the flow with ERROR_LOGIN_FAILE.
     */
    @Override
    public void failured() {
        if (mListener != null){
            mListener.onFaile(ERROR_LOGIN_FAILE, null);
        }
    }

    @Override
    public void weedout() {

    }

    @Override
    public boolean isOnlyCallback() {
        return true;
    }

    /**
     * After a successful login the flow resumes at the relation query, using the fields stored by
     * handle.
     */
    @Override
    public void success() {
        queryConsignRelation();
    }

    /**
     * A cancelled login is reported the same way as cancelling the dialog.
     */
    @Override
    public void cancel() {
        if (mListener != null){
            mListener.onCancel();
        }
    }


    public interface  HandlerListener {

        void onCancel();

        void onSuccess();

        void onFaile(int code, String msg);
    }
}
