// Stand-in for the mini-app container SDK (ariver/triver) enum com.alibaba.triver.kit.api.model.NavigatorBarAnimType: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.model;

public enum NavigatorBarAnimType {
    ALPHA, NULL, OTHER, TRANS;
}
