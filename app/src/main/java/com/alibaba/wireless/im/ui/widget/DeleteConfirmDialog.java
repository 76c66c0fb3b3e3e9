/*
 * Wraps a styled Dialog that asks the user to confirm a delete. The constructor inflates the
 * layout and finds the buttons, then installs the defaults; callers set the text and listeners and
 * then call show. Cancel dismisses by default, while confirm does nothing until
 * setOnConfirmClickListener is called.
 */
package com.alibaba.wireless.im.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class DeleteConfirmDialog {

    private Dialog dialog;
    private Button cancelButton;
    private Button sureBtn;
    private Context context;

    public DeleteConfirmDialog(Context context){
        this.context = context;
        initViews();
        initDataAndListeners();
    }

    public void initDataAndListeners() {
        // Runs after initViews, so this false overrides the true set there, and touches outside do
        // not close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        // This is only the default; setOnCancelClickListener replaces it, so a replacement
        // listener must call dismiss itself if the dialog should close.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.delete_group_dialog_layout);

        sureBtn = (Button) dialog.findViewById(R.id.delete_yes_button);
        cancelButton = (Button) dialog.findViewById(R.id.delete_cancel_button);
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
    }

    public void setConfirmText(String text){
        TextView textView = (TextView) dialog.findViewById(R.id.confirm_text);
        textView.setText(text);
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void setOnCancelClickListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener){
        dialog.setOnCancelListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener){
        sureBtn.setOnClickListener(listener);
    }

    public void show(){
        dialog.show();
    }


}
