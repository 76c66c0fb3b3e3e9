// Stand-in for the PopLayer (pop-up layer) SDK class SandO: only what the app calls.
package com.alibaba.poplayer.sando;

public class SandO {
    public SandO(Object arg0) { }
    public SandO() { }
    public void end() { }
    public Object getSelector() { return null; }
    public void scheduleSOTask(Object arg0, boolean arg1) { }
    /** One select-and-operate task: which view it selects, what it does to it and its handle. */
    public static class SOTask {
        public String selector;
        public org.json.JSONObject operation = new org.json.JSONObject();
        public String taskHandle;
        public boolean continuousSelect;

        /** Reports a task's execution; with no reporting service here it is logged. */
        public void sendTaskExecutionEventToZenlaRex(String eventType, boolean success, org.json.JSONObject info) {
            android.util.Log.d("SandO", "task " + taskHandle + " " + eventType + " success=" + success + " " + info);
        }
    }
}
