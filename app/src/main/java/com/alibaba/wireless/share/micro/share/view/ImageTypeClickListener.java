/*
 * Click handler for the picture share option. Only when the dialog has an itemClickListener does
 * it bump the "img" counter through recordShowCount, reset the "marketing" counter to "0" and
 * report "type_img". "Share_Way_Pictures" is logged whether or not a listener is set.
 */
package com.alibaba.wireless.share.micro.share.view;

import android.view.View;

import app.share.token.TokenPrefs;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

public final class ImageTypeClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final ShareTypeDialog dialog;

    public ImageTypeClickListener(ShareTypeDialog shareTypeDialog) {
        this.dialog = shareTypeDialog;
    }

    @Override
    public void onClick(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        if (this.dialog.itemClickListener != null) {
            ShareTypeDialog.recordShowCount(this.dialog, "img", "type_img");
            // Resetting the other type's counter means only consecutive picks of pictures count
            // toward the threshold in recordShowCount.
            TokenPrefs.putString(AppUtil.getApplication(), "marketing", "0");
            this.dialog.itemClickListener.onItemClick("type_img");
        }
        UTLog.pageButtonClick("Share_Way_Pictures");
    }
}
