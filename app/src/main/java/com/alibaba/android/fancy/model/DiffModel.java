/*
 * Comparison hooks that an item model offers to list diffing.
 */
package com.alibaba.android.fancy.model;

//Item比较的辅助类
public interface DiffModel {

    boolean areContentsTheSame(DiffModel other);

    boolean areItemsTheSame(DiffModel other);

    Object getChangePayload(DiffModel other);
}
