// Stand-in for the outside class FBWorkerContext (com.braletro.worker, not served): the members that the app calls, with plain default answers.
package com.braletro.worker;

public class FBWorkerContext {
    public FBWorkerContext() {
    }

    public static void a(FBWorkerContext a0, Object a1) {
    }
}
