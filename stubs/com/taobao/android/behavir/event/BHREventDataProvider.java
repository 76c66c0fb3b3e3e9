// Stand-in for the BehaviR/BehaviX user-behaviour SDK class BHREventDataProvider: only what the app calls.
package com.taobao.android.behavir.event;

public class BHREventDataProvider {
    public com.taobao.android.behavir.event.BHREvent currentEnterEvent() { return null; }
}
