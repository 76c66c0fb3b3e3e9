/*
 * Dialog in which the user types a link and presses OK to open it through Nav; cancel only closes
 * it. onCreate wires both buttons to this dialog's onClick, and touches outside the dialog do not
 * dismiss it.
 */
package com.alibaba.wireless.developer;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;

public class RocUnitTestDialog extends Dialog implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Protected, so only code in this package or a subclass can create the dialog.
     */
    protected RocUnitTestDialog(Context context) {
        super(context, R.style.alipay_bind_dialog);
    }

    private View cancelButton;
    private EditText contentText;
    private View okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developer_roc_auto_test);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        contentText = (EditText) findViewById(R.id.content_text);
        contentText.setEnabled(true);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,view});
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_ok) {
            // The dialog closes before navigating. The typed text is parsed without any check, so
            // an empty field still produces a Uri that is passed to Nav with no context.
            dismiss();
            Uri uri = Uri.parse(contentText.getText().toString());
            Nav.from(null).to(uri);
        }
    }
}
