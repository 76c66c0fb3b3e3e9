// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.model.NavigatorBarAnimType: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.model;

public class NavigatorBarAnimType {
    public static final boolean ALPHA = false;
    public static final boolean NULL = false;
    public static final String OTHER = "OTHER";
    public static final boolean TRANS = false;
}
