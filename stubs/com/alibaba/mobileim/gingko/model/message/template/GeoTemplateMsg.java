// Stand-in for the IM SDK class GeoTemplateMsg (com.alibaba.mobileim.gingko.model.message.template.GeoTemplateMsg): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.message.template;

public class GeoTemplateMsg {
    private String address;
    private double longitude;
    private double latitude;
    private String from;

    public void setAddress(String p0) {
        this.address = p0;
    }

    public void setLongitude(double p0) {
        this.longitude = p0;
    }

    public void setLatitude(double p0) {
        this.latitude = p0;
    }

    public void setFrom(String p0) {
        this.from = p0;
    }
}
