/*
 * Callback with one no-argument onRemove method.
 */
package com.alibaba.wireless.guess.pelrito.view;

public interface IRemoveComponent {
    void onRemove();
}
