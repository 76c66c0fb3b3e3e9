/*
 * Builds and shows a non-cancelable dialog that explains permissions, using one of two layouts
 * chosen by DialogConfig: an inflated custom view, or a plain message with builder buttons. In
 * both layouts confirming calls ActivityCompat.requestPermissions and dismisses the dialog.
 * Cancelling, which is offered only when the config allows it, reports the permissions to the
 * optional callback and dismisses. The built dialog is kept in alertDialog so the custom view's
 * click handlers can dismiss it later. The callback field is set only by the three-argument
 * overload and stays set for later calls on the same instance.
 */
package com.alibaba.wireless.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.alibaba.wireless.R;

public class PermissionDlg {
    private AlertDialog alertDialog;
    private PermissionDialogCallback callback;

    /**
     * The callback is stored before building, so the click handlers created below read it when
     * clicked.
     */
    public Dialog requestCustomPermission(Activity activity, DialogConfig config, PermissionDialogCallback pcallback) {
        this.callback = pcallback;
        return requestCustomPermission(activity, config);
    }

    public Dialog requestCustomPermission(final Activity activity, final DialogConfig config) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.permission_dialog);
        // Back presses and outside touches don't close the dialog, so the user must pick one of
        // the buttons.
        builder.setCancelable(false);
        View contentView = null;
        // -1 means no custom layout. Any other value must be a layout that contains per_text,
        // per_text2, negtive_btn and positive_btn, or the findViewById results below are null and
        // the calls on them throw.
        if(config.getCustomView() != -1) {
            contentView = View.inflate(activity, config.getCustomView(), null);
            builder.setView(contentView);
            ((TextView)contentView.findViewById(R.id.per_text)).setText(config.getDesc());
            ((TextView)contentView.findViewById(R.id.per_text2)).setText(config.getDesc2());
            TextView negative_btn = contentView.findViewById(R.id.negtive_btn);
            if(config.isCancelAble()) {
                negative_btn.setVisibility(View.VISIBLE);
                negative_btn.setText("再想想");
                negative_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback != null) {
                            callback.cancel(config.getPermissions());
                        }
                        if(alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        // Clearing the field after dismissing lets the null check skip dismiss on
                        // a repeated click.
                        alertDialog = null;
                        // In the custom layout only a PermissionAskActivity is finished on cancel,
                        // while the plain layout's cancel finishes any activity.
                        if(activity instanceof PermissionAskActivity) {
                            activity.finish();
                        }
                    }
                });
            } else {
                negative_btn.setVisibility(View.GONE);
            }
        } else {
            // getExplain is used only by the plain layout; getDesc and getDesc2 only by the custom
            // one.
            builder.setMessage(config.getExplain());
            builder.setPositiveButton("去允许 >", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Request code 0; the outcome is delivered to the activity's permission result
                    // callback, not to this class.
                    ActivityCompat.requestPermissions(activity, config.getPermissions(), 0);
                    dialog.dismiss();
                }
            });
            if(config.isCancelAble()) {
                builder.setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(callback != null) {
                            callback.cancel(config.getPermissions());
                        }
                        dialog.dismiss();
                        activity.finish();
                    }
                });
            }
        }
        alertDialog = builder.create();
        // contentView is non-null only in the custom layout, whose confirm button is wired here by
        // hand instead of through the builder.
        if(contentView != null) {
            contentView.findViewById(R.id.positive_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(activity, config.getPermissions(), 0);
                    if(alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    alertDialog = null;
                }
            });
        }
        // Nothing is shown on a finishing activity, but the created dialog is still returned,
        // unshown.
        if(!activity.isFinishing()) {
            alertDialog.show();
        }
        // -1 keeps the default button text color.
        if(config.getButtonColor() != -1) {
            // the button only exists once the dialog has been shown and a positive button was set
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if(positiveButton != null) {
                positiveButton.setTextColor(config.getButtonColor());
            }
        }
        return alertDialog;
    }
}
