/*
 * Wraps a platform AlertDialog that reports the user's choice through
 * IAlertResultListener.onResult, with true for the positive button and false for the negative
 * button or a cancel. The constructor builds the dialog at once. show() then displays it only
 * while the activity is still alive, and setBtnTextColor recolors its buttons. When the activity
 * is null or the message is empty, no dialog is built and both of those methods do nothing.
 */
package com.taobao.android.abilitykit.ability.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.wireless.R;

public class AlertDialog {
    private static final String TAG = "AlertDialog";
    /**
     * Kept so show() can check whether the activity is finishing; it stays null when construction
     * returns early.
     */
    private Activity activity;
    /**
     * Null when construction returned early, so each public method checks it before use.
     */
    private android.app.AlertDialog mDialog;

    public AlertDialog(Activity activity, final IAlertResultListener listener, String title, String msg, String negativeDesc, String positiveDesc) {
        createDialog(activity, listener, title, msg, negativeDesc, positiveDesc);
    }

    private void createDialog(Activity activity, final IAlertResultListener listener, String title, String msg, String negativeDesc, String positiveDesc) {
        // A dialog without a message is never built, so a request with only a title shows nothing.
        if (activity == null || TextUtils.isEmpty(msg)) {
            return;
        }
        this.activity = activity;
        // Default label for the positive button, used when positiveDesc is empty.
        String positiveBtn = activity.getString(R.string.ak_alert_confirm);

        android.app.AlertDialog.Builder builder = createAlertDialogBuilder(title, msg, negativeDesc, activity);
        // The negative button exists only when a label is given; otherwise the dialog has a single
        // button.
        if (!TextUtils.isEmpty(negativeDesc)) {
            builder.setNegativeButton(negativeDesc, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onResult(false);
                    }
                }
            });
        }
        // Back-key or outside cancel is allowed only when there is a negative button, so a
        // one-button dialog can be left only by confirming. A cancel reports false, the same as
        // the negative button.
        builder.setPositiveButton(TextUtils.isEmpty(positiveDesc) ? positiveBtn : positiveDesc, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onResult(true);
                }
            }
        }).setCancelable(!TextUtils.isEmpty(negativeDesc)).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });

        mDialog = builder.create();
    }

    public void show() {
        // Skips showing when the activity is finishing, since its window is going away.
        if (mDialog != null && activity != null && !activity.isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Uses the Holo light theme; an empty title or message is simply left unset on the builder.
     */
    private static android.app.AlertDialog.Builder createAlertDialogBuilder(String title, String msg, String negativeDesc, Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, android.app.AlertDialog.THEME_HOLO_LIGHT);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        return builder;
    }


    /**
     * Colors go through Color.parseColor, for example "#FF0000". An unparsable string leaves the
     * value at 0, and that value is still applied. getButton returns null until the dialog has
     * been shown, so the colors take effect only when this runs after show().
     */
    public void setBtnTextColor(String negativeBtnColor, String positiveBtnColor) {
        if (mDialog == null) {
            return;
        }

        if (!TextUtils.isEmpty(negativeBtnColor)) {
            int negativeColor = 0;
            try {
                negativeColor = Color.parseColor(negativeBtnColor);
            } catch (IllegalArgumentException ignored) {
            }

            if (mDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE) != null) {
                mDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextColor(negativeColor);
            }
        }

        if (!TextUtils.isEmpty(positiveBtnColor)) {
            int positiveColor = 0;
            try {
                positiveColor = Color.parseColor(positiveBtnColor);
            } catch (IllegalArgumentException ignored) {
            }

            if (mDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE) != null) {
                mDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextColor(positiveColor);
            }
        }
    }

}
