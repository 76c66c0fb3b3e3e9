/*
 * A modal AlertDialog that shows a title and a message and closes when its OK view is tapped.
 * Callers store text with setTitleText and setContentText. onCreate inflates the layout, looks up
 * the three TextViews, wires the click listener, turns off cancel-on-touch-outside and calls
 * showData to copy the stored text in. Because showData runs only from onCreate, text has to be
 * set before the dialog is first shown. Every method except the constructors may instead be routed
 * to surgeon$dispatch when InstrumentAPI.support accepts its key.
 */
package com.alibaba.wireless.workbench.myali.homepage.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class AlipayBindDialog extends AlertDialog implements View.OnClickListener {

    private TextView okButton;
    private TextView contentText;
    private TextView titleText;
    private CharSequence content;
    private CharSequence title;

    public void setContentText(String content) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, content});
            return;
        }
        this.content = content;

    }

    public void setTitleText(String title) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    /**
     * Applies the dialog's own alipay_bind_dialog style instead of the default theme.
     */
    public AlipayBindDialog(Context context) {
        super(context, R.style.alipay_bind_dialog);
    }

    public AlipayBindDialog(Context context, int theme) {
        super(context, theme);
    }

    public AlipayBindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener listener) {
        super(context, cancelable, listener);
    }

    private void showData() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Both views stay null until onCreate has found them, so a call before then changes
        // nothing.
        if (contentText != null && titleText != null) {
            contentText.setText(content);
            titleText.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, v});
            return;
        }
        // Only taps on btn_ok dismiss the dialog; any other view passed here is ignored.
        if (v.getId() == R.id.btn_ok) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.alipay_bind_dialog_layout);
        contentText = (TextView) findViewById(R.id.content_text);
        titleText = (TextView) findViewById(R.id.title_text);
        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // Outside taps no longer close the dialog, which leaves the OK view as the visible way
        // out.
        setCanceledOnTouchOutside(false);
        showData();
    }

    private static transient ISurgeon $surgeonFlag;
}
