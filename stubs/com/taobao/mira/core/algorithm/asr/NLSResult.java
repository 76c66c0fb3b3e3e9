// Stand-in for the outside class NLSResult (com.taobao.mira.core.algorithm.asr, not served): the members that the app calls, with plain default answers.
package com.taobao.mira.core.algorithm.asr;

public class NLSResult {
    public NLSResult() {
    }

    public Object sentence;

    public Object startTime;

    public Object taskId;

    public Object taskTimestamp;

    public Object time;

    public Object words;
}
