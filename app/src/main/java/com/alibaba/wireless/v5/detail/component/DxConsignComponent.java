/*
 * Shows a button that, after the user confirms, asks the server through DxConsignBO to list the
 * current offer on Taobao under the logged-in user. With no logged-in user it starts login and
 * sends nothing. The result decides what follows: a coupon page in a floating web view, a toast,
 * or a server-described dialog whose buttons can close, switch account or open a link. An account
 * switch registers this component as a login listener and sets mNeedCall before logging out, so
 * weedout can start a fresh login. onDestroy removes the listener again.
 */
package com.alibaba.wireless.v5.detail.component;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.detail.WebFloatViewManager;
import com.alibaba.wireless.v5.detail.component.componentdata.DxConsignComponentData;
import com.alibaba.wireless.v5.detail.netdata.DxConsignBO;
import com.alibaba.wireless.v5.detail.netdata.dx.QueryConsignRelationResponseData;
import com.alibaba.wireless.detail.netdata.dx.TransferToTaobaoResponseData;
import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.DxInfoModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.List;

public class DxConsignComponent extends BaseButtonComponent<DxConsignComponentData> implements LoginListener {

    private static final String TAG = DxConsignComponent.class.getSimpleName();

    /**
     * Set only by changeTaoMemberInternal and cleared by weedout, so a logout this class did not
     * start does not open the login screen.
     */
    private boolean mNeedCall = false;
    /**
     * One request object is reused for every consign and query call this component makes.
     */
    private DxConsignBO mConsignBO = new DxConsignBO();

    public DxConsignComponent(Context context) {
        super(context);
    }

