// Stand-in for the mini-app container SDK (ariver/triver) interface com.alibaba.triver.kit.api.widget.action.IHideableAction: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.widget.action;

public interface IHideableAction {
    default void hide() {}
    default void show() {}
}
