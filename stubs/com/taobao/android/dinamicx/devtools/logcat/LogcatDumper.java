// Stand-in for the DinamicX template-rendering SDK class LogcatDumper: only what the app calls. No logcat
// is read here: a dumper that is begun hands its listener nothing.
package com.taobao.android.dinamicx.devtools.logcat;

import java.util.List;

public class LogcatDumper {
    final boolean cache;
    final List<Rule> rules;
    final OnLogReceivedListener listener;

    LogcatDumper(boolean cache, List<Rule> rules, OnLogReceivedListener listener) {
        this.cache = cache;
        this.rules = rules;
        this.listener = listener;
    }

    public void beginDump() { }
    public void destroy() { }

    /** One log line: its text and its level (android.util.Log's VERBOSE to ASSERT). */
    public static class LogInfo {
        public String message;
        public int level;
    }

    public interface OnLogReceivedListener {
        void onReceived(List<LogInfo> logInfos);
    }

    /** Keeps the lines whose field of that key contains the value. */
    public static class Rule {
        public final String key;
        public final String value;

        public Rule(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
