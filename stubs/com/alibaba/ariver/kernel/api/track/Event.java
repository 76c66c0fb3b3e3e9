// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.track.Event: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.track;

public class Event {
    public String getKey() { return null; }
}
