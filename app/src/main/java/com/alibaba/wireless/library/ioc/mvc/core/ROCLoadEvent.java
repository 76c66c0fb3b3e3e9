/*
 * The five load states passed to IROCLoadCallback.onLoadEvent.
 */
package com.alibaba.wireless.library.ioc.mvc.core;

public enum ROCLoadEvent {
    LOADING, RELOADING, NONET, NODATA, SUCCESS;
}
