/*
 * Shows a confirm dialog, an alert dialog or a toast on request, and reports the user's response
 * through the ActionCallback carried in each method's parameter holder. Each action method reads
 * its holder and replaces null or empty text with built-in defaults. It then builds the UI and
 * registers listeners that fill one result map and pass it to callback.success. The dialogs are
 * built with the holder's Context and shown straight from the calling thread. The toast is posted
 * through Handler_ and uses the application object. The holders are inner classes, so creating one
 * needs an enclosing DialogAction instance.
 */
package com.alibaba.wireless.actionCenter.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alibaba.wireless.actionCenter.ActionCallback;
import com.alibaba.wireless.actionCenter.ActionInterface;
import com.alibaba.wireless.actionCenter.annotation.ActionMethod;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;

/**
 * DialgAction .
 */
public class DialogAction implements ActionInterface {
    /**
     * Parameter keys that callers of this action can use to name the values that the holders
     * carry.
     */
    public static final String PARAM_CONTEXT = "context";
    public static final String PARAM_OKBUTTON = "okButton";
    public static final String PARAM_CANCELBUTTON = "cancelButton";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_MESSAGE = "message";
    public static final String PARAM_IDENTIFIER = "identifier";
    public static final String PARAM_DURATION = "duration";
    public static final String PARAM_CONTENT = "content";
    public static final String METHOD_ALERT = "alert";
    public static final String METHOD_CONFIRM = "confirm";
    public static final String METHOD_TOAST = "toast";

