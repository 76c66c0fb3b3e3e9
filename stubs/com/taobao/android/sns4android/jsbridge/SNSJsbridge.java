// Stand-in for the outside class SNSJsbridge (com.taobao.android.sns4android.jsbridge, not served): the members that the app calls, with plain default answers.
package com.taobao.android.sns4android.jsbridge;

public class SNSJsbridge {
    public SNSJsbridge() {
    }
}
