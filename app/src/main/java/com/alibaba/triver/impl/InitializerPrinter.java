/*
 * Writes every printed line to TLog at debug level and keeps the lines that mention "exception",
 * "error" or "duplicate" in a list that getHint hands out.
 */
package com.alibaba.triver.impl;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InitializerPrinter implements RVProxy.Printer, Serializable {

    private ArrayList<String> mList = new ArrayList<>();

    static {
        com.alibaba.wireless.belrevia.Dog.watch(454, "com.taobao.android:triver_logger");
        com.alibaba.wireless.belrevia.Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    @Override
    public void print(String s) {
        AdapterForTLog.logd(s);
        // Matching is a case-sensitive substring test, so "Error" or "EXCEPTION" is logged but not
        // kept.
        if (s.contains("exception") || s.contains("error") || s.contains("duplicate")) {
            mList.add(s);
        }
    }

    /**
     * Returns the backing list itself, so callers see later additions and can change it.
     */
    public List<String> getHint() {
        return mList;
    }
}
