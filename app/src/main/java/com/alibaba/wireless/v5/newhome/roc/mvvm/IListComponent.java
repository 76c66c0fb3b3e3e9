/*
 * Contract for components that expand into several child components inside a shared adapter list.
 */
package com.alibaba.wireless.v5.newhome.roc.mvvm;

import com.alibaba.wireless.v5.newhome.roc.base.recycleview.RecyclerViewBaseAdapter;
import com.alibaba.wireless.v5.roc.component.RocUIComponent;

import java.util.List;

public interface IListComponent {

    List<RocUIComponent> getComponents();

    void registerAdapter(RecyclerViewBaseAdapter adapter);
}
