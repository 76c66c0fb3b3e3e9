// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ActionFactory: only what the app calls.
package com.taobao.android.behavir.action;

public class ActionFactory {
    public static com.taobao.android.behavir.action.Action create(String arg0) { return null; }
}
