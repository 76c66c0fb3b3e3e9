// Stand-in for the outside class PairingThrottlingScheduler (com.taobao.rxm.schedule, not served): the members that the app calls, with plain default answers.
package com.taobao.rxm.schedule;

public class PairingThrottlingScheduler {
    public PairingThrottlingScheduler() {
    }
}
