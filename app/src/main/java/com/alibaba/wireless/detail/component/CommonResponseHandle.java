/*
 * Turns a server AlertModel into feedback on an Activity: a toast for type toast, or a warning
 * dialog for type alert, while any other type or a null model is ignored. handleResponse records
 * the activity in mContext, which showToast and showDialog then use, so it must run before they
 * do. Dialog buttons lead to handleDialogButtonClick, which subclasses can override to add button
 * types; the base version only opens a link. Each method defers to $surgeonFlag dispatch when
 * InstrumentAPI reports support for its key.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.dialog.CustomDialog;

import java.util.List;

public class CommonResponseHandle implements IResponseHandle {
    /**
     * Set by handleResponse and read by showToast and showDialog. A subclass field with the same
     * name is a different variable and does not change this one.
     */
    protected Activity mContext;
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null or empty content shows nothing.
     */
    public void showToast(String content) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, content});
        } else if (!TextUtils.isEmpty(content)) {
            ToastUtil.show(mContext, content);
        }
    }

    @Override
    public void handleResponse(Activity activity, AlertModel alertModel) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, activity, alertModel});
        } else if (alertModel != null) {
            this.mContext = activity;
            if ("toast".equals(alertModel.getType())) {
                showToast(alertModel.getContent());
            } else if ("alert".equals(alertModel.getType())) {
                // On the main looper the dialog is shown directly; off it, the call is posted.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    showDialog(alertModel.getContent(), alertModel.getButtonList());
                } else {
                    Handler_.getInstance().post(new Runnable() {

                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            if (InstrumentAPI.support($surgeonFlag, "1")) {
                                $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            } else {
                                CommonResponseHandle.this.showDialog(alertModel.getContent(), alertModel.getButtonList());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows nothing unless message is non-empty and buttonList holds exactly one or two buttons. A
     * list of three or more matches neither branch, so no dialog appears.
     */
    public void showDialog(String message, List<AlertModel.AlertButtonModel> buttonList) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, message, buttonList});
        } else if (!TextUtils.isEmpty(message) && buttonList != null && buttonList.size() != 0) {
            if (buttonList.size() == 1) {
                // With a single button, only the positive callback acts on its model. The negative
                // path runs just the default callback handling.
                final AlertModel.AlertButtonModel button = buttonList.get(0);
                CustomDialog.DialogCallback callback = new CustomDialog.DialogCallback() {

                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onPositive() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        // The default positive handling runs before the button's own action.
                        super.onPositive();
                        CommonResponseHandle.this.handleDialogButtonClick(button);
                    }

                    @Override
                    public void onNegative() {
                        if (InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                        } else {
                            super.onNegative();
                        }
                    }
                };
                CustomDialog.showSingleButtonDialogWithTitle(this.mContext, "温馨提示", message, button.getName(), callback).setIcon(R.drawable.dialog_icon_warn);
            } else if (buttonList.size() == 2) {
                // List order decides the roles: index 0 becomes the cancel (negative) button and
                // index 1 the confirm (positive) button. Each callback acts on its own button's
                // model.
                final AlertModel.AlertButtonModel positiveButton = buttonList.get(1);
                final AlertModel.AlertButtonModel cancelButton = buttonList.get(0);
                CustomDialog.DialogCallback callback2 = new CustomDialog.DialogCallback() {

                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onPositive() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        super.onPositive();
                        CommonResponseHandle.this.handleDialogButtonClick(positiveButton);
                    }

                    @Override
                    public void onNegative() {
                        if (InstrumentAPI.support($surgeonFlag, "2")) {
                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
                            return;
                        }
                        super.onNegative();
                        CommonResponseHandle.this.handleDialogButtonClick(cancelButton);
                    }
                };
                CustomDialog dialog = CustomDialog.showDialogWithTitle(this.mContext, "无法分销该商品", message, cancelButton.getName(), positiveButton.getName(), callback2);
                dialog.setIcon(R.drawable.dialog_icon_warn);
            }
        }
    }

    /**
     * Navigates only when the type is linkUrl and the url is non-empty; close and every other type
     * do nothing here. A null model throws NullPointerException at getType.
     */
    public void handleDialogButtonClick(AlertModel.AlertButtonModel model) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, model});
        } else if (!"close".equals(model.getType()) && "linkUrl".equals(model.getType()) && !TextUtils.isEmpty(model.getUrl())) {
            Nav.from(null).to(Uri.parse(model.getUrl()));
        }
    }
}
