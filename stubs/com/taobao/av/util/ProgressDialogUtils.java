// Stand-in for the outside class ProgressDialogUtils (com.taobao.av.util, not served): the members that the app calls, with plain default answers.
package com.taobao.av.util;

public class ProgressDialogUtils {
    public ProgressDialogUtils() {
    }

    public void dismissProgressDialog() {
    }
}
