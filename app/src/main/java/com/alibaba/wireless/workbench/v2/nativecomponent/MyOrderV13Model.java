/*
 * Holds five order counts and a to-do list, either of which may be null; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.alibaba.wireless.workbench.v2.nativecomponent;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class MyOrderV13Model {
    @Nullable
    public OrderCounts model;
    @Nullable
    public TodoListBean todoList;

    public static final class OrderCounts {
        public long first;
        public long second;
        public long third;
        public long fourth;
        public long fifth;
    }
}
