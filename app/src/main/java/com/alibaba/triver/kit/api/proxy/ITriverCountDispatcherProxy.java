/*
 * Counting dispatcher for network and MTOP statistics. A caller builds a NetworkEvent or MtopEvent
 * and sets its type, subtype and duration. It then hands the event to dispatch. addListener
 * registers a Listener under an int type that corresponds to Event.type.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface ITriverCountDispatcherProxy extends Proxiable {

    /**
     * type is a plain public field and is not set by any constructor, so callers must assign
     * NETWORK or MTOP themselves.
     */
    public class Event {
        public static final int NETWORK = 1;
        public static final int MTOP = 2;
        public int type;
    }

    /**
     * subtype takes SUM, ERR_SUM or DURATION_SUM, and duration is a long that the caller sets.
     */
    public class NetworkEvent extends Event {
        public static final int SUM = 1;
        public static final int ERR_SUM = 2;
        public static final int DURATION_SUM = 3;
        public int subtype;
        public long duration;
    }

    public class MtopEvent extends Event {
        public static final int SUM = 1;
        public static final int ERR_SUM = 2;
        public static final int DURATION_SUM = 3;
        public int subtype;
        public long duration;
    }

    public interface Listener {
        void onEvent(Event event);
    }

    void addListener(int type, Listener listener);
    void dispatch(Event event);

}
