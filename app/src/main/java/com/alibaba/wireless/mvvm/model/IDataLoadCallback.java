/*
 * Receives load-state changes as DataLoadEvent values, and errors with code, type and data.
 */
package com.alibaba.wireless.mvvm.model;

public interface IDataLoadCallback {

	public void onLoadEvent(DataLoadEvent loadEvent);

	public void onError(String code, String errorType, Object data);

}
