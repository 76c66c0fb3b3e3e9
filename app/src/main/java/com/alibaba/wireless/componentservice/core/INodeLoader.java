/*
 * Supplies node providers for a group and the class-name-hash to path table.
 */
package com.alibaba.wireless.componentservice.core;

import android.util.SparseArray;

import java.util.List;

public interface INodeLoader {
    List<INodeProvider> loadNodesInGroup(String group);

    SparseArray<String> collectAllServices();
}
