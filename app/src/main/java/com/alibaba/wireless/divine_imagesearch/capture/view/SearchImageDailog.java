/*
 * Wraps an AlertDialog around a custom inflated layout that holds a title, a sub button, a channel
 * button and a divider, and lets callers change those views before or while the dialog is shown.
 * The constructor builds every view and the dialog once. showDialog and dismissDialog act only
 * while the host activity is not finishing. Clicks on the two buttons are passed to
 * DialogClickListener callbacks. The constructor and each concrete method first ask InstrumentAPI
 * whether $surgeonFlag supports their key; if so, they pass their arguments to surgeon$dispatch
 * and skip the rest of their body.
 */
package com.alibaba.wireless.divine_imagesearch.capture.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

/**
 * 图片搜索弹窗
 */
public final class SearchImageDailog implements View.OnClickListener {
    /**
     * Shared by all instances; when InstrumentAPI.support accepts it for a method's key, that
     * method's body is not run and the call goes to surgeon$dispatch instead.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    public final Activity activity;
    /**
     * Called with this wrapper when channelButton is clicked; while null, clicks on that button do
     * nothing.
     */
    public DialogClickListener channelListener;
    public TextView channelButton;
    public View contentView;
    public View divider;
    public AlertDialog dialog;
    public AlertDialog.Builder builder;
    /**
     * Called with this wrapper when subButton is clicked; while null, clicks on that button do
     * nothing.
     */
    public DialogClickListener subListener;
    public TextView subButton;
    public TextView titleView;

    public SearchImageDailog(Activity activity) {
        // Assigned before the dispatch check, so activity is set even when the rest of
        // construction is dispatched away and the other fields stay null.
        this.activity = activity;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        builder = new AlertDialog.Builder(activity, R.style.FELoadingDialog);
        // Inflated without a parent; it becomes the dialog window's content only in showDialog.
        contentView = LayoutInflater.from(activity).inflate(R.layout.search_image_dailog, null);
        titleView = (TextView) contentView.findViewById(R.id.search_image_title_textid);
        subButton = (TextView) contentView.findViewById(R.id.search_image_sub);
        subButton.setOnClickListener(this);
        channelButton = (TextView) contentView.findViewById(R.id.search_image_chanle);
        channelButton.setOnClickListener(this);
        divider = contentView.findViewById(R.id.search_dailog_ling);
        // The builder is given no content view, so this dialog stays empty until showDialog
        // installs contentView.
        dialog = builder.create();
    }

    public final void showLoadError() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, "亲，系统开小差了，请稍后重试"});
            return;
        }
        // Only replaces the title with a fixed retry message; it does not show the dialog.
        titleView.setText("亲，系统开小差了，请稍后重试");
    }

    public final void showDialog() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Skips when the dialog is already showing, so contentView is installed once per show.
        if (dialog != null && !dialog.isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                dialog.show();
                // Set after show() because an AlertDialog builds its own content while being
                // shown, which would replace a view set before that.
                dialog.getWindow().setContentView(contentView);
            }
        }
    }

    public final void dismissDialog() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                // Dismissing while the activity is finishing is skipped, and the dialog is left as
                // it is.
                if (activity != null && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    public final void hideChannelButton() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(View.GONE)});
            return;
        }
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        channelButton.setVisibility(View.GONE);
    }

    public final void hideDivider() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, Integer.valueOf(View.GONE)});
            return;
        }
        divider.setVisibility(View.GONE);
    }

    public final void disableCancel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Boolean.valueOf(false)});
            return;
        }
        if (dialog != null) {
            // Stops the back key and outside touches from cancelling the dialog; dismissDialog can
            // still close it.
            dialog.setCancelable(false);
        }
    }

    @Override
    public void onClick(View v) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, v});
            return;
        }
        // Routes by view id, and clicks from any other view are ignored; each listener receives
        // this wrapper, not the clicked view.
        if (v.getId() == R.id.search_image_sub) {
            if (subListener != null) {
                subListener.onClick(this);
            }
        } else if (v.getId() == R.id.search_image_chanle) {
            if (channelListener != null) {
                channelListener.onClick(this);
            }
        }
    }

    public final void setSubButtonText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{this, "我知道了"});
            return;
        }
        this.subButton.setText("我知道了");
    }

    public final void clearChannelText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, null});
            return;
        }
        this.channelButton.setText(null);
    }

    public final void clearChannelListener() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, null});
            return;
        }
        // After this, clicks on the channel button do nothing, but the button stays visible unless
        // hideChannelButton is called.
        this.channelListener = null;
    }

    public final void setSubListener(DialogClickListener subListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "12")) {
            iSurgeon.surgeon$dispatch("12", new Object[]{this, subListener});
            return;
        }
        this.subListener = subListener;
    }

    /**
     * Callback for both buttons; it receives the wrapper, so dismissDialog and the setters can be
     * called from inside it.
     */
    public interface DialogClickListener {
        void onClick(SearchImageDailog dailog);
    }

}
