// Stand-in for the outside class CallbackContext (com.alibaba.sdk.android.callback, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {
    public CallbackContext() {
    }

    public static void onActivityResult(int a0, int a1, Intent intent) {
    }
}
