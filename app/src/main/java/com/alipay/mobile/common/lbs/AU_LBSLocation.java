/*
 * A Location that also carries reverse-geocoded address parts: province, city, district, city code
 * and area code. These fields start null and are filled only through their setters.
 */
package com.alipay.mobile.common.lbs;

import android.location.Location;

/**
 * 支持逆地址解析的地理位置
 */
public class AU_LBSLocation extends Location {
    private String province;
    private String city;
    private String district;
    private String cityCode;
    private String adCode;

    /**
     * Copies the position data from l through Location's copy constructor; none of the address
     * fields are taken from l.
     */
    public AU_LBSLocation(Location l) {
        super(l);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
