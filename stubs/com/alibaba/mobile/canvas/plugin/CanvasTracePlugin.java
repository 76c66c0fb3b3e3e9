// Stand-in for the outside interface CanvasTracePlugin (com.alibaba.mobile.canvas.plugin, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobile.canvas.plugin;

public interface CanvasTracePlugin {
    default void trace(java.util.Map<String, Object> p0) {}

}
