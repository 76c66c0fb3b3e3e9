// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRReRankSolution: only what the app calls.
package com.taobao.android.behavir.solution;

public class BHRReRankSolution {
    public Object setEvent(com.taobao.android.behavir.event.BHREvent arg0) { return null; }
}
