// Stand-in for the outside class AliNNMonitor (com.taobao.android.alinnkit.help, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.help;

public class AliNNMonitor {
    public AliNNMonitor() {
    }

    public static class InferenceRecords {
        public InferenceRecords() {
        }

        /** Reports one inference of a model; nothing is sent here. */
        public void commit(String bizName, String modelId, String modelFiles, String errorCode, float success, float error, boolean isRecord) {
        }
    }
}
