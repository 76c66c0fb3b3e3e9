/*
 * Receives ROCLoadEvent load states, and errors reported with a view id, a code string and an
 * event object.
 */
package com.alibaba.wireless.library.ioc.mvc.core;

public interface IROCLoadCallback {

    void onLoadEvent(ROCLoadEvent event);

    void onError(String viewId, String code, Object event);
}
