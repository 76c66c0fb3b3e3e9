/*
 * Shows a short toast centred on screen that uses a custom layout holding a text line and an icon.
 */
package com.alibaba.wireless.search.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class CustomToastUtil {
    private static transient ISurgeon $surgeonFlag;

    public static void showSubscribeToast(Context context, String text, int iconRes) {
        // When InstrumentAPI.support accepts key "1", the call goes to $surgeonFlag and the toast
        // below is not built.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{context, text, iconRes});
            return;
        }
        Toast toast = new Toast(context);
        // Inflating with a null root drops the layout root's own layout params, and toast.setView
        // supplies the parent instead.
        View toastView = LayoutInflater.from(context).inflate(R.layout.ak_search_subscribe_toast, null);
        TextView textView = (TextView) toastView.findViewById(R.id.subscribe_toast_tv);
        textView.setText(text);
        ImageView imageView = (ImageView) toastView.findViewById(R.id.subscribe_toast_iv);
        imageView.setImageResource(iconRes);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
