/*
 * Click handler for the marketing share option, the mirror of the picture option with the keys
 * swapped. With an itemClickListener set, it bumps the "marketing" counter through
 * recordShowCount, resets the "img" counter to "0" and reports "type_marketing". "Share_Way_Model"
 * is logged whether or not a listener is set.
 */
package com.alibaba.wireless.share.micro.share.view;

import android.view.View;

import app.share.token.TokenPrefs;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

public final class MarketingTypeClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    public final ShareTypeDialog dialog;

    public MarketingTypeClickListener(ShareTypeDialog shareTypeDialog) {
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
            ShareTypeDialog.recordShowCount(this.dialog, "marketing", "type_marketing");
            // Picking this type breaks any run of picture picks, so the picture counter starts
            // over.
            TokenPrefs.putString(AppUtil.getApplication(), "img", "0");
            this.dialog.itemClickListener.onItemClick("type_marketing");
        }
        UTLog.pageButtonClick("Share_Way_Model");
    }
}
