/*
 * Serializable value for one place in the location list; type defaults to "poi" and coordinates
 * are kept as strings.
 */
package com.taobao.umipublish.biz.location;

import java.io.Serializable;

public class LocationInfo implements Serializable {

    public String type = "poi";
    public String id;

    /**
     * 地址简介
     */
    public String address;
    public String name;

    public String longitude;
    public String latitude;

    public String cityCode;

    public String cityName;
}
