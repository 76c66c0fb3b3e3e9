/*
 * Ties one ProvinceItem to the list of CityItem entries under it. getCitys returns the stored list
 * itself, so a caller that changes it changes the model, and both fields stay null until their
 * setters are called.
 */
package com.alibaba.wireless.v5.search.city;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class ProvinceModel implements IMTOPDataObject {
    ProvinceItem province;
    List<CityItem> citys;

    public ProvinceItem getProvince() {
        Exist.b(Exist.a() ? 1 : 0);
        return province;
    }

    public void setProvince(ProvinceItem province) {
        Exist.b(Exist.a() ? 1 : 0);
        this.province = province;
    }

    public List<CityItem> getCitys() {
        Exist.b(Exist.a() ? 1 : 0);
        return citys;
    }

    public void setCitys(List<CityItem> citys) {
        Exist.b(Exist.a() ? 1 : 0);
        this.citys = citys;
    }
}
