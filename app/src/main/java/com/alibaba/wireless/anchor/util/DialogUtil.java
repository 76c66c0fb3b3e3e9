/*
 * Wraps Dialog show and dismiss calls so they neither run against a finishing Activity nor throw.
 * show and showWithState make the same checks, but only showWithState reports whether show()
 * completed; dimiss silences every exception.
 */
package com.alibaba.wireless.anchor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.wireless.belrevia.Dog;

public final class DialogUtil {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private DialogUtil() {

    }

    public static void show(Dialog dialog) {
        if (dialog != null) {
            Context context = dialog.getContext();
            // Showing a dialog whose Activity is finishing is skipped; a context that is not an
            // Activity passes straight through to show().
            if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            try {
                dialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void dimiss(DialogInterface dialog) {
        if (dialog != null) {
            try {
                // A Dialog is dismissed only while it is showing; any other DialogInterface gets
                // dismiss() without that check.
                if (dialog instanceof Dialog) {
                    if (((Dialog) dialog).isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            } catch (Exception ex) {
                //忽略
            }
        }
    }

    public static boolean showWithState(Dialog dialog) {
        if (dialog != null) {
            Context context = dialog.getContext();
            if (context != null && context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return false;
                }
            }
            try {
                dialog.show();
                // Returns true only when show() returned normally; a null dialog, a finishing
                // Activity or an exception all give false.
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }
}
