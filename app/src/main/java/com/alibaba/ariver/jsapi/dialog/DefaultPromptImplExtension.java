/*
 * Builds a text-input AlertDialog from a CreatePromptParam, with an EditText created here as the
 * dialog body, and returns it unshown. The caller's listeners are wrapped so that each button tap
 * and each cancel first hides the soft keyboard and then forwards to the caller, if that listener
 * is set. The positive wrapper reads the EditText at tap time and passes its text, while the
 * negative wrapper passes the raw button index. As with the plain dialog point, it returns null
 * for a null or finishing activity and swaps button slots above ICE_CREAM_SANDWICH.
 */
package com.alibaba.ariver.jsapi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.point.dialog.CreatePromptParam;
import com.alibaba.ariver.app.api.point.dialog.PromptPoint;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

@Keep
public class DefaultPromptImplExtension implements PromptPoint {
    static {
        Dog.watch(6, "com.alibaba.ariver:ariver-app-api");
        Dog.watch(228, "com.alibaba.ariver:ariver-jsapi");
    }

    public void onInitialized() { }

    public void onFinalized() { }
    private final static String TAG = "AriverAPI:DefaultDialogImplExtension";


    @Override
    public Dialog createDialog(final Activity activity, final CreatePromptParam createParam) {
        if (activity == null || activity.isFinishing()) {
            RVLogger.d(TAG, "activity is finishing");
            return null;
        }
        if (TextUtils.isEmpty(createParam.getTitle()) && TextUtils.isEmpty(createParam.getMessage())) {
            RVLogger.w(TAG, "empty title and message");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The positive wrapper captures this EditText, so the value it passes is whatever is typed
        // at the moment of the tap, not at build time.
        final EditText editText = new EditText(activity);

        if (!TextUtils.isEmpty(createParam.getTitle())) {
            builder.setTitle(createParam.getTitle());
        }

        if (!TextUtils.isEmpty(createParam.getMessage())) {
            builder.setMessage(createParam.getMessage());
        }

        DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The keyboard is hidden before the caller's listener runs, and it is hidden even
                // when no positiveListener is set.
                hideKeyboard(activity, activity.getWindow().getDecorView());

                if (createParam.positiveListener != null) {
                    createParam.positiveListener.onClick(dialog, editText.getText().toString());
                }
            }
        };
        if (!TextUtils.isEmpty(createParam.getPositiveString())) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                builder.setPositiveButton(createParam.getPositiveString(), positiveClickListener);
            } else {
                builder.setNegativeButton(createParam.getPositiveString(), positiveClickListener);
            }
        }


        DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideKeyboard(activity, activity.getWindow().getDecorView());

                if (createParam.negativeListener != null) {
                    // The caller gets the raw index of the slot actually used. Example: above
                    // ICE_CREAM_SANDWICH this wrapper sits in the positive slot, so which is
                    // DialogInterface.BUTTON_POSITIVE even though this is the negative action.
                    createParam.negativeListener.onClick(dialog, which);
                }
            }
        };
        if (!TextUtils.isEmpty(createParam.getNegativeString())) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                builder.setNegativeButton(createParam.getNegativeString(), negativeClickListener);
            } else {
                builder.setPositiveButton(createParam.getNegativeString(), negativeClickListener);
            }
        }

        builder.setCancelable(createParam.cancelable);
        // Wrapping the cancel listener hides the keyboard on cancel too; with cancelable false
        // this path runs only through an explicit cancel() call.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideKeyboard(activity, activity.getWindow().getDecorView());
                if (createParam.cancelListener != null) {
                    createParam.cancelListener.onCancel(dialog);
                }

            }
        });

        AlertDialog dialog = builder.create();

        // horizontal padding only around the input field
        dialog.setView(editText, DimensionUtil.dip2px(activity, 15), 0, DimensionUtil.dip2px(activity, 15), 0);

        return dialog;
    }


    /**
     * Hides the soft keyboard for the window that holds the given view. A missing input service is
     * skipped and any exception is only logged, so a failure here never stops the wrapped listener
     * from running.
     */
    private void hideKeyboard(Activity activity, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "hideKeyboard exception!", e);
        }
    }


}
