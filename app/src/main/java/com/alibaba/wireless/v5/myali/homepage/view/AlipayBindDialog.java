/*
 * Shows a modal dialog whose layout holds a close icon, a confirm text button and a message area,
 * and either button just dismisses it. The views are looked up in onCreate. Until the dialog has
 * been created, for example by show(), contentText is still null, so setContentText must be called
 * after that.
 */
package com.alibaba.wireless.v5.myali.homepage.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class AlipayBindDialog extends AlertDialog implements android.view.View.OnClickListener {

    private ImageView cancleButton;
    private TextView okButton;
    private TextView contentText;

    public AlipayBindDialog(Context context, int theme) {
        super(context, theme);
    }

    public AlipayBindDialog(Context context) {
        // The one-argument constructor applies the dialog's own style resource. The other
        // constructors take the caller's theme or cancel settings.
        super(context, R.style.alipay_bind_dialog);
    }

    protected AlipayBindDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_bind_dialog_layout);
        cancleButton = (ImageView) findViewById(R.id.btn_cancel);
        cancleButton.setOnClickListener(this);
        contentText = (TextView)findViewById(R.id.content_text);
        okButton = (TextView) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // Taps outside the window no longer close the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_ok) {
            dismiss();
        }
    }
}
