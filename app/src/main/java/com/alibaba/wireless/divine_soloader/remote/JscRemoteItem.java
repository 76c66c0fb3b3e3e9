/*
 * Remote native-library item for mode "jsc", with priority 10, that adds two shared library names
 * to the caller's list.
 */
package com.alibaba.wireless.divine_soloader.remote;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class JscRemoteItem extends BaseRemoteItem {

    static {
        ReportUtil.addClassCallTime(1437513866);
        ReportUtil.addClassCallTime(1057525689);
    }

    @Override
    public void soCollect(List<String> soNameList) {
        // Appends to the list it is given, so entries already in that list are kept.
        soNameList.add("libjsc.so");
        soNameList.add("libkraken_jsc.so");
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public String modeName() {
        return "jsc";
    }
}
