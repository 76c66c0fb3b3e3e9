/*
 * Wraps an Android Dialog that lets the user choose between picture and marketing sharing. The
 * constructor inflates the layout and attaches DeleteClickListener, ImageTypeClickListener and
 * MarketingTypeClickListener. Those handlers read the public delClickListener and
 * itemClickListener fields at click time, so setting the listeners any time before a click is
 * enough. recordShowCount keeps per-type pick counters in TokenPrefs and stores the chosen type
 * under "dialog_share_show_type" when a counter reaches three. showDialog, dismissDialog and
 * isNoMoreTipsChecked check for a dialog that was never built.
 */
package com.alibaba.wireless.share.micro.share.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.share.token.TokenPrefs;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

public final class ShareTypeDialog {
    private static transient ISurgeon $surgeonFlag;
    public OnDelClickListener delClickListener;
    public OnItemClickListener itemClickListener;
    /**
     * Stays null when the constructor is diverted by $surgeonFlag, which is why the show, dismiss
     * and checkbox methods check it.
     */
    public Dialog dialog;
    /**
     * Assigned together with dialog in the constructor. Its listener only logs
     * "Share_Way_Nomoretips"; the checked state is read later through isNoMoreTipsChecked.
     */
    public CheckBox tipCheckBox;

    public interface OnDelClickListener {
        void onDelClick();
    }

    public interface OnItemClickListener {
        void onItemClick(String str);
    }

    public ShareTypeDialog(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.dialog = new Dialog(context, com.alibaba.wireless.R.style.dialog);
        View inflate = LayoutInflater.from(context).inflate(com.alibaba.wireless.R.layout.share_type_dialog_layout, null);
        inflate.findViewById(com.alibaba.wireless.R.id.share_dialog_close).setOnClickListener(new DeleteClickListener(this));
        inflate.findViewById(com.alibaba.wireless.R.id.share_dialog_type_img).setOnClickListener(new ImageTypeClickListener(this));
        inflate.findViewById(com.alibaba.wireless.R.id.share_dialog_type_marketing).setOnClickListener(new MarketingTypeClickListener(this));
        this.tipCheckBox = (CheckBox) inflate.findViewById(com.alibaba.wireless.R.id.dialog_share_tip_cb);
        this.tipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, compoundButton, Boolean.valueOf(z)});
                } else {
                    UTLog.pageButtonClick("Share_Way_Nomoretips");
                }
            }
        });
        this.dialog.setContentView(inflate);
    }

    /**
     * The counter for key str is kept as a decimal string, and an empty or null stored value
     * counts as 0. Example: a stored "0" becomes 1 and is written back as "1". A stored "2"
     * becomes 3, so "dialog_share_show_type" is set to str2 while the counter stays at "2", and
     * the next pick reaches 3 again.
     */
    public static void recordShowCount(ShareTypeDialog shareTypeDialog, String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{shareTypeDialog, str, str2});
            return;
        }
        int i;
        String string = TokenPrefs.getString2(AppUtil.getApplication(), str);
        if (!TextUtils.isEmpty(string)) {
            i = Integer.valueOf(string).intValue();
        } else {
            i = 0;
        }
        i++;
        if (i == 3) {
            TokenPrefs.putString(AppUtil.getApplication(), "dialog_share_show_type", str2);
        } else {
            TokenPrefs.putString(AppUtil.getApplication(), str, String.valueOf(i));
        }
    }

    public final void dismissDialog() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
        } else if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public final boolean isNoMoreTipsChecked() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        // Reads the checkbox only when the dialog was built, since tipCheckBox is assigned
        // alongside it.
        return this.dialog != null && this.tipCheckBox.isChecked();
    }

    public final void setDelClickListener(OnDelClickListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, listener});
            return;
        }
        this.delClickListener = listener;
    }

    public final void setItemClickListener(OnItemClickListener listener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, listener});
            return;
        }
        this.itemClickListener = listener;
    }

    public final void showDialog() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Shows only a built dialog that is not already on screen, so a second call while it is
        // visible does nothing.
        if (!(this.dialog == null || this.dialog.isShowing())) {
            this.dialog.show();
        }
    }
}
