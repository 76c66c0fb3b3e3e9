// Stand-in for the DinamicX template-rendering SDK class LogcatDumpBuilder: only what the app calls.
package com.taobao.android.dinamicx.devtools.logcat;

import java.util.ArrayList;
import java.util.List;

public class LogcatDumpBuilder {
    private boolean cache;
    private final List<LogcatDumper.Rule> rules = new ArrayList<>();
    private LogcatDumper.OnLogReceivedListener listener;

    public LogcatDumpBuilder enableCache(boolean arg0) { cache = arg0; return this; }
    public LogcatDumpBuilder rule(LogcatDumper.Rule rule) { rules.add(rule); return this; }
    public LogcatDumpBuilder listener(LogcatDumper.OnLogReceivedListener listener) { this.listener = listener; return this; }
    public LogcatDumper build() { return new LogcatDumper(cache, rules, listener); }
}
