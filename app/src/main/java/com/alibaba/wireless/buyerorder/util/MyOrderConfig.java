/*
 * Reads two URLs from the Orange config namespace "my_order_config": the invoice link under
 * "kaipiaoLinkUrl" and the feedback popup under "feedbackPopUrl". Both are static reads made fresh
 * on each call, with nothing cached.
 */
package com.alibaba.wireless.buyerorder.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OrangeConfig;

public final class MyOrderConfig {
    private static transient ISurgeon $surgeonFlag;

    public static String getInvoiceLinkUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Falls back to an empty string when the key is absent, so callers get "" when no invoice
        // link is configured.
        return OrangeConfig.getInstance().getConfig("my_order_config", "kaipiaoLinkUrl", "");
    }

    public static String getFeedbackPopUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        }
        // Unlike the invoice link, this falls back to a long built-in popup URL, so an absent key
        // still yields a usable popup address.
        return OrangeConfig.getInstance().getConfig("my_order_config", "feedbackPopUrl", "http://popups.m.marketplace.example/index.htm?version=2.0&contentType=h5&orientation=cover&heightDimension=heightRatio&widthDimension=widthRatio&showNow=true&cornerRadius=12x12x0x0&windowMaskColor=000000&windowMaskAlpha=0.3&contentUrl=https%253A%252F%252Fair.marketplace.example%252Fapp%252Fctf-page%252Fnps-demo%252Fpopup.html%253Fscene%253Dapp_order_list%2526cornerRadius%253D12x12x0x0%2526ytContentColor%253D00000000&ytContentColor=00000000&widthRatio=1&heightRatio=1");
    }
}
