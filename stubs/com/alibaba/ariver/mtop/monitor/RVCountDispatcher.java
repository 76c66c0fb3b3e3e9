// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.mtop.monitor.RVCountDispatcher: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.mtop.monitor;

public interface RVCountDispatcher {
    default void addListener(int p0, Object p1) {}
    default void removeListener(int p0, Object p1) {}
    default Object dispatch(Object p0) { return null; }
    public static class Event {
        public int getType() { return 0; }
    }
    public interface Listener {
    }
    public static class MtopEvent {
        public Object duration;
        public Object subtype;
    }
    public static class NetworkEvent {
        public Object duration;
        public Object subtype;
    }
    public static class ResourceEvent {
        public Object subtype;
    }
}
