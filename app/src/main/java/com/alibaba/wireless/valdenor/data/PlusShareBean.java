/*
 * Holds the link, title, body text and background image used for sharing. getBean gives an empty
 * instance and getDefaultBean one filled with built-in values. Both factories first hand off to
 * $surgeonFlag when it supports their id, returning the hook's object instead.
 */
package com.alibaba.wireless.valdenor.data;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PlusShareBean {
    private static transient ISurgeon $surgeonFlag;

    public String shareUrl;
    public String shareTitle;
    public String shareContent;
    public String shareBackground;

    /**
     * Without the hook, returns a new instance with all four fields null.
     */
    public static PlusShareBean getBean() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (PlusShareBean) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return new PlusShareBean();
    }

    /**
     * Builds a fresh object on every call, so a caller may edit the result without changing the
     * defaults later callers get.
     */
    public static PlusShareBean getDefaultBean() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (PlusShareBean) $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        }
        PlusShareBean plusShareBean = new PlusShareBean();
        plusShareBean.shareUrl = "https://act.shop.example/act/ced121f6d9/d6rpoqjp3/index.html?wh_pha=true&wh_pid=2871516&__existtitle__=1";
        plusShareBean.shareTitle = "宝~你听说了吗？优品会员店有超多大牌平替好物，快去看看吧~";
        plusShareBean.shareContent = "品质生活 源来不贵";
        plusShareBean.shareBackground = "https://img.shop.example/imgextra/i1/O1CN01iaWMst1HtJh6LRcw2_!!6000000000815-0-tps-1500-1500.jpg";
        return plusShareBean;
    }
}
