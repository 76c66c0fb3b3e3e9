/*
 * A marker subtype of Observer that adds no methods.
 */
package com.alibaba.wireless.mvvm.observable;

public interface LinkObserver extends Observer {
}
