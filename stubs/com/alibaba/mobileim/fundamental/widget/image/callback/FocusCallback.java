// Stand-in for the IM SDK interface FocusCallback (com.alibaba.mobileim.fundamental.widget.image.callback.FocusCallback): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface FocusCallback {
}
