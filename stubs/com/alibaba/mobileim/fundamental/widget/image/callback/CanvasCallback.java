// Stand-in for the IM SDK interface CanvasCallback (com.alibaba.mobileim.fundamental.widget.image.callback.CanvasCallback): only the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.callback;

public interface CanvasCallback {
}
