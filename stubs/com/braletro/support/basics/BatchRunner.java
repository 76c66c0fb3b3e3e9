// Stand-in for the outside class BatchRunner (com.braletro.support.basics, not served): the members that the app calls, with plain default answers.
package com.braletro.support.basics;

public class BatchRunner {
    public BatchRunner() {
    }

    public void runBatch() {
    }
}
