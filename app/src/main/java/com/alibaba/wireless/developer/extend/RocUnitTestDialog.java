/*
 * Dialog with a text field and two buttons: cancel dismisses it, and OK dismisses it and then
 * navigates to whatever URI was typed.
 */
package com.alibaba.wireless.developer.extend;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import app.nav2.NavRouter;

public class RocUnitTestDialog extends Dialog implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * These three views are set in onCreate and stay null until then.
     */
    private View cancelButton;

    private View okButton;

    private EditText contentText;

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, v});
            return;
        }
        // Buttons are told apart by view id; a click from any other view does nothing.
        int id = v.getId();
        if(id == R.id.btn_cancel){
            dismiss();
        }else if(id == R.id.btn_ok){
            dismiss();
            // The typed text is parsed with no check, and the router is created with a null
            // context.
            NavRouter.create(null).navigate(Uri.parse(contentText.getText().toString()));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        // super.onCreate runs before setContentView, and this dialog is the listener for both
        // buttons.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.developer_roc_auto_test);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        contentText = (EditText) findViewById(R.id.content_text);
        contentText.setEnabled(true);

        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // A touch outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Passes a fixed dialog theme to Dialog; the views are only built when onCreate runs.
     */
    public RocUnitTestDialog(Context context) {
        super(context, R.style.alipay_bind_dialog);
    }
}
