// Stand-in for the BehaviR/BehaviX user-behaviour SDK class Action: only what the app calls.
package com.taobao.android.behavir.action;

public class Action {
    public String getName() { return null; }
    public interface Callback {
    }
}
