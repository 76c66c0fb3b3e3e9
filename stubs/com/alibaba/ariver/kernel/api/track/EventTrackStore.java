// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.api.track.EventTrackStore: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.api.track;

public class EventTrackStore {
    public final java.util.Map<String, String> fullLinkAttrMap = new java.util.HashMap<>();
}
