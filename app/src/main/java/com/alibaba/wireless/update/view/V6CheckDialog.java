/*
 * Wraps a plain Dialog that shows a loading layout with the "checking for update" text. The dialog
 * is built once in the constructor, and show and dismiss just forward to it.
 */
package com.alibaba.wireless.update.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class V6CheckDialog {

    private Context context;
    private Dialog dialog;

    static {
        Dog.watch(467, "com.alibaba.wireless:divine_update");
    }

    public V6CheckDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        // The system-alert window type is not tied to an activity window; Android only allows it
        // for apps that hold the overlay permission.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setContentView(R.layout.v5_common_dialog_loading_layout);
        TextView textView = (TextView) dialog.findViewById(R.id.v5_loading_text);
        textView.setText(R.string.update_checking);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
