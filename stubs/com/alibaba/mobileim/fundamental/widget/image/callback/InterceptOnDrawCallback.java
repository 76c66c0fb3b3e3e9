// Stand-in for the IM SDK interface InterceptOnDrawCallback (com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback), with the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface InterceptOnDrawCallback {
}
