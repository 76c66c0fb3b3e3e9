/*
 * Holds one tag placed on a slide image: a message, an x/y point, a price, an offer id, a jump URL
 * and two JSONObject tracking maps; BannerItemModel keeps a list of these in imageTagList. Each
 * getter and setter first offers the call to the static ISurgeon hook under its own string key and
 * reads or writes the field only when the hook declines. There is no equals or hashCode, so two
 * tags holding identical data stay distinct objects in lists and sets.
 */
package com.alibaba.wireless.detail_ng.components.bigimagev2.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 *
 * BigImageV2 标记的POJO对象
 *
 **/
public class ImageTagModel implements Serializable {

    /**
     * One hook shared by all tag instances; keys "1" through "16" pair up as getter then setter,
     * following field order.
     */
    private static transient ISurgeon $surgeonFlag;

    String pointMessage;
    JSONObject trackInfo;
    JSONObject utCustomMap;

    /**
     * Stored as doubles with no range check in this class; a point that was never set reads as
     * 0.0.
     */
    double pointX;
    double pointY;

    /**
     * Kept as a String, so any formatting or parsing is left to whoever reads this model.
     */
    String price;
    String slaveOfferId;

    String jumpUrl;

    public String getPointMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.pointMessage;
    }

    public void setPointMessage(String pointMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, pointMessage});
        } else {
            this.pointMessage = pointMessage;
        }
    }

    public JSONObject getTrackInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (JSONObject) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.trackInfo;
    }

    public void setTrackInfo(JSONObject trackInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, trackInfo});
        } else {
            this.trackInfo = trackInfo;
        }
    }

    public JSONObject getUtCustomMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (JSONObject) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.utCustomMap;
    }

    public void setUtCustomMap(JSONObject utCustomMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, utCustomMap});
        } else {
            this.utCustomMap = utCustomMap;
        }
    }

    /**
     * When the hook handles key "7", its result is cast to Double and unboxed, so a null result
     * would throw a NullPointerException; getPointY behaves the same way.
     */
    public double getPointX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return ((Double) surgeon.surgeon$dispatch("7", new Object[]{this})).doubleValue();
        }
        return this.pointX;
    }

    /**
     * Boxes the value with Double.valueOf because dispatch takes an Object array; the field is
     * written only when the hook declines.
     */
    public void setPointX(double pointX) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, Double.valueOf(pointX)});
        } else {
            this.pointX = pointX;
        }
    }

    public double getPointY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return ((Double) surgeon.surgeon$dispatch("9", new Object[]{this})).doubleValue();
        }
        return this.pointY;
    }

    public void setPointY(double pointY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, Double.valueOf(pointY)});
        } else {
            this.pointY = pointY;
        }
    }

    public String getPrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return this.price;
    }

    public void setPrice(String price) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, price});
        } else {
            this.price = price;
        }
    }

    public String getSlaveOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return this.slaveOfferId;
    }

    public void setSlaveOfferId(String slaveOfferId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, slaveOfferId});
        } else {
            this.slaveOfferId = slaveOfferId;
        }
    }

    public String getJumpUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return this.jumpUrl;
    }

    /**
     * Stored as given, with no validation here.
     */
    public void setJumpUrl(String jumpUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, jumpUrl});
        } else {
            this.jumpUrl = jumpUrl;
        }
    }

}
