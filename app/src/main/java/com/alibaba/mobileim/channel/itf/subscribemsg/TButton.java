/*
 * Pairs a label with a TAction; both fields are initialized, so a new button has an empty label
 * and an action with no commands.
 */
package com.alibaba.mobileim.channel.itf.subscribemsg;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TButton {
    public String mLable = "";
    public TAction mAction = new TAction();

    static {
        ReportUtil.addClassCallTime(292140214);
    }

    public TButton(){
    }
}
