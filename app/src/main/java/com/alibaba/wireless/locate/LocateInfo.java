/*
 * Holds one location record as eleven strings: coordinates, accurancy, method, time and address
 * parts from city down to number. No value is parsed or validated, and each field is stored and
 * returned exactly as given, so coordinates stay in text form. Every getter and setter first
 * checks the static $surgeonFlag through InstrumentAPI.support with its own id. When that reports
 * a match, the call goes to surgeon$dispatch and the field is skipped. Ids go from "1" to "22" in
 * pairs following the field order, odd for getters and even for setters.
 */
package com.alibaba.wireless.locate;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class LocateInfo {
    /**
     * Shared by all instances. Each accessor reads it once into a local, so one call sees a single
     * consistent reference.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * latitude and longtitude are plain Strings, so no range or format check applies. A caller
     * converting them to numbers must handle null and non-numeric text itself.
     */
    private String latitude;
    private String longtitude;
    private String accurancy;
    private String method;
    private String time;
    private String city;
    private String street;
    private String district;
    private String poiName;
    private String aoiName;
    private String number;

    /**
     * With no match for "1", the field is returned. With a match, the returned Object is cast to
     * String, so dispatch must yield a String or null, or a ClassCastException follows.
     */
    public String getLatitude() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return latitude;
    }

    /**
     * With a match for "2", dispatch gets Object[]{this, latitude} and the early return leaves the
     * old latitude in place.
     */
    public void setLatitude(String latitude) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, latitude});
            return;
        }
        this.latitude = latitude;
    }

    public String getLongtitude() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return longtitude;
    }

    public void setLongtitude(String longtitude) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, longtitude});
            return;
        }
        this.longtitude = longtitude;
    }

    public String getAccurancy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return accurancy;
    }

    public void setAccurancy(String accurancy) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, accurancy});
            return;
        }
        this.accurancy = accurancy;
    }

    public String getMethod() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return method;
    }

    public void setMethod(String method) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, method});
            return;
        }
        this.method = method;
    }

    public String getTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return time;
    }

    /**
     * Ids are matched as strings, so "10" is a separate key from "1" even though it starts with
     * the same digit.
     */
    public void setTime(String time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, time});
            return;
        }
        this.time = time;
    }

    /**
     * city, street, district, poiName, aoiName and number are independent, so setting one never
     * clears or updates another.
     */
    public String getCity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return city;
    }

    public void setCity(String city) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, city});
            return;
        }
        this.city = city;
    }

    public String getStreet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return street;
    }

    public void setStreet(String street) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, street});
            return;
        }
        this.street = street;
    }

    public String getDistrict() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return district;
    }

    public void setDistrict(String district) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, district});
            return;
        }
        this.district = district;
    }

    public String getPoiName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return poiName;
    }

    public void setPoiName(String poiName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, poiName});
            return;
        }
        this.poiName = poiName;
    }

    public String getAoiName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (String) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return aoiName;
    }

    /**
     * With a match for "20", the passed aoiName is only handed to dispatch and is not stored here.
     */
    public void setAoiName(String aoiName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, aoiName});
            return;
        }
        this.aoiName = aoiName;
    }

    public String getNumber() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return number;
    }

    /**
     * Last pair of the sequence, so the next free ids after this setter's "22" are "23" and "24".
     */
    public void setNumber(String number) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, number});
            return;
        }
        this.number = number;
    }
}
