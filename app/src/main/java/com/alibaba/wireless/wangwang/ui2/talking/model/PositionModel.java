/*
 * Holds a map position: longitude and latitude as doubles, a name, a detail text and a checked
 * flag. When InstrumentAPI.support reports that $surgeonFlag handles a method's key (1 to 10), the
 * call is forwarded through surgeon$dispatch; otherwise the field is read or written directly.
 * Neither constructor goes through this check.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 位置模型.
 */
public class PositionModel {
    private static transient ISurgeon $surgeonFlag;

    private double mLongitude;
    private double mLatitude;
    private String name;
    private String detail;

    /**
     * Defaults to false, so a position is unchecked until setIsChecked(true) is called.
     */
    private boolean isChecked;

    public PositionModel(){
    }

    /**
     * Takes longitude first, then latitude, and does no range check. Swapping the arguments stores
     * each coordinate in the other field, and name and detail stay null.
     */
    public PositionModel(double longitude, double latitude) {
        mLongitude = longitude;
        mLatitude = latitude;
    }

    /**
     * 返回经度.
     * @return 经度.
     */
    public double getmLongitude() {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            // The dispatched result is cast to Double and unboxed, so the handler must return a
            // non-null Double.
            return (Double)$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }

        return mLongitude;
    }

    public void setmLongitude(double mLongitude) {
        if(InstrumentAPI.support($surgeonFlag, "2")) {
            // The double argument is boxed into a Double inside the Object array handed to the
            // handler.
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, mLongitude});
            return;
        }

        this.mLongitude = mLongitude;
    }

    public double getmLatitude() {
        if(InstrumentAPI.support($surgeonFlag, "3")) {
            return (Double)$surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }

        return mLatitude;
    }

    public void setmLatitude(double mLatitude) {
        if(InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, mLatitude});
            return;
        }

        this.mLatitude = mLatitude;
    }

    public String getName() {
        if(InstrumentAPI.support($surgeonFlag, "5")) {
            return (String)$surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }

        return name;
    }

    public void setName(String name) {
        if(InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, name});
            return;
        }

        this.name = name;
    }

    public String getDetail() {
        if(InstrumentAPI.support($surgeonFlag, "7")) {
            return (String)$surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }

        return detail;
    }

    public void setDetail(String detail) {
        if(InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, detail});
            return;
        }

        this.detail = detail;
    }

    public boolean isChecked() {
        if(InstrumentAPI.support($surgeonFlag, "9")) {
            // Same unboxing rule as the coordinate getters: the handler must return a non-null
            // Boolean.
            return (Boolean)$surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }

        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        if(InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, isChecked});
            return;
        }

        this.isChecked = isChecked;
    }
}
