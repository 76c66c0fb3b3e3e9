/*
 * Wraps an Android Dialog inflated from a fixed layout and exposes its icon, title, content text,
 * custom-view container, confirm, cancel and close controls through setters. It also offers static
 * factories that build, fill and show a two-button or a single-button dialog. The constructor
 * looks up the views and then wires default click handlers that only dismiss the dialog. Setters
 * change those shared view fields and can replace the default handlers, and the factories send
 * confirm and cancel taps to an optional DialogCallback before dismissing. Each method other than
 * the constructor first checks InstrumentAPI.support against the static ISurgeon flag with its own
 * id string; when that check passes, it hands the receiver and arguments to surgeon$dispatch
 * instead of running its own body.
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

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class AliCustomCornerDialog {
    /**
     * Static flag read at the top of each method; every method in this class passes a different id
     * string with it, from "1" to "23", while each anonymous listener class has its own flag and
     * uses "1".
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Cancel button, shown by default and hidden by dismissCancelbtn, which the single-button
     * factories use.
     */
    protected TextView cancleBtn;
    protected ImageView closeBtn;
    protected TextView content;
    protected Context context;
    /**
     * Container that setCustomView appends child views to.
     */
    protected ViewGroup customView;
    /**
     * Created by initViews; every other method dereferences it without a null check, so initViews
     * must have run, which the constructor ensures.
     */
    protected Dialog dialog;
    /**
     * Made visible only by setIcon with a positive resource id.
     */
    protected ImageView dialogIcon;
    protected TextView sureBtn;
    protected TextView title;

    /**
     * Callback with empty default bodies apart from the dispatch check, so a caller overrides only
     * the side it needs; the factories call onPositive or onNegative before dismissing.
     */
    public static class DialogCallback {
        private static transient ISurgeon $surgeonFlag;

        public void onNegative() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this});
            }
        }

        public void onPositive() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
            }
        }
    }

    /**
     * Order matters: initDataAndListeners attaches listeners to the views that initViews looks up,
     * so swapping the calls would dereference null fields. initViews is overridable and runs
     * inside this constructor, so a subclass override runs before that subclass's own instance
     * fields are initialized.
     */
    public AliCustomCornerDialog(Context context) {
        this.context = context;
        initViews();
        initDataAndListeners();
    }

    /**
     * Sets the text only; unlike setTitle it leaves visibility alone, so content a factory hid for
     * being empty stays hidden.
     */
    public void setContent(CharSequence contentTxt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, contentTxt});
            return;
        }
        this.content.setText(contentTxt);
    }

    public void initViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Each id looked up below must exist in custom_dialog_layout; findViewById returns null
        // for a missing id, and later calls on that field would then fail.
        this.dialog = new Dialog(this.context, R.style.dialog);
        this.dialog.setContentView(R.layout.custom_dialog_layout);
        this.dialogIcon = (ImageView) this.dialog.findViewById(R.id.dialog_icon);
        this.title = (TextView) this.dialog.findViewById(R.id.wave_resend_title);
        this.customView = (ViewGroup) this.dialog.findViewById(R.id.wave_custom_view);
        this.content = (TextView) this.dialog.findViewById(R.id.wave_resend_content);
        this.sureBtn = (TextView) this.dialog.findViewById(R.id.wave_resend_sure);
        this.cancleBtn = (TextView) this.dialog.findViewById(R.id.wave_resend_cancel);
        this.closeBtn = (ImageView) this.dialog.findViewById(R.id.wave_resend_close);
    }

    public void initDataAndListeners() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Taps outside never cancel; whether the back key cancels is controlled separately by
        // setCanceledWhenBack.
        this.dialog.setCanceledOnTouchOutside(false);
        // Default handlers: close, cancel and confirm all just dismiss. A View holds one click
        // listener, so setOnConfirmClickListener and setOnCancelClickListener replace the last
        // two, while the close button keeps this one.
        this.closeBtn.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                } else {
                    AliCustomCornerDialog.this.dismiss();
                }
            }
        });
        this.cancleBtn.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                } else {
                    AliCustomCornerDialog.this.dismiss();
                }
            }
        });
        this.sureBtn.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                } else {
                    AliCustomCornerDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * False installs a listener that swallows the back key. Passing true removes any key listener
     * that an earlier false call installed.
     */
    public void setCanceledWhenBack(boolean isClosable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, Boolean.valueOf(isClosable)});
        } else if (isClosable) {
            // Clearing the key listener gives back key handling back to the Dialog's default
            // behavior.
            this.dialog.setOnKeyListener(null);
        } else {
            // Swallow the back key so the dialog can't be closed with it
            this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                private static transient ISurgeon $surgeonFlag;

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, dialog, Integer.valueOf(keyCode), event})).booleanValue();
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    public void show() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
        } else {
            // No isFinishing check here; the static factories perform that check before calling.
            this.dialog.show();
        }
    }

    public void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
        } else if (this.context != null && (this.context instanceof Activity) && !((Activity) this.context).isFinishing()) {
            this.dialog.dismiss();
        }
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, listener});
        } else {
            // Replaces the default dismiss handler, so a listener passed here has to dismiss the
            // dialog itself if it should close.
            this.sureBtn.setOnClickListener(listener);
        }
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, listener});
        } else {
            this.cancleBtn.setOnClickListener(listener);
        }
    }

    public void setOnCancelText(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, name});
        } else {
            this.cancleBtn.setText(name);
        }
    }

    public void setCancelTextSize(int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Integer.valueOf(size)});
        } else {
            // The int is widened to float for TextView.setTextSize(float), which reads it in
            // scaled pixels.
            this.cancleBtn.setTextSize((float) size);
        }
    }

    public void setOnConfirmText(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, name});
        } else {
            this.sureBtn.setText(name);
        }
    }

    public void setConfirmTextSize(int size) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(size)});
        } else {
            this.sureBtn.setTextSize((float) size);
        }
    }

    public void setIcon(int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(id)});
        } else if (id > 0) {
            this.dialogIcon.setImageResource(id);
            this.dialogIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setCustomView(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, view});
        } else {
            // Appends, so repeated calls stack views in the container instead of replacing the
            // earlier one.
            this.customView.addView(view);
        }
    }

    public void setTitle(String title2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, title2});
            return;
        }
        this.title.setText(title2);
        // A null or empty title hides the view, and any other text shows it.
        this.title.setVisibility(TextUtils.isEmpty(title2) ? View.GONE : View.VISIBLE);
    }

    public void showCloseBtn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
        } else {
            this.closeBtn.setVisibility(View.VISIBLE);
        }
    }

    public void dismissCancelbtn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
        } else {
            this.cancleBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this so the call can be chained after a factory, unlike the void dismissCancelbtn.
     */
    public AliCustomCornerDialog dismissClosebtn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (AliCustomCornerDialog) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        this.closeBtn.setVisibility(View.GONE);
        return this;
    }

    /**
     * Delegates with a null title, so the title view ends up hidden.
     */
    public static AliCustomCornerDialog showDialog(Activity activity, CharSequence content2, String cancelBtnTxt, String sureTxt, DialogCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (AliCustomCornerDialog) surgeon.surgeon$dispatch("19", new Object[]{activity, content2, cancelBtnTxt, sureTxt, callback});
        }
        return showDialogWithTitle(activity, null, content2, cancelBtnTxt, sureTxt, callback);
    }

    /**
     * Builds a new dialog, fills title and content, routes cancel and confirm taps through the
     * callback and shows it unless the activity is finishing. The instance is returned in either
     * case. Example: title "" and content "Delete?" give a hidden title and visible content, and a
     * confirm tap calls callback.onPositive() and then dismiss().
     */
    public static AliCustomCornerDialog showDialogWithTitle(Activity activity, String title2, CharSequence content2, String cancelTxt, String sureTxt, final DialogCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (AliCustomCornerDialog) surgeon.surgeon$dispatch("20", new Object[]{activity, title2, content2, cancelTxt, sureTxt, callback});
        }
        final AliCustomCornerDialog dialog2 = new AliCustomCornerDialog(activity);
        if (!TextUtils.isEmpty(title2)) {
            dialog2.title.setText(title2);
            dialog2.title.setVisibility(View.VISIBLE);
        } else {
            dialog2.title.setVisibility(View.GONE);
        }
        // Empty or null content hides the text view rather than leaving a blank area.
        if (TextUtils.isEmpty(content2)) {
            dialog2.content.setVisibility(View.GONE);
        } else {
            dialog2.setContent(content2);
            // Center single-line content once it has been laid out
            dialog2.content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                private static transient ISurgeon $surgeonFlag;

                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                    } else if (dialog2.content.getLineCount() == 1) {
                        dialog2.content.setGravity(Gravity.CENTER);
                    }
                }
            });
        }
        dialog2.setOnConfirmClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // The callback is optional; with null the button still dismisses. The callback
                // runs before dismiss, while the dialog is still showing.
                if (callback != null) {
                    callback.onPositive();
                }
                dialog2.dismiss();
            }
        });
        dialog2.setOnCancelClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                if (callback != null) {
                    callback.onNegative();
                }
                dialog2.dismiss();
            }
        });
        // Button texts are applied as given, including null or empty values.
        dialog2.setOnConfirmText(sureTxt);
        dialog2.setOnCancelText(cancelTxt);
        // Show is skipped for a finishing activity, but the instance is still returned.
        if (!activity.isFinishing()) {
            dialog2.show();
        }
        return dialog2;
    }

    /**
     * Delegates with a null title, so the title view ends up hidden.
     */
    public static AliCustomCornerDialog showSingleButtonDialog(Activity activity, CharSequence content2, String sureTxt, DialogCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (AliCustomCornerDialog) surgeon.surgeon$dispatch("21", new Object[]{activity, content2, sureTxt, callback});
        }
        return showSingleButtonDialogWithTitle(activity, null, content2, sureTxt, callback);
    }

    public static AliCustomCornerDialog showSingleButtonDialogWithTitle(Activity activity, String title2, CharSequence content2, String sureTxt, final DialogCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (AliCustomCornerDialog) surgeon.surgeon$dispatch("22", new Object[]{activity, title2, content2, sureTxt, callback});
        }
        // getDialog hides the cancel button; the title visibility it sets is overridden just
        // below.
        final AliCustomCornerDialog dialog2 = getDialog(activity);
        if (!TextUtils.isEmpty(title2)) {
            dialog2.title.setText(title2);
            dialog2.title.setVisibility(View.VISIBLE);
        } else {
            dialog2.title.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content2)) {
            dialog2.content.setVisibility(View.GONE);
        } else {
            // Sets the text directly instead of going through setContent, so a dispatched
            // setContent body would not take effect here.
            dialog2.content.setText(content2);
            dialog2.content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                private static transient ISurgeon $surgeonFlag;

                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                    } else if (dialog2.content.getLineCount() == 1) {
                        dialog2.content.setGravity(Gravity.CENTER);
                    }
                }
            });
        }
        dialog2.setOnConfirmText(sureTxt);
        // Only confirm is rewired; the hidden cancel button keeps the default dismiss handler from
        // initDataAndListeners.
        dialog2.setOnConfirmClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                if (callback != null) {
                    callback.onPositive();
                }
                dialog2.dismiss();
            }
        });
        // As in the two-button factory, show is skipped for a finishing activity and the instance
        // is returned anyway.
        if (!activity.isFinishing()) {
            dialog2.show();
        }
        return dialog2;
    }

    /**
     * Shared setup for the single-button dialog: builds an instance, forces the title visible and
     * hides the cancel button.
     */
    private static AliCustomCornerDialog getDialog(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (AliCustomCornerDialog) surgeon.surgeon$dispatch("23", new Object[]{activity});
        }
        AliCustomCornerDialog dialog2 = new AliCustomCornerDialog(activity);
        dialog2.title.setVisibility(View.VISIBLE);
        dialog2.dismissCancelbtn();
        return dialog2;
    }
}
