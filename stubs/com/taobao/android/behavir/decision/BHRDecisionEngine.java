// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRDecisionEngine: only what the app calls.
// No behaviour engine runs here: no event is recorded, so the history is empty and the latest events are null.
package com.taobao.android.behavir.decision;

public class BHRDecisionEngine {
    public static Object BoundItemClickListener;
    public static Object Holder;
    private static final BHRDecisionEngine INSTANCE = new BHRDecisionEngine();
    public static BHRDecisionEngine getInstance() { return INSTANCE; }
    /** The task configs among those given that the event matches; no rules are evaluated here, so none. */
    public java.util.List<com.taobao.android.behavir.config.BHRTaskConfig> getMatchTask(com.taobao.android.behavir.event.BHREvent event, java.util.List<com.taobao.android.behavir.config.BHRTaskConfig> configs) { return new java.util.ArrayList<>(); }
    public void dispatchInternalEvent(com.taobao.android.behavir.event.BHREvent event) { }
    public java.util.List<com.taobao.android.behavir.event.BHREvent> getHistoryEvent() { return new java.util.ArrayList<>(); }
    public com.taobao.android.behavir.event.BHREvent getLatestEnterEvent() { return null; }
    public com.taobao.android.behavir.event.BHREvent getLatestLeaveEvent() { return null; }
    public com.taobao.android.behavir.event.BHREvent currentEnterEvent() { return null; }
}
