/*
 * Wraps an Android Dialog holding a message text, a confirm button and a checkbox. The constructor
 * inflates the layout at once, so the setters, show and dismiss can be called right after
 * construction.
 */
package com.alibaba.wireless.detail_dx.bottombar.item;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.wireless.R;

public class ChatPriceDialog {
    private Context context;
    private TextView content;
    private TextView confirm;
    /**
     * Public so callers can read whether the box is ticked when confirm is pressed.
     */
    public CheckBox checkBox;
    private Dialog dialog;

    public ChatPriceDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.chat_price_dialog_layout);
        content = (TextView) dialog.findViewById(R.id.content);
        confirm = (TextView) dialog.findViewById(R.id.confirm);
        checkBox = (CheckBox) dialog.findViewById(R.id.checkbox);
        Drawable drawable = context.getResources().getDrawable(R.drawable.video_chat_checkbox_selector);
        // setCompoundDrawables draws nothing without bounds, so the selector is given a fixed 40
        // by 40 pixel box.
        drawable.setBounds(0, 0, 40, 40);
        checkBox.setCompoundDrawables(drawable, null, null, null);
        // By default, confirm only closes the dialog.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces the default listener, so the dialog stays open on confirm unless the new listener
     * dismisses it.
     */
    public void setOnConfirmClickListener(View.OnClickListener onClickListener) {
        confirm.setOnClickListener(onClickListener);
    }

    public void setContent(String message) {
        content.setText(message);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
