// Stand-in for the outside class HostShareIp (com.zenrelin.httpdns.util, not served): the members that the app calls, with plain default answers.
package com.zenrelin.httpdns.util;

public class HostShareIp {
    public HostShareIp() {
    }

    public static void putOldIpAtFirst(Object a0, Object a1, int a2) {
    }
}
