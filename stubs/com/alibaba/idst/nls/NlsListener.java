// Stand-in for the outside interface NlsListener (com.alibaba.idst.nls, not served): the members that the app calls, with plain default answers.
package com.alibaba.idst.nls;

public interface NlsListener {
    void onRecognizingResult(int a0, RecognizedResult a1);

    public static class RecognizedResult {
        public RecognizedResult() {
        }

        public String asr_out;
    }
}
