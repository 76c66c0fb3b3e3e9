/*
 * Holds one process-wide multi-process adapter in a static field: setting replaces it, and getting
 * returns null until one is set.
 */
package com.ut.mini.module.process;

public class MultiProcessManager {
	/**
	 * 多进程适配器
	 */
	private static AbsMultiProcessAdapter multiProcessAdapter = null;

	public static void setMultiProcessAdapter(AbsMultiProcessAdapter multiProcessAdapter) {
		MultiProcessManager.multiProcessAdapter = multiProcessAdapter;
	}

	public static AbsMultiProcessAdapter getMultiProcessAdapter() {
		return multiProcessAdapter;
	}

}
