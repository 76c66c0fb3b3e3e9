// Stand-in for the IM SDK class GeoTemplateMsg (com.alibaba.mobileim.gingko.model.message.template.GeoTemplateMsg): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls). It is one of the tree's BaseTemplateMsg kinds, so it stays in src/main/java.
package com.alibaba.mobileim.gingko.model.message.template;

public class GeoTemplateMsg extends BaseTemplateMsg {
    private String address;
    private double longitude;
    private double latitude;

    public void setAddress(String p0) {
        this.address = p0;
    }

    public void setLongitude(double p0) {
        this.longitude = p0;
    }

    public void setLatitude(double p0) {
        this.latitude = p0;
    }

}
