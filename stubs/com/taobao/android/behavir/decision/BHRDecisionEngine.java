// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHRDecisionEngine: only what the app calls.
package com.taobao.android.behavir.decision;

public class BHRDecisionEngine {
    public static Object BoundItemClickListener;
    public static Object Holder;
    public static Object getInstance() { return null; }
}
