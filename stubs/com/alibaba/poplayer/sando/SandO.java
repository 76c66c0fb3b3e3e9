// Stand-in for the PopLayer (pop-up layer) SDK class SandO: only what the app calls.
package com.alibaba.poplayer.sando;

public class SandO {
    public SandO(Object arg0) { }
    public SandO() { }
    public void end() { }
    public Object getSelector() { return null; }
    public void scheduleSOTask(Object arg0, boolean arg1) { }
    public static class SOTask {
    }
}
