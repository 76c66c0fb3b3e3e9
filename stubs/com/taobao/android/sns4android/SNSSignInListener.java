// Stand-in for the outside class SNSSignInListener (com.taobao.android.sns4android, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sns4android;

import android.app.Activity;

public class SNSSignInListener {
    public SNSSignInListener() {
    }

    public void onCancel(Activity a0, String a1) {
    }
}
