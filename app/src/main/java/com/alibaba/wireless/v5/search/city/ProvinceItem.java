/*
 * Province record received as an MTOP data object and paired with its cities in ProvinceModel: an
 * int type, a name, its pinyin and a free-form detail string. Unlike CityItem, whose type is a
 * long, the type here is an int, so copying a type between the two classes needs a cast.
 */
package com.alibaba.wireless.v5.search.city;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class ProvinceItem implements IMTOPDataObject {
    int type;
    String name;
    String pinyin;
    String detail;

    public int getType() {
        Exist.b(Exist.a() ? 1 : 0);
        return type;
    }

    public void setType(int type) {
        Exist.b(Exist.a() ? 1 : 0);
        this.type = type;
    }

    public String getName() {
        Exist.b(Exist.a() ? 1 : 0);
        return name;
    }

    public void setName(String name) {
        Exist.b(Exist.a() ? 1 : 0);
        this.name = name;
    }

    public String getPinyin() {
        Exist.b(Exist.a() ? 1 : 0);
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        Exist.b(Exist.a() ? 1 : 0);
        this.pinyin = pinyin;
    }

    public String getDetail() {
        Exist.b(Exist.a() ? 1 : 0);
        return detail;
    }

    public void setDetail(String detail) {
        Exist.b(Exist.a() ? 1 : 0);
        this.detail = detail;
    }
}
