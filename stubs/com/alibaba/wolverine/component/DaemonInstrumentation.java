// Stand-in for the outside class DaemonInstrumentation (com.alibaba.wolverine.component, not served): the members that the app calls, with plain default answers.
package com.alibaba.wolverine.component;

public class DaemonInstrumentation {
    public DaemonInstrumentation() {
    }

    public static boolean isAliveWolverine;
}
