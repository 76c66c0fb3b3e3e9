/*
 * Handles a tap on the cancel action of the download menu. It reports the click through
 * OfferDetailTracker under a fixed path string, then closes the IOSMenu given to the constructor.
 * When InstrumentAPI supports key "1", onClick passes this and the view to surgeon$dispatch and
 * does neither.
 */
package com.alibaba.wireless.detail_ng.lightoff.widget;

import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.track.OfferDetailTracker;

/**
 * 取消下载 OnClickListener
 */
//下载取消点击事件
    public final class CancelDownloadClickListener implements View.OnClickListener {
        private static transient ISurgeon $surgeonFlag;
        public final IOSMenu menu;

        public CancelDownloadClickListener(IOSMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onClick(View view) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, view});
                return;
            }

            OfferDetailTracker.trackClick(view.getContext(),"/1688.od_offerdetail.blackpic.download/cancel");

            menu.dismissMenu();
        }
    }
