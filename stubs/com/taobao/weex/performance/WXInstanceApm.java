// Stand-in for the Weex SDK class com.taobao.weex.performance.WXInstanceApm. The engine itself is not here.
package com.taobao.weex.performance;

public class WXInstanceApm {
    /** What the constructor was given. */
    protected Object[] args = new Object[0];
    public WXInstanceApm() {
    }
    public WXInstanceApm(String p0) {
        this.args = new Object[] {p0};
    }
    private String pageName;
    private boolean inited;
    /** Prepares the monitor for a new page load. */
    public void doInit() { inited = true; }
    /** Whether doInit has run. */
    public boolean hasInit() { return inited; }
    /** Records each entry as a property of the page load. */
    public void updateRecordInfo(java.util.Map<String, Object> info) {
        if (info == null) return;
        for (java.util.Map.Entry<String, Object> e : info.entrySet()) addProperty(e.getKey(), e.getValue());
    }
    public void setPageName(String pageName) { this.pageName = pageName; }
    /** Marks a stage of the page load at the current time. */
    public void onStage(String name) { onStageWithTime(name, System.currentTimeMillis()); }
    public void onStageWithTime(String p0, long p1) { }
    public void addStats(String p0, double p1) { }
    public void addProperty(String p0, Object p1) { }
    public void arriveInteraction(com.taobao.weex.ui.component.WXComponent p0) { }
}
