// Stand-in for the outside class OSSAsyncTask (com.alibaba.sdk.android.oss.internal, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss.internal;

public class OSSAsyncTask {
    public OSSAsyncTask() {
    }
}
