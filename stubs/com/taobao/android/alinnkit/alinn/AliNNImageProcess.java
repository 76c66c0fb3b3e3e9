// Stand-in for the outside class AliNNImageProcess (com.taobao.android.alinnkit.alinn, not served): the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.alinn;

public class AliNNImageProcess {
    public AliNNImageProcess() {
    }

    public static class Config {
        public Config() {
        }
    }

    public static class Format {
        public Format() {
        }
    }
}
