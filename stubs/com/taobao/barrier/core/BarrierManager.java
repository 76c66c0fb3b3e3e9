// Stand-in for the outside class BarrierManager (com.taobao.barrier.core, not served): the members that the app calls, with plain default answers.
package com.taobao.barrier.core;

public class BarrierManager {
    public BarrierManager() {
    }

    public static final String TAG = "TAG";
}
