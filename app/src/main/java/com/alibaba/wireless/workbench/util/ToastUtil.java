/*
 * Wraps a centred, long-duration Toast whose view is inflated from a caller-given layout; the
 * layout must contain a TextView with id toast_msg, which both show variants display.
 */
package com.alibaba.wireless.workbench.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;

/**
 * 自定义布局的Toast
 *
 */
public class ToastUtil {

    private TextView mTextView;
    private Toast mToast;

    public ToastUtil(Context cxt, int layoutId, String msg){
        LayoutInflater inflate = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(layoutId, null);
        mTextView = (TextView) v.findViewById(R.id.toast_msg);
        mTextView.setText(msg);
        // Each instance gets its own Toast.
        if (mToast == null) {
            mToast = new Toast(cxt);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(v);
    }

    public void show(){
        mToast.show();
    }

    public void show(String msg){
        // Replaces the text on the same inflated view, so the instance can be reused for new
        // messages.
        mTextView.setText(msg);
        mToast.show();
    }
}
