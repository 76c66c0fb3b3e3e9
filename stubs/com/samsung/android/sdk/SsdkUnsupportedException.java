// Stand-in for the outside class SsdkUnsupportedException (com.samsung.android.sdk, not served): the members that the app calls, with plain default answers.
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {
    public SsdkUnsupportedException() {
    }
}