    @Override
    protected void onButtonClick() {
        super.onButtonClick();
        String title = "温馨提示";
        String content = "您确认代销该产品？";
        String confirm = "确认";
        String cancel = "不，再看看";
        // The cancel label is passed before the confirm label; only the positive (confirm) button
        // goes on to consign().
        CustomDialog.showDialogWithTitle((Activity) mContext, title, content, cancel, confirm, new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                consign();
            }

            @Override
            public void onNegative() {
                super.onNegative();
            }
        });

    }

    /**
     * Checks login, parses the buyer and seller IDs, and sends the transfer only when both are
     * positive.
     */
    private void consign() {
        UTLog.pageButtonClickExt("bar_totaobao", "offerId=" + mData.getOfferModel().getOfferId());
        String guestIdStr = LoginStorage.getInstance().getUserId();

        // An empty user ID means nobody is logged in, so only login is started. This method does
        // not send the transfer after login completes.
        if (TextUtils.isEmpty(guestIdStr)) {
            AliMemberHelper.getService().login(true);

        } else {
            OfferModel offer = mData.getOfferModel();
            long userId = 0;
            long sellerId = 0;
            // If either parse fails, that ID stays 0 and the check below rejects it. For example,
            // a seller ID of "abc" leaves sellerId at 0, so an error is logged and no request is
            // sent.
            try {
                userId = Long.valueOf(guestIdStr);
                sellerId = Long.valueOf(offer.getUserId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (userId > 0 && sellerId > 0) {
                // The numeric offer ID is turned into a String by concatenation before it goes to
                // the request.
                transferToTaobao(offer.getOfferId() + "", userId, sellerId);
            } else {
                Log.e(TAG, "Error : dx consign userid or sellerid is invalide");
            }
        }
    }

    private void transferToTaobao(String offerId, long userId, long sellerId) {
        // Running out of data and having no network both end in the same generic failure toast, so
        // the user cannot tell them apart.
        mConsignBO.consign(offerId, userId, sellerId, new V5RequestListener2<TransferToTaobaoResponseData>() {

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {

            }

            @Override
            public void onUINoData() {
                Log.e(TAG, "transferToTaobao onUINoData");
                String message = "传淘宝失败，请稍后再试";
                showToast(message);
            }

            @Override
            public void onUINoNet() {
                Log.e(TAG, "transferToTaobao onUINoNet");
                String message = "传淘宝失败，请稍后再试";
                showToast(message);
            }

            @Override
            public void onUIDataArrive(Object apicontext, TransferToTaobaoResponseData res) {
                // A null response, or one without a result model, gets only the generic failure
                // toast in the final else branch.
                if (res != null && res.getResultModel() != null) {
                    // On failure a server alert model takes priority. Without one, the result's
                    // error message is used, and if that is empty the generic failure text is
                    // shown.
                    if (!res.isConsignSuccess()) {
                        Log.e(TAG, "transferToTaobao onUIDataArrive get null response data");
                        if (res.getAlertModel() != null) {
                            showMessage(res.getAlertModel());
                        } else {
                            String message = null;
                            if (res.getResultModel() != null) {
                                message = res.getResultModel().getErrorMsg();
                            }
                            if (TextUtils.isEmpty(message)) {
                                message = "传淘宝失败，请稍后再试";
                            }
                            showToast(message);
                        }
                    } else {
                        // On success the coupon URL decides the outcome. If there is one, a
                        // success toast appears and the URL opens in a floating web view anchored
                        // to mRoot. If not, the server alert is shown, and nothing appears when
                        // that alert is null.
                        DxInfoModel model = mData.getOfferModel().getDxInfoModel();
                        if (model !=null && !TextUtils.isEmpty(model.getApplyCouponUrl())) {
                            showToast("传淘宝成功");
                            WebFloatViewManager manager = new WebFloatViewManager((Activity) mContext);
                            manager.show(mRoot, model.getApplyCouponUrl());
                            UTLog.pageButtonClick("coupon_dx");
                        } else {
                            showMessage(res.getAlertModel());
                        }
                    }
                } else {
                    showToast( "传淘宝失败，请稍后再试");
                }
            }
        });
    }

    /**
     * Asks the server whether the user is a Taobao seller. Sellers go straight to the transfer;
     * everyone else gets the account-switch dialog. A null response gets the generic failure
     * toast.
     */
    private void queryIsTaoMember(long userId, long sellerUserId, final String offerId) {
        mConsignBO.query(userId, sellerUserId, offerId, new V5RequestListener2<QueryConsignRelationResponseData>() {

            @Override
            public void onUIDataArrive(Object apicontext, QueryConsignRelationResponseData res) {
                if (res == null) {
                    Log.e(TAG, "queryIsTaoMember onUIDataArrive get null response data");
                    String message = "传淘宝失败，请稍后再试";
                    showToast(message);
                } else if (res.isTaoSeller()) {
                    transferToTaobao(offerId, userId, sellerUserId);
                } else {
                    changeTaoMember();
                }
            }

            @Override
            public void onUINoNet() {
                Log.e(TAG, "queryIsTaoMember onUINoNet");
                String message = "传淘宝失败，请稍后再试";
                showToast(message);
            }

            @Override
            public void onUINoData() {
                Log.e(TAG, "queryIsTaoMember onUINoData");
                String message = "传淘宝失败，请稍后再试";
                showToast(message);
            }

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {
            }
        });
    }

    /**
     * Tells the user the feature is only for Taobao sellers. Confirming logs the account out so
     * another one can be used.
     */
    private void changeTaoMember() {
        String content = "很抱歉，该功能只对淘宝卖家开放，您没有使用权限";
        String confirm = "更换淘卖账号";
        String cancel = "取消";
        CustomDialog.showDialogWithTitle((Activity) mContext, "温馨提示", content, cancel, confirm, new CustomDialog.DialogCallback() {
            @Override
            public void onPositive() {
                super.onPositive();
                changeTaoMemberInternal();
            }

            @Override
            public void onNegative() {
                super.onNegative();
            }
        });
    }

    /**
     * Dispatches on the alert type: "toast" shows a toast and "alert" shows a dialog. Any other
     * type, or a null model, shows nothing.
     */
    private void showMessage(AlertModel alertModel) {
        if (alertModel == null) {
            return;
        }
        if ("toast".equals(alertModel.getType())) {
            showToast(alertModel.getContent());

        } else if ("alert".equals(alertModel.getType())) {
            showDialog(alertModel.getContent(), alertModel.getButtonList());

        }
    }

    /**
     * Needs non-empty content and one or two buttons; with three or more buttons no dialog is
     * shown.
     */
    private void showDialog(String content, final List<AlertModel.AlertButtonModel> list) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }

        if (list.size() == 1) {
            final AlertModel.AlertButtonModel button = list.get(0);
            CustomDialog.showSingleButtonDialogWithTitle((Activity) mContext, "温馨提示", content, button.getName(), new CustomDialog.DialogCallback() {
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
        } else if (list.size() == 2) {
            // With two buttons, the first in the list becomes the negative button and the second
            // the positive one, and each click runs that button's own action.
            final AlertModel.AlertButtonModel negative = list.get(0);
            final AlertModel.AlertButtonModel positive = list.get(1);
            CustomDialog.showDialog((Activity) mContext, content, negative.getName(), positive.getName(), new CustomDialog.DialogCallback() {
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

    /**
     * "close" does nothing beyond the dialog's own handling. "login" starts the account switch.
     * "linkUrl" navigates only when a URL is present. Unknown types are ignored.
     */
    private void handleDialogButtonClick(AlertModel.AlertButtonModel button) {
        if ("close".equals(button.getType())) {

        } else if ("login".equals(button.getType())) {
            changeTaoMemberInternal();
        } else if ("linkUrl".equals(button.getType())) {
            if (!TextUtils.isEmpty(button.getUrl())) {
                Nav.from(null).to(Uri.parse(button.getUrl()));
            }
        }
    }

    // Logs the current account out; weedout() then asks for a new login
    private void changeTaoMemberInternal() {
        // The listener is added and mNeedCall set before logout() is called, so the flag is
        // already true if weedout is delivered during the logout.
        AliMemberHelper.getService().addLoginListener(this);
        mNeedCall = true;
        AliMemberHelper.getService().logout();
    }

    /**
     * Null or empty messages are dropped, so server alerts without content show nothing.
     */
    private void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void failured() {

    }

    @Override
    public void success() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void weedout() {
        // The flag is cleared before login is called, so each account switch opens login once.
        if (mNeedCall) {
            mNeedCall = false;
            AliMemberHelper.getService().login(true);

        }
    }

    @Override
    public boolean isOnlyCallback() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the login service so it stops calling a destroyed component.
        AliMemberHelper.getService().removeLoginListener(this);
    }
}
