/*
 * The load states passed to IDataLoadCallback.onLoadEvent while data loads.
 */
package com.alibaba.wireless.mvvm.model;

public enum DataLoadEvent {
	LOADING,
	RELOADING,
	NO_NET,
	NO_DATA,
	SUCCESS
}
