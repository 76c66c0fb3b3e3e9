/*
 * Routes a server AlertModel to a toast or a warning dialog and runs the action of the button the
 * user picks. handleResponse stores the activity in the shared activity field, then sends "toast"
 * content to showToast and "alert" content to showAlert, posting the call when it is off the main
 * thread. showAlert builds a dialog against that stored activity, so handleResponse has to run
 * first. Dialog callbacks end in handleButtonAction, which subclasses override to add button
 * types. Each method first checks the static hook flag.
 */
package app.detail2;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import app.dialog.ResendDialog;
import app.nav2.NavRouter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.component.IResponseHandle;
import com.alibaba.wireless.detail.model.AlertModel;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

import java.util.List;

/**
 * Turns an AlertModel response into a toast or a dialog and acts on the chosen button.
 */
public class AlertResponseHandler implements IResponseHandle {
    /**
     * When this hook is set and InstrumentAPI.support accepts a method's id, that method forwards
     * its arguments to surgeon$dispatch and skips its own body; each anonymous class declares its
     * own flag.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until handleResponse stores it; showAlert passes it to ResendDialog as the dialog's
     * activity.
     */
    public Activity activity;

    /**
     * "close" does nothing. "linkUrl" navigates only when a url is present. Any other type is
     * ignored here, though subclasses add types of their own.
     */
    public void handleButtonAction(AlertModel.AlertButtonModel alertButtonModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null && InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, alertButtonModel});
            return;
        } else if ("close".equals(alertButtonModel.getType())) {
            return;
        }
        if ("linkUrl".equals(alertButtonModel.getType()) && !TextUtils.isEmpty(alertButtonModel.getUrl())) {
            // The url is passed to Uri.parse as it is, and the router is created with a null
            // argument, unlike openWangWang, which passes the host activity.
            NavRouter.create(null).navigate(Uri.parse(alertButtonModel.getUrl()));
        }
    }

    /**
     * Shows nothing when str is empty or the list is null or empty. A list of three or more
     * buttons also shows nothing, because only sizes 1 and 2 are handled.
     */
    public final void showAlert(final String str, final List<AlertModel.AlertButtonModel> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null && InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, str, list});
        } else if (!TextUtils.isEmpty(str) && list != null && list.size() != 0) {
            // One button gives a single-action dialog. Confirming runs that button's action and
            // cancel only dismisses.
            if (list.size() == 1) {
                // The button is captured as a final local so the callback can still reach it after
                // showAlert returns.
                final AlertModel.AlertButtonModel button = list.get(0);
                ResendDialog.createSingleButton(this.activity, new ResendDialog.ResendCallback() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onConfirm() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (surgeon == null || !InstrumentAPI.support(surgeon, "1")) {
                            // The base callback runs before the button action, so the action
                            // happens after the dialog's own confirm handling.
                            super.onConfirm();
                            AlertResponseHandler.this.handleButtonAction(button);
                            return;
                        }
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    }

                    @Override
                    public void onCancel() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (surgeon == null || !InstrumentAPI.support(surgeon, "2")) {
                            super.onCancel();
                        } else {
                            surgeon.surgeon$dispatch("2", new Object[]{this});
                        }
                    }
                }, str, "温馨提示", button.getName()).setIcon(R.drawable.dialog_icon_warn);
            } else if (list.size() == 2) {
                // Button order in the list is cancel then confirm. For example, a list [A, B]
                // gives a cancel label from A and a confirm label from B, and each side runs its
                // own button's action.
                final AlertModel.AlertButtonModel confirmButton = list.get(1);
                final AlertModel.AlertButtonModel cancelButton = list.get(0);
                ResendDialog.create(this.activity, "无法分销该商品", str, cancelButton.getName(), confirmButton.getName(), new ResendDialog.ResendCallback() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onConfirm() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (surgeon == null || !InstrumentAPI.support(surgeon, "1")) {
                            super.onConfirm();
                            AlertResponseHandler.this.handleButtonAction(confirmButton);
                            return;
                        }
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    }

                    @Override
                    public void onCancel() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (surgeon == null || !InstrumentAPI.support(surgeon, "2")) {
                            super.onCancel();
                            // Cancel also runs the action of button 0, unlike the single-button
                            // dialog.
                            AlertResponseHandler.this.handleButtonAction(cancelButton);
                            return;
                        }
                        surgeon.surgeon$dispatch("2", new Object[]{this});
                    }
                }).setIcon(R.drawable.dialog_icon_warn);
            }
        }
    }

    /**
     * Null or empty text shows no toast. RelationResponseHandler overrides this method and
     * delegates back here.
     */
    public void showToast(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon != null && InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, str});
        } else if (!TextUtils.isEmpty(str)) {
            ToastUtils.showToastSafe(0, str, false);
        }
    }

    /**
     * Stores the activity before showing anything, because the dialogs are created against
     * this.activity. A null model does nothing.
     */
    @Override
    public final void handleResponse(Activity activity, final AlertModel alertModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (surgeon == null || !InstrumentAPI.support(surgeon, "2")) {
            // A null model returns without storing the activity. A type other than "toast" or
            // "alert" stores the activity and then does nothing more.
            if (alertModel != null) {
                this.activity = activity;
                if ("toast".equals(alertModel.getType())) {
                    showToast(alertModel.getContent());
                } else if ("alert".equals(alertModel.getType())) {
                    // On the main looper showAlert is called directly. Off it, the call is posted
                    // through Handler_ and runs later.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        showAlert(alertModel.getContent(), alertModel.getButtonList());
                    } else {
                        // The runnable calls showAlert only when it runs, so the dialog uses
                        // whatever activity is stored at that moment. If handleResponse runs again
                        // before then, that is the newer activity.
                        Handler_.getInstance().post(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void run() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (surgeon == null || !InstrumentAPI.support(surgeon, "1")) {
                                    AlertResponseHandler.this.showAlert(alertModel.getContent(), alertModel.getButtonList());
                                } else {
                                    surgeon.surgeon$dispatch("1", new Object[]{this});
                                }
                            }
                        });
                    }
                }
            }
        } else {
            // On the hook path the activity is not stored here, so a later showAlert depends on
            // the hook having set it.
            surgeon.surgeon$dispatch("2", new Object[]{this, activity, alertModel});
        }
    }
}
