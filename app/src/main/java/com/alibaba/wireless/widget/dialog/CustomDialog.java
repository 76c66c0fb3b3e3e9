/*
 * Builds a modal dialog from a fixed layout. The dialog has an optional icon, title, message,
 * custom content area, and confirm, cancel and close buttons. The constructor inflates the layout
 * into a Dialog and caches its views. It then gives the three buttons a default listener that only
 * dismisses. Setters later change text, visibility or those listeners on the cached views. The
 * static factories fill title and message, route confirm and cancel clicks to a DialogCallback and
 * then dismiss, and show the dialog only while the activity is not finishing.
 */
package com.alibaba.wireless.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class CustomDialog {

    /**
     * Kept so that dismiss can check whether it is an Activity that is still alive.
     */
    protected Context context;
    /**
     * Owns the inflated layout; every view field below is looked up inside it, so they are valid
     * only after initViews.
     */
    protected Dialog dialog;
    protected TextView sureBtn;
    protected TextView cancleBtn;
    protected ImageView closeBtn;
    protected TextView content;
    protected TextView title;
    protected ImageView dialogIcon;
    protected ViewGroup customView;

    public CustomDialog(Context context) {
        this.context = context;
        // initViews must run first, because the listener setup reads the button fields it fills.
        initViews();
        initDataAndListeners();
    }

    /**
     *设置提示性文字
     */
    public void setContent(CharSequence text) {
        content.setText(text);
    }

    /**
     * Calling this again after construction builds a second Dialog and repoints every field to it,
     * leaving the first dialog's listeners on the old views.
     */
    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialogIcon = dialog.findViewById(R.id.dialog_icon);
        title = dialog.findViewById(R.id.wave_resend_title);
        customView = dialog.findViewById(R.id.wave_custom_view);
        content = dialog.findViewById(R.id.wave_resend_content);
        sureBtn = dialog.findViewById(R.id.wave_resend_sure);
        cancleBtn = dialog.findViewById(R.id.wave_resend_cancel);
        closeBtn = dialog.findViewById(R.id.wave_resend_close);
    }

    public void initDataAndListeners() {
        // Outside touches never cancel; the back key is governed separately by
        // setCanceledWhenBack.
        dialog.setCanceledOnTouchOutside(false);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Replaced by setOnConfirmClickListener, since a view holds one click listener; a
        // replacement must call dismiss itself if the dialog should close.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setCanceledWhenBack(boolean canceledWhenBack) {
        if (canceledWhenBack) {
            // Clearing the key listener restores the dialog's default back handling, which cancels
            // it.
            dialog.setOnKeyListener(null);
        } else {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes BACK so the dialog stays open; other keys pass
                    // through. Passing true removes this listener again.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // This is a no-op when the context is not an Activity or the Activity is finishing, so the
        // dialog then stays open.
        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        sureBtn.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancleBtn.setOnClickListener(listener);
    }

    /**
     *设置取消按钮文字
     */
    public void setOnCancelText(String text) {
        cancleBtn.setText(text);
    }

    public void setCancelTextSize(int size) {
        cancleBtn.setTextSize(size);
    }

    public void setOnConfirmText(String text) {
        sureBtn.setText(text);
    }

    public void setConfirmTextSize(int size) {
        sureBtn.setTextSize(size);
    }

    public void setOnConfirmTextColor(String color) {
    }

    public void setOnConfirmBg(String color) {
    }

    public void setIcon(int id) {
        // Ids of zero or below are ignored, and the icon keeps whatever visibility the layout
        // gives it.
        if (id > 0) {
            dialogIcon.setImageResource(id);
            dialogIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setCustomView(View view) {
        // Each call appends another child, and a view that already has a parent makes addView
        // throw.
        customView.addView(view);
    }

    /**
     *设置Title提示文字，为空时隐藏
     *@param title Title的展示文字
     */
    public void setTitle(String title) {
        this.title.setText(title);
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the title.
        this.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * 展示关闭按钮
     */
    public void showCloseBtn() {
        closeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 无取消按钮
     */
    public void dismissCancelbtn() {
        cancleBtn.setVisibility(View.GONE);
    }

    /**
     * 无关闭按钮
     */
    public CustomDialog dismissClosebtn() {
        closeBtn.setVisibility(View.GONE);
        return this;
    }

    /**
     * Both methods are empty, so callers override only the button they care about.
     */
    public static class DialogCallback {
        /**
         *点击取消
         */
        public void onNegative() {
        }

        /**
         * 点击确定
         */
        public void onPositive() {
        }
    }

    public static CustomDialog showDialog(Activity activity, CharSequence content, String btnCancelText,
                                          String btnConfirm, final DialogCallback callback) {
        // A null title makes the factory hide the title row.
        return showDialogWithTitle(activity, null, content, btnCancelText, btnConfirm, callback);
    }

    public static CustomDialog showDialogWithTitle(Activity activity, String title, CharSequence content,
                                                   String btnCancelText, String btnConfirm, final DialogCallback callback) {
        final CustomDialog dialog = new CustomDialog(activity);
        if (!TextUtils.isEmpty(title)) {
            dialog.title.setText(title);
            dialog.title.setVisibility(View.VISIBLE);
        } else {
            dialog.title.setVisibility(View.GONE);
        }
        // An empty or null message hides the content view entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(content)) {
            dialog.content.setVisibility(View.GONE);
        } else {
            dialog.setContent(content);
            // Line count is known only after layout, so centering waits for it. A short message
            // that fits one line becomes centered. A message that wraps to three lines keeps the
            // layout's gravity. The listener stays attached, so once centered the gravity is not
            // restored if the text later wraps.
            dialog.content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    if (dialog.content.getLineCount() == 1) {
                        dialog.content.setGravity(Gravity.CENTER);
                    }
                }
            });
        }

        // The callback runs before dismiss, and a null callback still closes the dialog. The close
        // button keeps its default listener, so it dismisses without calling either callback
        // method.
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPositive();
                }
                dialog.dismiss();
            }
        });
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNegative();
                }
                dialog.dismiss();
            }
        });

        dialog.setOnConfirmText(btnConfirm);
        dialog.setOnCancelText(btnCancelText);

        // The instance is returned even when it was not shown, so callers can still hold or show
        // it later.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static CustomDialog showSingleButtonDialog(Activity activity, CharSequence content,
                                                      String btnConfirm, final DialogCallback callback) {
        return showSingleButtonDialogWithTitle(activity, null, content, btnConfirm, callback);
    }

    public static CustomDialog showSingleButtonDialogWithTitle(Activity activity, String title, CharSequence content,
                                                               String btnConfirm, final DialogCallback callback) {
        // getDialog has already hidden the cancel button, so only confirm and possibly close
        // remain.
        final CustomDialog dialog = getDialog(activity);
        // This overrides the VISIBLE title that getDialog set, so a null or empty title still ends
        // up hidden.
        if (!TextUtils.isEmpty(title)) {
            dialog.title.setText(title);
            dialog.title.setVisibility(View.VISIBLE);
        } else {
            dialog.title.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            dialog.content.setVisibility(View.GONE);
        } else {
            dialog.content.setText(content);
            dialog.content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                           int oldRight, int oldBottom) {
                    if (dialog.content.getLineCount() == 1) {
                        dialog.content.setGravity(Gravity.CENTER);
                    }
                }
            });
        }

        dialog.setOnConfirmText(btnConfirm);
        // Only onPositive is ever called here; onNegative is never invoked for a single-button
        // dialog.
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPositive();
                }
                dialog.dismiss();
            }
        });

        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private static CustomDialog getDialog(Activity activity) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.title.setVisibility(View.VISIBLE);
        // The hidden cancel button still carries its default dismiss listener, though it cannot be
        // clicked while gone.
        dialog.dismissCancelbtn();
        return dialog;
    }
}
