// Stand-in for the message SDK interface com.taobao.message.container.common.component.IComponentParent (outside code, not in the tree):
// a component that holds child components (the tree's AbsComponentGroup): assembles and removes them, and finds or
// observes them by id, name or class.
package com.taobao.message.container.common.component;

import android.view.View;

import java.util.List;

import io.reactivex.Observable;

public interface IComponentParent<PROPS> {
    void assembleComponent(ComponentInfo info);

    void assembleComponent(IComponentized component);

    void assembleComponent(IComponentized component, Object props);

    void unassembleComponent(IComponentized component);

    void unassembleComponent(String name);

    IComponentized getChildAt(int index);

    int getChildCount();

    IComponentized findComponentById(String componentId);

    <T extends IComponentized> Observable<T> observeComponentByClass(Class<T> clazz);

    Observable<IComponentized> observeComponentById(String id);

    Observable<IComponentized> observeComponentByName(String name);

    <T> List<T> getComponentsByClass(Class<T> clazz);

    List<IComponentized> getComponentsByName(String name);

    View getUIView();
}
