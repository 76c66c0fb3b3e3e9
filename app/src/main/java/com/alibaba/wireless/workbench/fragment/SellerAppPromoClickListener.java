/*
 * Click listener for the seller dialog's open-app text: it shows a toast pointing the user to the
 * seller edition app and then navigates through Navn to a fixed promotion page.
 */
package com.alibaba.wireless.workbench.fragment;

import android.net.Uri;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.util.ToastUtils;

public final class SellerAppPromoClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        ToastUtils.showToastSafe(0, "请前往“示例商家版APP”，使用更丰富的买家接待功能。", false);
        // Navigation starts right after the toast and nothing waits for either.
        Navn.from().to(Uri.parse("https://pages.example/default/default/tcpcf4bhKYkxdZFrGrjj/index.html?wh_pha=true&wh_pid=2673295"));
    }
}
