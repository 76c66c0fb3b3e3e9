// Stand-in for the Phenix image-loading SDK class PhenixLifeCycleManager: only what the app calls.
package com.taobao.phenix.lifecycle;

public class PhenixLifeCycleManager {
    public static Object instance() { return null; }
}
