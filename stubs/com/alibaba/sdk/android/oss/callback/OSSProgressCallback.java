// Stand-in for the outside interface OSSProgressCallback (com.alibaba.sdk.android.oss.callback, not served): the members that the app calls, with plain default answers.
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {

}
