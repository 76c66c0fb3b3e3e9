/*
 * Holds an ordered list of command strings, created empty so callers can add to mCommands
 * directly.
 */
package com.alibaba.mobileim.channel.itf.subscribemsg;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class TAction {
    public ArrayList<String> mCommands = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(246877114);
    }

    public TAction(){
    }
}
