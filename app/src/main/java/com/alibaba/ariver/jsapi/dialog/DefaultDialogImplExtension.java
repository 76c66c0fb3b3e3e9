/*
 * Builds a platform AlertDialog from a CreateDialogParam and returns it unshown for the caller to
 * display. It copies the title, message and button labels only when they are non-empty, and passes
 * each label's listener along with it. For an activity that is null or finishing it logs and
 * returns null, so callers must check the result before showing. Which builder slot holds which
 * label depends on the platform level.
 */
package com.alibaba.ariver.jsapi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.point.dialog.CreateDialogParam;
import com.alibaba.ariver.app.api.point.dialog.DialogPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

@Keep
public class DefaultDialogImplExtension implements DialogPoint {
    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    public void onInitialized() { }

    public void onFinalized() { }

    private final static String TAG = "AriverAPI:DefaultDialogImplExtension";


    @Override
    public Dialog createDialog(final Activity activity, CreateDialogParam createParam) {
        // Returning null here means no dialog is built on an activity that is going away; showing
        // anything is then left to the caller's null check.
        if (activity == null || activity.isFinishing()) {
            RVLogger.d(TAG, "activity is finishing");
            return null;
        }
        // An empty title and message together is only logged as a warning; the dialog is still
        // built, possibly with nothing but buttons.
        if (TextUtils.isEmpty(createParam.getTitle()) && TextUtils.isEmpty(createParam.getMessage())) {
            RVLogger.w(TAG, "empty title and message");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        if (!TextUtils.isEmpty(createParam.getTitle())) {
            builder.setTitle(createParam.getTitle());
        }

        if (!TextUtils.isEmpty(createParam.getMessage())) {
            builder.setMessage(createParam.getMessage());
        }

        // on newer platforms the positive and negative slots are swapped
        if (!TextUtils.isEmpty(createParam.getPositiveString())) {
            // Example: on API 14 or lower an "OK" label goes through setPositiveButton; on API 21
            // it goes through setNegativeButton, yet tapping it still calls positiveListener
            // because the listener is passed together with its label.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                builder.setPositiveButton(createParam.getPositiveString(), createParam.positiveListener);
            } else {
                builder.setNegativeButton(createParam.getPositiveString(), createParam.positiveListener);
            }
        }

        if (!TextUtils.isEmpty(createParam.getNegativeString())) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                builder.setNegativeButton(createParam.getNegativeString(), createParam.negativeListener);
            } else {
                builder.setPositiveButton(createParam.getNegativeString(), createParam.negativeListener);
            }
        }
        // The cancel listener is attached even when cancelable is false; it then runs only when
        // something calls cancel() on the dialog, not on a back press or an outside touch.
        builder.setCancelable(createParam.cancelable);
        builder.setOnCancelListener(createParam.cancelListener);

        return builder.create();
    }

}
