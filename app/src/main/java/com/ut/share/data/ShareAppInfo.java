/*
 * Holds one share-panel entry: the label shown, the SharePlatform it targets, and the Executor
 * that ShareAppProvider attaches to carry out the share.
 */
package com.ut.share.data;

import com.ut.share.SharePlatform;
import com.ut.share.executor.Executor;

public class ShareAppInfo {
	private String name;
	private SharePlatform spt;
	private Executor mExecutor;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public SharePlatform getSpt() {
		return spt;
	}
	public void setSpt(SharePlatform spt) {
		this.spt = spt;
	}
	public Executor getExecutor() {
		return mExecutor;
	}
	public void setExecutor(Executor executor) {
		this.mExecutor = executor;
	}
}
