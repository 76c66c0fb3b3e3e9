/*
 * One analyzer log line: its text and a severity from V to E.
 */
package com.alibaba.wireless.weex.analyzer;

public class AnalyzerLog {
    public final static int V = 0;
    public final static int D = 1;
    public final static int I = 2;
    public final static int E = 3;
    /**
     * Selects the text color in the demo list, so it must stay within 0 to 3.
     */
    public int level = 0;
    public String log;



    public AnalyzerLog(int level, String log) {
        this.level = level;
        this.log = log;
    }
}
