/*
 * Shows a message in a custom toast layout: each call inflates the layout, puts the text into its
 * text view and shows the toast at the bottom of the screen.
 */
package com.alibaba.wireless.privatedomain.distributev2.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;

public class ToastView {
    private Context context;

    public ToastView(Context context) {
        this.context = context;
    }

    public void showToast(String message){
        View view = LayoutInflater.from(context).inflate(R.layout.toast_custom_layout, null);
        TextView toastTv = view.findViewById(R.id.tv_toast);
        toastTv.setText(message);

        Toast toast = new Toast(context);
        toast.setView(view);
        // The offsets are in pixels, so the 96-pixel lift is a different physical height on
        // screens of different density.
        toast.setGravity(Gravity.BOTTOM, 0, 96);
        toast.show();
    }
}
