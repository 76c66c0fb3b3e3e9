/*
 * Contract for monitors: each returns lists of title-and-content items for a description and for a
 * file, null allowed when empty; ModuleListMonitor calls prepare before reading either.
 */
package com.alibaba.wireless.voiceofusers.monitor;

import java.util.ArrayList;
import java.util.List;

public interface IMonitor {

    List<OutputItem> outputDesc();
    List<OutputItem> outputFile();
    void prepare();

    class OutputItem {
        public String title;
        public String content;

        public OutputItem() {}
        public OutputItem(String t, String c) {
            title = t;
            content = c;
        }
    }
    public final static class OutputList extends OutputItem {
        public String name;
        public ArrayList items;
    }
}
