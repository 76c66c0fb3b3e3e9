// Stand-in for the outside class SNSSignInListener (com.taobao.android.sns4android, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sns4android;

import android.app.Activity;

public class SNSSignInListener {
    public SNSSignInListener() {
    }

    public void onCancel(Activity activity, String a1) {
    }

    public void onError(Activity activity, String a1, int a2, String a3) {
    }

    public void onSucceed(Activity activity, com.ali.user.mobile.model.SNSSignInAccount a1) {
    }
}
