/*
 * Callbacks through which HotPatchBusiness reports each group's query outcome.
 */
package com.taobao.updatecenter.query;

public interface QueryResultListener {
	public void queryNextGroup(String group);
	public void notifyToDownload(String group,boolean hasUpdate,HotPatchInfo info);
}
