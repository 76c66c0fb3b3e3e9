/*
 * Supplies a sparse table from integer keys to service path strings.
 */
package com.alibaba.wireless.componentservice.core;

import android.util.SparseArray;

public interface IServiceProvider {
    SparseArray<String> getServicePaths();
}
