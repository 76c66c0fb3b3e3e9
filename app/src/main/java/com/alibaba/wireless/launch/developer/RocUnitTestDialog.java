/*
 * Dialog with a text field and two buttons. Cancel closes it; OK closes it and then navigates,
 * through NavRouter.create(null), to whatever URI was typed. Both buttons use the dialog itself as
 * click listener and are told apart by view id in onClick. The constructor applies a fixed dialog
 * style, and onCreate wires the views.
 */
package com.alibaba.wireless.launch.developer;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.nav2.NavRouter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class RocUnitTestDialog extends Dialog implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    private View cancelButton;

    private EditText contentText;

    private View okButton;

    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support(RocUnitTestDialog.$surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_ok) {
            // dismiss runs before navigating, so the dialog is closed whatever screen the
            // navigation opens.
            dismiss();
            // The field's text is passed to Uri.parse exactly as typed.
            NavRouter.create(null).navigate(Uri.parse(contentText.getText().toString()));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (InstrumentAPI.support(RocUnitTestDialog.$surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.developer_roc_auto_test);
        this.cancelButton = findViewById(R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.contentText = (EditText) findViewById(R.id.content_text);
        this.contentText.setEnabled(true);
        this.okButton = findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(this);
        // Touches outside the window do not close it; the two buttons still do, and no
        // setCancelable call here turns off the back key.
        setCanceledOnTouchOutside(false);
    }

    public RocUnitTestDialog(Context context) {
        super(context, R.style.alipay_bind_dialog);
    }
}
