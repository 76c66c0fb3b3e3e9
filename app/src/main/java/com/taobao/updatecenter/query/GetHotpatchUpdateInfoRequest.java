/*
 * Data object holding one hot-patch update query: the API name, version and flags as public
 * fields, plus the group, main app version, patch version, device brand, model, API level and
 * network status. HotPatchBusiness fills it through the setters before handing it to the MTOP
 * builder.
 */
package com.taobao.updatecenter.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetHotpatchUpdateInfoRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.client.getHotPatchUpdate";
	public String VERSION = "2.0";
	/**
	 * Stays "taobao_plugin" unless setGroup replaces it; HotPatchBusiness always calls setGroup
	 * with its caller's group.
	 */
	public String group = "taobao_plugin";
	public String mainVersion;
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
    public String brand;
    private String model;
    public String apiLevel;
    /**
     * HotPatchBusiness sets this to "10" when Wi-Fi is connected and to "1" otherwise.
     */
    private String netStatus;
    private String patchVersion;
    public GetHotpatchUpdateInfoRequest() {
	}
    public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getApiLevel() {
		return apiLevel;
	}

	public void setApiLevel(String apiLevel) {
		this.apiLevel = apiLevel;
	}

	public String getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(String netStatus) {
		this.netStatus = netStatus;
	}

	public String getMainVersion() {
		return mainVersion;
	}
	public void setMainVersion(String mainVersion) {
		this.mainVersion = mainVersion;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getVersion() {
		return VERSION;
	}
	public String getApiName() {
		return API_NAME;
	}
	public String getPatchVersion() {
		return patchVersion;
	}
	public void setPatchVersion(String patchVersion) {
		this.patchVersion = patchVersion;
	}

}
