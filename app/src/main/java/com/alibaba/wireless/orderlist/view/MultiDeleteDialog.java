/*
 * Confirmation dialog that asks whether to delete a given number of items. The count is fixed in
 * the constructor. onCreate inflates the layout, sizes the content frame to wrap it, writes the
 * count into the prompt and routes both buttons to onClick. The caller's listener, set through
 * setOnClickListener, runs only for the yes button, and then the dialog closes. Each method first
 * offers its call to $surgeonFlag through InstrumentAPI and runs its own body only when that key
 * is not supported.
 */
package com.alibaba.wireless.orderlist.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

public class MultiDeleteDialog extends Dialog implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Item count shown in the prompt; it is set once, in the constructor.
     */
    private int num;
    /**
     * Called with the yes view. It must be set before the user taps yes, because onClick calls it
     * directly.
     */
    private View.OnClickListener mOnClickListener;
    private TextView tvDesc;
    private View vNo;
    private View vYes;

    public MultiDeleteDialog(@NonNull Context context, int i) {
        super(context, R.style.orderMenuDialog);
        this.num = i;
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "3")) {
            if (view == this.vNo) {
                // The no button only closes the dialog; the caller's listener is not called.
                dismiss();
            } else if (view == this.vYes) {
                // The caller's listener runs first, and only then is the dialog dismissed.
                this.mOnClickListener.onClick(view);
                dismiss();
            }
        } else {
            surgeon.surgeon$dispatch("3", new Object[]{this, view});
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            super.onCreate(bundle);
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_multi_delete_confirm, null);
            setContentView(inflate);
            Window window = getWindow();
            ((FrameLayout) window.getDecorView().findViewById(android.R.id.content)).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            setCanceledOnTouchOutside(true);
            window.setGravity(Gravity.CENTER);
            this.tvDesc = (TextView) inflate.findViewById(R.id.tv_desc);
            this.vYes = inflate.findViewById(R.id.tv_yes);
            this.vNo = inflate.findViewById(R.id.tv_no);
            // With num 3 the prompt reads 确认将这3个商品删除？.
            this.tvDesc.setText(String.format("确认将这%d个商品删除？", new Object[]{Integer.valueOf(this.num)}));
            // Both buttons share this dialog as their listener, and onClick tells them apart by
            // view identity.
            this.vYes.setOnClickListener(this);
            this.vNo.setOnClickListener(this);
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, bundle});
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
            this.mOnClickListener = onClickListener;
        } else {
            surgeon.surgeon$dispatch("1", new Object[]{this, onClickListener});
        }
    }
}
