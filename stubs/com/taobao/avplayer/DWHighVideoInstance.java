// Stand-in for the class com.taobao.avplayer.DWHighVideoInstance of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.avplayer;

public class DWHighVideoInstance {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();
    public java.lang.Object picController;
    public java.lang.Object videoController;

    public DWHighVideoInstance() {
    }

    public java.lang.Object getCurrentTime() {
        Object v = values.get("CurrentTime");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public java.lang.Object getDwContext() {
        Object v = values.get("DwContext");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public int getState() {
        Object v = values.get("State");
        return v instanceof Integer ? (Integer) v : 0;
    }

    public java.lang.Object getView() {
        Object v = values.get("View");
        return v instanceof java.lang.Object ? (java.lang.Object) v : null;
    }

    public void pause() {
    }

    public void prepare() {
    }

    public void release() {
    }

    public void removeLifecycleListener() {
    }

    public void resume() {
    }

    public void seekTo(int p0) {
    }

    public void setEventListener(java.lang.Object p0) {
        values.put("EventListener", p0);
    }

    public void setInstanceType(java.lang.Object p0) {
        values.put("InstanceType", p0);
    }

    public void setLifecycleListener(java.lang.Object p0) {
        values.put("LifecycleListener", p0);
    }

    public void setLoopCompleteListener(java.lang.Object p0) {
        values.put("LoopCompleteListener", p0);
    }

    public void setSize(int p0, int p1) {
    }

    public void start() {
    }

    public static class HighInstanceBuilder {

        public HighInstanceBuilder() {
        }

        public HighInstanceBuilder(android.app.Activity p0) {

        }
    }
}