    /**
     * confirm dialog.
     *
     * @param builder
     */
    @ActionMethod
    public void confirm(DialogConfirmParamsBuilder builder) {
        builder.getContext();
        // One map per dialog, shared by every listener. Each path writes both keys before
        // reporting, so a report never carries a stale isConfirm from an earlier path.
        final HashMap<String, Object> map = new HashMap<String, Object>();

        AlertDialog.Builder dlg = new AlertDialog.Builder(builder.getContext());
        final ActionCallback callback = builder.callback;

        // Defaults are the OK label, the Cancel label and a notice title. They, and the empty
        // message and identifier, apply whenever the holder's value is null or empty, since
        // TextUtils.isEmpty treats both the same.
        String okButton = "确定";
        String cancelButton = "取消";
        String title = "提示";
        String message = "";
        String identifier = "";

        //set default
        if (!TextUtils.isEmpty(builder.getOkButton())) {
            okButton = builder.getOkButton();
        }
        if (!TextUtils.isEmpty(builder.getCancelButton())) {
            cancelButton = builder.getCancelButton();
        }
        if (!TextUtils.isEmpty(builder.getTitle())) {
            title = builder.getTitle();
        }
        if (!TextUtils.isEmpty(builder.getMessage())) {
            message = builder.getMessage();
        }
        if (!TextUtils.isEmpty(builder.getIdentifier())) {
            identifier = builder.getIdentifier();
        }
        dlg.setMessage(message);
        dlg.setTitle(title);
        dlg.setCancelable(true);
        // Copied into a final local so the anonymous listeners below can capture the resolved
        // identifier.
        final String responseIdentifier = identifier;
        // Only the positive button reports isConfirm true. Every other way of leaving the dialog
        // reports false with the same identifier.
        dlg.setPositiveButton(okButton, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                map.put("isConfirm", true);
                map.put("identifier", responseIdentifier);
                callback.success("DialogConfirm", map);
            }
        });
        dlg.setNegativeButton(cancelButton, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                map.put("isConfirm", false);
                map.put("identifier", responseIdentifier);
                callback.success("DialogConfirm", map);
            }
        });
        // Covers cancellation other than the back key, which the key listener below consumes
        // before the dialog's own cancel handling can run.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                map.put("isConfirm", false);
                map.put("identifier", responseIdentifier);
                callback.success("DialogConfirm", map);
            }
        });
        // Handles back itself so that a back press reports as a decline exactly once.
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Reports only on key-up. A press delivers a down event and then an up event,
                    // so reporting on both would call the callback twice. dismiss, unlike cancel,
                    // does not trigger the cancel listener above, so no second report follows.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        map.put("isConfirm", false);
                        map.put("identifier", responseIdentifier);
                        callback.success("DialogConfirm", map);
                        dialog.dismiss();
                    }
                    // Both back events are consumed, which keeps the dialog's default back
                    // handling from running. Keys other than back return false and reach the
                    // dialog normally.
                    return true;
                }
                return false;
            }
        });
        dlg.create();
        dlg.show();
    }

    /**
     * DialogConfirm params .
     */
    public class DialogConfirmParamsBuilder {
        /**
         * Values read by confirm. Any text may be null or empty, since confirm substitutes
         * defaults. The context is handed straight to AlertDialog.Builder, and the callback is
         * invoked without a null check once the user responds.
         */
        protected Context context;
        protected String title;
        protected String message;
        protected String okButton;
        protected String cancelButton;
        protected ActionCallback callback;
        protected String identifier;

        /**
         * Argument order is context, title, message, okButton, cancelButton, callback, identifier.
         * This differs from the alert holder's order, so positional calls must not be copied
         * between them.
         */
        public DialogConfirmParamsBuilder(Context context, String title, String message, String okButton, String cancelButton, ActionCallback callback, String identifier) {
            this.context = context;
            this.title = title;
            this.message = message;
            this.okButton = okButton;
            this.cancelButton = cancelButton;
            this.callback = callback;
            this.identifier = identifier;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getOkButton() {
            return okButton;
        }

        public void setOkButton(String okButton) {
            this.okButton = okButton;
        }

        public String getCancelButton() {
            return cancelButton;
        }

        public void setCancelButton(String cancelButton) {
            this.cancelButton = cancelButton;
        }

    }

    /**
     * alter dialog.
     *
     * @param builder
     */
    @ActionMethod
    public void alert(DialogAlertParamsBuilder builder) {
        builder.getContext();
        // Reads the field directly; it holds the same value getContext returns.
        AlertDialog.Builder dlg = new AlertDialog.Builder(builder.context);
        // Alert results carry only the identifier, except the back-key path, which also adds a
        // type entry.
        final HashMap<String, Object> map = new HashMap<String, Object>();

        final ActionCallback callback = builder.getCallback();
        String okButton = "确定";
        String title = "提示";
        String message = "";
        String identifier = "";

        //set default
        if (!TextUtils.isEmpty(builder.getOkButton())) {
            okButton = builder.getOkButton();
        }

        if (!TextUtils.isEmpty(builder.getTitle())) {
            title = builder.getTitle();
        }
        if (!TextUtils.isEmpty(builder.getMessage())) {
            message = builder.getMessage();
        }
        if (!TextUtils.isEmpty(builder.getIdentifier())) {
            identifier = builder.getIdentifier();
        }
        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.setCancelable(true);
        final String responseIdentifier = identifier;
        // The single button reports success with just the identifier. No isConfirm flag is set,
        // unlike confirm.
        dlg.setPositiveButton(okButton, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                map.put("identifier", responseIdentifier);
                callback.success("DialogAlert", map);
            }
        });

        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                map.put("identifier", responseIdentifier);
                callback.success("DialogAlert", map);
            }
        });
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is reported only on key-up, then the dialog is dismissed. dismiss does not
                // fire the cancel listener, so one press reports once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Only this path adds type "confirm" to the map. A report from the button or
                    // from cancellation lacks it unless the key path ran first on the same map.
                    map.put("type", new String("confirm"));
                    map.put("identifier", responseIdentifier);
                    callback.success("DialogAlert",map);
                    dialog.dismiss();
                    return true;
                }
                // Every other key is also reported as handled. While this listener is set, no key
                // reaches the dialog's own handling.
                return true;
            }
        });
        dlg.create();
        dlg.show();
    }


    /**
     * DialogAlert params .
     */
    public class DialogAlertParamsBuilder {
        /**
         * Values read by alert. Text may be null or empty, and alert falls back to the same OK
         * label, notice title and empty strings as confirm.
         */
        protected Context context;
        protected String okButton;
        protected String title;
        protected String message;
        protected String identifier;
        protected ActionCallback callback;

        /**
         * Argument order is context, okButton, title, message, identifier, callback.
         */
        public DialogAlertParamsBuilder(
                Context context,
                String okButton,
                String title,
                String message,
                String identifier,
                ActionCallback callback) {
            this.context = context;
            this.okButton = okButton;
            this.title = title;
            this.message = message;
            this.identifier = identifier;
            this.callback = callback;

        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public String getOkButton() {
            return okButton;
        }

        public void setOkButton(String okButton) {
            this.okButton = okButton;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }


    /**
     * toast .
     */
    @ActionMethod
    public void toast(DialogToastParamsBuilder builder) {

        // Unlike the dialogs, the toast needs no Context from the caller; the application object
        // from AppUtil is used when it is shown.
        final ActionCallback callback = builder.getCallback();
        String content = "";
        // Only the duration's comparison with 1000 matters. The value is not passed to the toast
        // itself.
        final int duration = builder.getDutation();
        if (!TextUtils.isEmpty(builder.getContent())) {
            content = builder.getContent();
        }

        final String toastContent = content;
        // Both the toast and the callback run inside the posted Runnable, so success is reported
        // after the toast is shown, not when this method returns.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {

                // A duration of 1000 or more picks LENGTH_LONG, so 1500 gives long. Anything
                // lower, including 999, 0 or a negative value, gives LENGTH_SHORT.
                Toast.makeText(AppUtil.getApplication(), toastContent, duration >= 1000 ? Toast.LENGTH_LONG :
                        Toast.LENGTH_SHORT).show();
                // The toast reports no data, so callers receive null instead of a map.
                callback.success("DialogToast", null);
            }
        });
    }

    /**
     * Values read by toast. Content may be null or empty, in which case an empty toast is shown.
     * The callback is invoked without a null check.
     */
    public class DialogToastParamsBuilder {
        protected String content;
        protected int dutation;
        protected ActionCallback callback;

        /**
         * Argument order is content, duration, callback.
         */
        public DialogToastParamsBuilder(String content, int dutation, ActionCallback callback) {
            this.content = content;
            this.dutation = dutation;
            this.callback = callback;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getDutation() {
            return dutation;
        }

        public void setDutation(int dutation) {
            this.dutation = dutation;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }


}
