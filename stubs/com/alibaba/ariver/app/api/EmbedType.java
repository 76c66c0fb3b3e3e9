// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.api.EmbedType: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app.api;

public enum EmbedType {
    /** Not embedded. */
    NO,
    /** Embedded and filling its element. */
    FULL
}
