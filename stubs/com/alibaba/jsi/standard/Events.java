// Stand-in for the JSI script engine SDK class com.alibaba.jsi.standard.Events: the listener of a script context's
// events, which the app subclasses. The engine itself is not here, so no event is ever raised.
package com.alibaba.jsi.standard;

public class Events {
    /** The context was reloaded and its globals must be set up again. */
    public void onReload(JSContext context) { }
}
