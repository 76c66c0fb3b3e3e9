// Stand-in for the outside class WolverineKeepAlive (com.alibaba.wolverine, not served): the members that the app calls, with plain default answers.
package com.alibaba.wolverine;

public class WolverineKeepAlive {
    public WolverineKeepAlive() {
    }

    public static Object a;

    public static class IWolverineListener {
        public IWolverineListener() {
        }
    }
}
