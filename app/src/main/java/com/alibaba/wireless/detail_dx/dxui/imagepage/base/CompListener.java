/*
 * Callback contract for components: onEvent receives one event value of type T.
 */
package com.alibaba.wireless.detail_dx.dxui.imagepage.base;

public interface CompListener<T> {

    void onEvent(T event);

}
