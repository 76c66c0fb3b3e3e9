// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.impl.ITriverTitleBarProxy: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.impl;

public interface ITriverTitleBarProxy {
    com.alibaba.triver.kit.widget.action.PriMenu.Builder getPriMenuBuilder();
}
