// Stand-in for the outside class AliNNNetInstance (com.taobao.android.alinnkit.alinn, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.alinn;

import android.content.Context;

public class AliNNNetInstance {
    public AliNNNetInstance() {
    }

    public static AliNNNetInstance createFromFile(Context context, String a1, String a2) {
        return new AliNNNetInstance();
    }

    public com.taobao.android.alinnkit.alinn.AliNNNetInstance.Session createSession(Object a0) {
        return null;
    }

    public void release() {
    }

    public static class Session {
        public Session() {
        }

        public com.taobao.android.alinnkit.alinn.AliNNNetInstance.Session.Tensor getInput(Object a0) {
            return null;
        }

        public Tensor getOutput(Object a0) {
            return null;
        }

        public void run() {
        }

        public static class Tensor {
            public Tensor() {
            }

            /** The tensor's values; none here, as no network runs. */
            public float[] getFloatData() {
                return null;
            }
        }
    }
}
