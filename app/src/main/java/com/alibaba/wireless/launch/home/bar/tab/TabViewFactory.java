package com.alibaba.wireless.launch.home.bar.tab;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TabViewFactory {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Maps a tab mark to its tab view, and an unknown mark falls back to the plain
     * BaseTabViewV1. mark must not be null, because switching on a null String throws
     * NullPointerException.
     */
    public static BaseAlibabaTabView getTabView(Context context, String mark) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (BaseAlibabaTabView) surgeon.surgeon$dispatch("1", new Object[]{context, mark});
        }
        switch (mark) {
            case "industry":
                return new MroAlibabaTabView(context);
            case "purchase":
                return new PurchaseAlibabaTabView(context);
            case "message":
                return new MessageAlibabaTabView(context);
            case "workplatform":
                return new WorkAlibabaTabView(context);
            case "homepage":
                return new HomeAlibabaTabView(context);
            case "livePage":
                return new LiveAlibabaTabView(context);
        }
        return new BaseTabViewV1(context);
    }
}
