/*
 * A short toast shown at the centre of the screen, whose content is the layout inflated from the
 * given resource id; the one-argument constructor keeps the platform's default view and settings.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class CollectionToast extends Toast {
    public CollectionToast(Context context, int viewResId) {
        super(context);
        // Inflated with a null parent, so the resource root's own layout params are not applied.
        View toastView = LayoutInflater.from(context).inflate(viewResId, null);
        setView(toastView);
        setGravity(Gravity.CENTER,0 , 0);
        setDuration(LENGTH_SHORT);
    }

    public CollectionToast(Context context) {
        super(context);
    }
}
