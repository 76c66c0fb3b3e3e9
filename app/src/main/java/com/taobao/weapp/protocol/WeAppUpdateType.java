/*
 * Maps update kinds to integer codes; isUpdateLibrary is true only for 0 and false for every other
 * code.
 */
package com.taobao.weapp.protocol;

public enum WeAppUpdateType {
	UPDATE_LIBRARY(0), UPDATE_SINGLE_COMPONENT(1);
	private int type;

	private WeAppUpdateType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
	public static boolean isUpdateLibrary(int type){
		return WeAppUpdateType.UPDATE_LIBRARY.getType() == type;
	}
}
