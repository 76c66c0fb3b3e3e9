/*
 * Collects device facts through setters and emits ten values in a fixed order, from country to
 * location. Unset values become "-" in format.
 */
package com.alipay.android.msp.framework.statistics.logfield;

public class LogFieldDevice extends LogField {

    private String country;
    private String os;
    private String osVersion;
    private String model;
    private String root;
    private String simType;
    private String network;
    private String netBizType;
    private String wifiSsid = fieldValue;
    private String location = fieldValue;

    public LogFieldDevice() {
        super("device");
    }

    /**
     * Country, os and model are filtered when set, and format filters every value again, including
     * the ones set without filtering.
     */
    public void setCountry(String country) {
        this.country = filter(country);
    }

    public void setOs(String os) {
        this.os = filter(os);
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setModel(String model) {
        this.model = filter(model);
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public String getNetwork() {
        return getValue(network);
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNetBizType(String netBizType) {
        this.netBizType = netBizType;
    }

    /**
     * Joins the four numbers with "^"; for example, 30.5, 120.1, 1000 and 5.0 give
     * "30.5^120.1^1000^5.0".
     */
    public void setLocation(double lat, double lng, long time, double accuracy) {
        this.location = lat + "^" + lng + "^" + time + "^"
                + accuracy;
    }

    @Override
    public String format() {
        return super.format(country, os, osVersion, model, root, simType, network, netBizType,
                wifiSsid, location);
    }

    @Override
    public String getDefault() {
        return super.getDefault(10);
    }

	@Override
	public String getPrefix() {
		return "";
	}
}
