/*
 * Reply payload. HotPatchBusiness treats useSupport as enabled only when it equals "true", and a
 * null updateInfo as nothing to update for the group.
 */
package com.taobao.updatecenter.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HotPatchResultData implements IMTOPDataObject {
	private String useSupport;
	private HotPatchInfo updateInfo;
	
	public String getUseSupport() {
		return useSupport;
	}
	public void setUseSupport(String useSupport) {
		this.useSupport = useSupport;
	}
	public HotPatchInfo getUpdateInfo() {
		return updateInfo;
	}
	public void setUpdateInfo(HotPatchInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

}
