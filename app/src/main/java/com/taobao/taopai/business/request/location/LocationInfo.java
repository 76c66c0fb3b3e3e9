/*
 * Serializable description of one place: ids, name, address, coordinates kept as strings, city
 * code and name, and a type defaulting to "poi".
 */
package com.taobao.taopai.business.request.location;

import java.io.Serializable;

public class LocationInfo implements Serializable {

    public String id;

    public String name;

    public String address;

    public String latitude;

    public String longitude;

    public String type = "poi";

    public String cityCode;

    public String cityName;

}
