/*
 * Asks the server whether ordering from a seller is allowed in a given scene and, when it is
 * refused, shows the returned alert, from which the user can apply for a relationship with that
 * seller. handle stores the activity, seller id, scene and listener, then calls
 * queryOrderCondition. A refused answer goes through the inherited handleResponse, whose dialog
 * buttons reach handleDialogButtonClick. A button of type applyRelation triggers
 * handleApplyRelation, which reuses the stored fields to call createRelation and, on success,
 * navigates to a send-message URI, shows a toast and notifies the listener, so handle must run
 * before any applyRelation click.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.detail.netdata.DxConsignBO;
import com.alibaba.wireless.detail.netdata.HandlerListener;
import com.alibaba.wireless.detail.netdata.distribute.ConditionResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.V5RequestListener2;

public class ConditionHandle extends CommonResponseHandle {
    private DxConsignBO mBO = new DxConsignBO();
    private String mSellerId;
    private HandlerListener mListener;
    private String mScene;
    /**
     * This field is separate from the inherited mContext. checkActivity and sendWWMessage read
     * this one, while the inherited toast and dialog code reads the field that handleResponse
     * sets.
     */
    private Activity mContext;
    /**
     * These values match the literal codes passed to HandlerListener.onFaile: 1 for a null
     * response, 2 for no network, 3 for no data, and 4 when the activity is gone.
     */
    public static final int ERR_NULL_RESPONSE = 1;
    public static final int ERR_NO_NET = 2;
    public static final int ERR_NO_DATA = 3;
    public static final int ERR_UNKNOWN = 4;
    private static transient ISurgeon $surgeonFlag;

    public void handle(Activity activity, String sellerId, String chCoops, String scene, final HandlerListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, activity, sellerId, chCoops, scene, listener});
            return;
        }
        this.mContext = activity;
        this.mSellerId = sellerId;
        this.mScene = scene;
        this.mListener = listener;
        // These callbacks call the listener argument directly, and a refusal is shown on the
        // activity that was passed in.
        this.mBO.queryOrderCondition(sellerId, scene, new V5RequestListener2<ConditionResponseData>() {

            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onUINoData() {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                } else {
                    listener.onFaile(3, "网络繁忙");
                }
            }

            @Override
            public void onUINoNet() {
                if (InstrumentAPI.support($surgeonFlag, "2")) {
                    $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                } else {
                    listener.onFaile(2, "网络不给力");
                }
            }

            @Override
            public void onUIDataArrive(Object telType, ConditionResponseData response) {
                if (InstrumentAPI.support($surgeonFlag, "3")) {
                    $surgeonFlag.surgeon$dispatch("3", new Object[]{this, telType, response});
                } else if (response == null) {
                    listener.onFaile(1, "网络繁忙");
                } else if (response.isSuccess()) {
                    listener.onSuccess();
                } else {
                    // For a non-null response that is not a success, only its action model is
                    // shown, and the listener gets neither onSuccess nor onFaile.
                    ConditionHandle.this.handleResponse(activity, response.getActionModel());
                }
            }

            @Override
            public void onUIProgress(Object telType, String phone, int width, int height) {
                if (InstrumentAPI.support($surgeonFlag, "4")) {
                    $surgeonFlag.surgeon$dispatch("4", new Object[]{this, telType, phone, width, height});
                }
            }
        });
    }

    private void handleApplyRelation() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else {
            // Uses mSellerId, mScene and mListener stored by handle, and every callback checks
            // mListener for null before notifying it.
            this.mBO.createRelation(this.mSellerId, this.mScene, new V5RequestListener2<ConditionResponseData>() {

                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onUINoData() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    } else if (ConditionHandle.this.mListener != null) {
                        ConditionHandle.this.mListener.onFaile(3, "网络繁忙");
                    }
                }

                @Override
                public void onUINoNet() {
                    if (InstrumentAPI.support($surgeonFlag, "2")) {
                        $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                    } else if (ConditionHandle.this.mListener != null) {
                        ConditionHandle.this.mListener.onFaile(2, "网络不给力");
                    }
                }

                @Override
                public void onUIDataArrive(Object telType, ConditionResponseData response) {
                    if (InstrumentAPI.support($surgeonFlag, "3")) {
                        $surgeonFlag.surgeon$dispatch("3", new Object[]{this, telType, response});
                        return;
                    }
                    // If the activity is null or finishing, the result is dropped and code 4 is
                    // reported with a null message, so no toast, dialog or navigation starts on a
                    // screen that is going away.
                    if (!ConditionHandle.this.checkActivity()) {
                        if (ConditionHandle.this.mListener != null) {
                            ConditionHandle.this.mListener.onFaile(4, null);
                        }
                        return;
                    }
                    if (response == null) {
                        if (ConditionHandle.this.mListener != null) {
                            ConditionHandle.this.mListener.onFaile(1, "网络繁忙");
                        }
                    } else if (response.isSuccess()) {
                        // Sending the message is best-effort: any exception, including one from a
                        // null info, is caught so the toast and onSuccess still follow. The stack
                        // trace prints only when Global.isDebug is true.
                        try {
                            ConditionHandle.this.sendWWMessage(response.getMessageInfo());
                        } catch (Exception e) {
                            if (Global.isDebug()) {
                                e.printStackTrace();
                            }
                        }
                        ConditionHandle.this.showToast("建立分销关系成功");
                        if (ConditionHandle.this.mListener != null) {
                            ConditionHandle.this.mListener.onSuccess();
                        }
                    } else {
                        // A refusal here can show another dialog, and its applyRelation button
                        // would start this request again.
                        ConditionHandle.this.handleResponse(ConditionHandle.this.mContext, response.getActionModel());
                    }
                }

                @Override
                public void onUIProgress(Object telType, String phone, int width, int height) {
                    if (InstrumentAPI.support($surgeonFlag, "4")) {
                        $surgeonFlag.surgeon$dispatch("4", new Object[]{this, telType, phone, width, height});
                    }
                }
            });
        }
    }

    private void sendWWMessage(ConditionResponseData.MessageInfo info) throws Exception {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, info});
        } else if (!TextUtils.isEmpty(info.getSupplierLoginId()) && !TextUtils.isEmpty(info.getWangWangSite()) && !TextUtils.isEmpty(info.getWwMessage())) {
            String message = info.getWwMessage();
            String siteId = info.getWangWangSite();
            String clientId = info.getSupplierLoginId();
            // Each query value goes through Uri.encode, so a message containing & or spaces stays
            // a single parameter.
            Nav.from(this.mContext).to(Uri.parse("http://chat.m.market.example/index.htm?businessID=sendMessage&message=" + Uri.encode(message) + "&siteID=" + Uri.encode(siteId) + "&clientID=" + Uri.encode(clientId)));
        }
    }

    @Override
    public void showToast(String content) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, content});
        } else {
            super.showToast(content);
        }
    }

    @Override
    public void handleDialogButtonClick(AlertModel.AlertButtonModel model) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, model});
        } else if ("applyRelation".equals(model.getType())) {
            handleApplyRelation();
        } else {
            super.handleDialogButtonClick(model);
        }
    }

    private boolean checkActivity() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        }
        // True only while this class's own mContext is set and not finishing.
        return this.mContext != null && !this.mContext.isFinishing();
    }
}
