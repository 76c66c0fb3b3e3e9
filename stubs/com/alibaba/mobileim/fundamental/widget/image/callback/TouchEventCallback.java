// Stand-in for the IM SDK interface TouchEventCallback (com.alibaba.mobileim.fundamental.widget.image.callback.TouchEventCallback): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface TouchEventCallback {
}
