/*
 * Shows a dialog with an editable text field that cannot be closed by touching outside it. OK
 * dismisses the dialog and then navigates through Nav to the typed text, parsed as a Uri. Cancel
 * only dismisses.
 */
package com.alibaba.wireless.v5.developer;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;

public class RocUnitTestDialog extends Dialog implements View.OnClickListener{
    private EditText contentText;
    private View okButton;
    private View cancelButton;
    /**
     * The constructor is protected, so only this package or a subclass can create the dialog; the
     * dialog style is fixed here.
     */
    protected RocUnitTestDialog(Context context) {
        super(context, R.style.alipay_bind_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.developer_roc_auto_test);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        contentText = (EditText)findViewById(R.id.content_text);
        contentText.setEnabled(true);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.btn_cancel){
            dismiss();
        }else if(vId == R.id.btn_ok){
            dismiss();
            // The text is read after dismiss(), which still works because contentText keeps the
            // view. Uri.parse does not validate its input, so any typed string reaches Nav as it
            // is.
            Nav.from(null).to(Uri.parse(contentText.getText().toString()));
        }
    }

}
