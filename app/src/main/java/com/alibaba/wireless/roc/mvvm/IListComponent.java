/*
 * Contract for a component that owns a list of child UI components, is bound to an adapter at a
 * position, and lets callers insert and remove children.
 */
package com.alibaba.wireless.roc.mvvm;

import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.list.RocBaseAdapter;

import java.util.List;

public interface IListComponent {

    public List<RocUIComponent> getComponents();

    public void registerAdapter(RocBaseAdapter adapter, int position);

    public void insert(int start, List<RocUIComponent> components);

    public void remove(RocUIComponent component);
}
