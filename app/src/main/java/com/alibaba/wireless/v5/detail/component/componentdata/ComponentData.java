/*
 * Contract for section data: init fills the object from its input and returns whether it is
 * usable.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

public interface ComponentData<T> {

    boolean init(T input);
}
