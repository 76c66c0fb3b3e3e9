/*
 * Holds the features of one click as a serializable model: a gesture label string, the raw screen
 * point, the screen size, a normalized point, a grid cell and an event time. Every getter and
 * setter first asks the shared static $surgeonFlag handler whether it supports that method's key,
 * and if it does, hands the call over instead of touching the fields. The two point setters round
 * to two decimals before storing. toString and toUrlEncodedString render all fields as JSON-shaped
 * text, which needs every array field to hold at least two elements.
 */
package com.alibaba.wireless.divine_behavior.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 单次点击行为特征数据模型
 */
@Keep
public class ClickBehaviorInfo implements Serializable {

    /**
     * Shared by every instance. Each method passes it to InstrumentAPI.support with its own string
     * key, and a supported key makes the method call surgeon$dispatch with this (plus any
     * argument) and skip its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Pins the serialization version so streams written by this class stay readable while the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 手势
     */
    private String gestureHands = "UNKNOWN";

    /**
     * 原始屏幕坐标
     */
    private float[] originPoint = {-1.0f, -1.0f};

    /**
     * 屏幕尺寸
     */
    private int[] screenSize = {0, 0};

    /**
     * 归一化后坐标
     */
    private float[] normalizePoint = {-1.0f, -1.0f};

    /**
     * 网格点坐标
     */
    private int[] gridPoint = {-1, -1};

    /**
     * 时间戳
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * 获取手势
     */
    public String getGestureHands() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return gestureHands;
    }

    /**
     * 获取网格点坐标
     */
    public int[] getGridPoint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (int[]) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Returns the stored array itself, not a copy, so writes into the result change this
        // object's grid point.
        return gridPoint;
    }

    /**
     * 获取归一化坐标
     */
    public float[] getNormalizePoint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (float[]) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return normalizePoint;
    }

    /**
     * 获取原始坐标
     */
    public float[] getOriginPoint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (float[]) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return originPoint;
    }

    /**
     * 获取屏幕尺寸
     */
    public int[] getScreenSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (int[]) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return screenSize;
    }

    /**
     * 获取时间戳
     */
    public long getTimestamp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            // The handler's Object result is cast to Long and unboxed into the long return value.
            return (Long) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return timestamp;
    }

    /**
     * 设置手势类型
     *
     * @param gestureHands 手势类型
     */
    public void setGestureHands(String gestureHands) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, gestureHands});
            return;
        }
        this.gestureHands = gestureHands;
    }

    /**
     * 设置网格坐标
     *
     * @param gridPoint 网格坐标
     */
    public void setGridPoint(int[] gridPoint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, gridPoint});
            return;
        }
        this.gridPoint = gridPoint;
    }

    /**
     * 设置归一化坐标（保留两位小数）
     *
     * @param normalizePoint 归一化后的坐标 [x, y]
     */
    public void setNormalizePoint(float[] normalizePoint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, normalizePoint});
            return;
        }
        // Only an array with at least two elements is rounded; null or a shorter array falls
        // through and is stored unchanged.
        if (normalizePoint != null && normalizePoint.length >= 2) {
            // Scales by 100, rounds to the nearest integer and scales back: 0.456f becomes 45.6,
            // then 46, then 0.46f. Math.round rounds halves upward, so -0.125f gives -12.5, then
            // -12, then -0.12f.
            float x = Math.round(normalizePoint[0] * 100) / 100.0f;
            float y = Math.round(normalizePoint[1] * 100) / 100.0f;
            // A fresh two-element array is stored, so later changes to the caller's array do not
            // reach this object, and any elements past index 1 are dropped.
            this.normalizePoint = new float[]{x, y};
        } else {
            // If null or a one-element array is stored here, toString throws when it reads index 0
            // or 1.
            this.normalizePoint = normalizePoint;
        }
    }

    /**
     * 设置触摸点原始坐标（保留两位小数）
     *
     * @param originPoint 屏幕真实坐标 [x, y]
     */
    public void setOriginPoint(float[] originPoint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, originPoint});
            return;
        }
        if (originPoint != null && originPoint.length >= 2) {
            // Uses the same two-decimal rounding on raw screen values: 123.456f becomes 12345.6,
            // then 12346, then 123.46f.
            float x = Math.round(originPoint[0] * 100) / 100.0f;
            float y = Math.round(originPoint[1] * 100) / 100.0f;
            this.originPoint = new float[]{x, y};
        } else {
            this.originPoint = originPoint;
        }
    }

    /**
     * 设置屏幕尺寸
     *
     * @param screenSize 屏幕尺寸 [width, height]
     */
    public void setScreenSize(int[] screenSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, screenSize});
            return;
        }
        // Stored by reference with no length check; toString later reads indices 0 and 1.
        this.screenSize = screenSize;
    }

    /**
     * 设置时间戳
     *
     * @param timestamp 事件发生的时间戳（毫秒）
     */
    public void setTimestamp(long timestamp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, timestamp});
            return;
        }
        this.timestamp = timestamp;
    }

    @Override
    @NonNull
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // Concatenates the fields in a fixed key order. A fresh instance renders as
        // {"gestureHands":"UNKNOWN","gridPoint":[-1,-1],"normalizePoint":[-1.0,-1.0],"originPoint":[-1.0,-1.0],"screenSize":[0,0],"timestamp":<creation
        // millis>}.
        return "{" + "\"gestureHands\":\"" + gestureHands + "\"," + "\"gridPoint\":[" + gridPoint[0] + "," + gridPoint[1] + "]," + "\"normalizePoint\":[" + normalizePoint[0] + "," + normalizePoint[1] + "],"

                + "\"originPoint\":[" + originPoint[0] + "," + originPoint[1] + "],"

                + "\"screenSize\":[" + screenSize[0] + "," + screenSize[1] + "],"

                + "\"timestamp\":" + timestamp + "}";
    }

    /**
     * 转换为URL编码的JSON字符串
     *
     * @return URL编码的JSON字符串，UTF-8编码
     */
    public String toUrlEncodedString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        try {
            // Percent-encodes the toString text. Braces, brackets, quotes, colons and commas
            // become %7B, %5B, %22, %3A and %2C, while letters, digits, '-' and '.' pass through
            // unchanged.
            return URLEncoder.encode(this.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this unencoded fallback is not expected
            // to be reached.
            return this.toString();
        }
    }
}
