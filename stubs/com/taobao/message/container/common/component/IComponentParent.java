// Stand-in for the message SDK interface com.taobao.message.container.common.component.IComponentParent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.container.common.component;

import io.reactivex.Observable;

public interface IComponentParent<T> {
    void assembleComponent(Object p0);
    void assembleComponent(Object p0, Object p1);
    Object findComponentById(String p0);
    Object getChildAt(int p0);
    int getChildCount();
    Object getComponentsByName(String p0);
    Object getUIView();
    Observable observeComponentById(String p0);
    Observable observeComponentByName(String p0);
    void unassembleComponent(Object p0);
    void unassembleComponent(String p0);
    Object getComponentsByClass(Class<T> p0);
    Observable<T> observeComponentByClass(Class<T> p0);
}
