// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.ariver.mtop.monitor.RVCountDispatcher: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.mtop.monitor;

/**
 * Counts what a mini app requests: listeners register for an event type (1 network, 2 mtop,
 * 3 resource) and each dispatched event goes to the listeners of its type. Within an event,
 * subtype 1 is a success, 2 an error and 3 a duration.
 */
public interface RVCountDispatcher {
    void addListener(int type, Listener listener);
    void removeListener(int type, Listener listener);
    void dispatch(Event event);

    public static class Event {
        private final int type;
        public int subtype;
        public long duration;
        protected Event(int type) { this.type = type; }
        public int getType() { return type; }
    }
    public interface Listener {
        void onEvent(Event event);
    }
    public static class NetworkEvent extends Event {
        public NetworkEvent() { super(1); }
    }
    public static class MtopEvent extends Event {
        public MtopEvent() { super(2); }
    }
    public static class ResourceEvent extends Event {
        public ResourceEvent() { super(3); }
    }
}
