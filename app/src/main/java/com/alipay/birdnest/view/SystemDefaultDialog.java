/*
 * Creates a dialog through initDialog and shows it as a blocking prompt. Touches outside it do not
 * close it, and the back key is swallowed, so the user can leave only through its buttons.
 */
package com.alipay.birdnest.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 系统默认对话框样式
 */
public class SystemDefaultDialog {


    static public Dialog showDialog(Context context, String title, String msg,
                                   String positiveBtn, DialogInterface.OnClickListener positiveBtnListener,
                                   String negativeBtn, DialogInterface.OnClickListener negativeBtnListener) {
        Dialog dialog = initDialog(context, title, msg, positiveBtn, positiveBtnListener, negativeBtn,
                negativeBtnListener);
        dialog.setCanceledOnTouchOutside(false);
        // Returning true for every back-key event, both press and release, marks it handled, so
        // back never cancels the dialog; other keys return false and keep their default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        dialog.show();
        return dialog;
    }


    private static Dialog initDialog(Context context, String title, String msg,
                                    String positiveBtn, DialogInterface.OnClickListener positiveBtnListener,
                                    String negativeBtn, DialogInterface.OnClickListener negativeBtnListener) {
        return null;
    }

}
