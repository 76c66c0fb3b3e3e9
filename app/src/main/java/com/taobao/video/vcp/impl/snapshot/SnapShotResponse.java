/*
 * Holds a snapshot call's status result next to an array of snapshot strings, with public fields
 * and plain accessors.
 */
package com.taobao.video.vcp.impl.snapshot;

public class SnapShotResponse {

	public SnapShotResult result;
	
	public String []snapshots;
	
	public String[] getSnapshots() {
		return snapshots;
	}

	public void setSnapshots(String[] snapshots) {
		// Keeps the caller's array itself, so later changes to it show here.
		this.snapshots = snapshots;
	}

	public SnapShotResult getResult() {
		return result;
	}

	public void setResult(SnapShotResult result) {
		this.result = result;
	}
	
	

}
