/*
 * Holds one postal address as four strings (city, contry, street, province) for an mtop data
 * object, read and written through getters and setters. Every accessor first asks
 * InstrumentAPI.support whether the shared static $surgeonFlag hook claims that accessor's string
 * id. If it does, the call goes to surgeon$dispatch with this (plus the new value for setters) and
 * the field is not touched; otherwise the field is read or written directly. A field's getter and
 * setter use different ids, so either one can be redirected on its own.
 */
package com.alibaba.wireless.mellerel.mtop.index.model.base.shop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WNAddress implements IMTOPDataObject {
    /**
     * Leaves all four fields null until a setter runs.
     */
    public WNAddress() {
    }

    private String city;

    /**
     * 国家
     */
    private String contry;
    /**
     * 详细街道信息
     */
    private String street;
    /**
     * 省份
     */
    private String province;

    public String getCity() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The dispatch result is cast to String, so a hook that claims id "1" must return a
            // String or null, or this line throws ClassCastException.
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return city;
    }

    public String getContry() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
        return contry;
    }

    public String getProvince() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
        return province;
    }

    public String getStreet() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return street;
    }

    public void setCity(String city) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, city});
            // Returning here skips the assignment, so while id "2" is claimed the stored city
            // keeps its old value.
            return;
        }
        this.city = city;
    }

    public void setContry(String contry) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, contry});
            return;
        }
        this.contry = contry;
    }

    public void setProvince(String province) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, province});
            return;
        }
        this.province = province;
    }

    public void setStreet(String street) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, street});
            return;
        }
        this.street = street;
    }

    /**
     * Static, so one hook serves every WNAddress instance, and each accessor above checks it on
     * every call.
     */
    private static transient ISurgeon $surgeonFlag;
}
