/*
 * Holds one city record that travels as an MTOP data object: a long type, a display name, its
 * pinyin, and two long values, scount and stime. ProvinceModel groups a list of these under one
 * ProvinceItem. Each field has a plain getter and setter, and the setters store what they are
 * given without any check, so null names and zero or negative numbers pass straight through.
 */
package com.alibaba.wireless.v5.search.city;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class CityItem implements IMTOPDataObject {
    long type;
    String name;
    String pinyin;
    long scount;
    long stime;

    public long getType() {
        Exist.b(Exist.a() ? 1 : 0);
        return type;
    }

    public void setType(long type) {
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

    public long getScount() {
        Exist.b(Exist.a() ? 1 : 0);
        return scount;
    }

    public void setScount(long scount) {
        this.scount = scount;
    }

    public long getStime() {
        Exist.b(Exist.a() ? 1 : 0);
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }
}
