// Stand-in for the outside class InstantPatcher (com.android.alibaba.ip.server, not served): the members that the app calls, with plain default answers.
package com.android.alibaba.ip.server;

public class InstantPatcher {
    public InstantPatcher() {
    }

    public void applyPatch() {
    }

    public static InstantPatcher create(Object a0) {
        return new InstantPatcher();
    }
}
