// Stand-in for the outside class WolverineKeepAlive (com.alibaba.wolverine, not served): the members that the app calls, with plain default answers.
package com.alibaba.wolverine;

import java.util.concurrent.CopyOnWriteArrayList;

public class WolverineKeepAlive {
    public WolverineKeepAlive() {
    }

    /** Listeners told of keep-alive wake-ups; empty until someone registers. */
    public static CopyOnWriteArrayList<IWolverineListener> a = new CopyOnWriteArrayList<>();

    public static class IWolverineListener {
        public IWolverineListener() {
        }
    }
}
