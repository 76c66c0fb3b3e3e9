/*
 * A dialog with a fixed style and layout that touches outside it don't dismiss. setMessage writes
 * into the layout's message view, which is looked up once in the constructor.
 */
package com.taobao.taopai.business.image.edit.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class ProgressDialog extends Dialog {

    private TextView mTextMessage;

    public void setMessage(CharSequence message) {
        mTextMessage.setText(message);
    }

    public ProgressDialog(Context context) {
        super(context, R.style.Widget_Progress_Dialog);
        setContentView(R.layout.taopai_progress_dialog);
        setCanceledOnTouchOutside(false);
        mTextMessage = (TextView) findViewById(R.id.message);
    }

}
