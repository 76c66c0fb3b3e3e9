/*
 * Holds an id together with an array of snapshot strings, through plain setters and getters.
 */
package com.alibaba.wireless.model;

public class UrlResult {


	String id;

	String [] snapshots;
	
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * Keeps the caller's array reference, so later changes to that array show through here.
	 */
	public void setSnapshots(String [] snapshots) {
		this.snapshots = snapshots;
	}

	public String[] getSnapshots() {
		return snapshots;
	}

}
