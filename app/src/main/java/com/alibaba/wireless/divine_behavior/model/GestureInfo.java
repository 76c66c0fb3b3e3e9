/*
 * Holds one gesture event as a serializable model: the hand grip it was made with, a slide
 * direction string, a velocity, start and end coordinates, a duration, an event time and whether
 * the screen is still being touched. Each getter and setter first checks the shared static
 * $surgeonFlag handler for its own string key. When that key is supported, the method delegates to
 * surgeon$dispatch instead of reading or writing the field. No setter validates or derives
 * anything, so values are stored exactly as passed, and toString prints them all in a readable
 * form.
 */
package com.alibaba.wireless.divine_behavior.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 * 单次手势事件数据模型
 */
@Keep
public class GestureInfo implements Serializable {

    /**
     * Static handler consulted by every accessor. A supported key routes the call, with this and
     * any argument, to surgeon$dispatch and skips the field access.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Fixes the serialization version so previously written streams stay readable while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 手势类型（左手、右手、双手）
     */
    private HandGripType handGripType = HandGripType.UNKNOWN;

    /**
     * 滑动方向
     */
    private String slideDirection;

    /**
     * 速度
     */
    private float velocity;

    /**
     * 起点X坐标
     */
    private float startX;

    /**
     * 起点Y坐标
     */
    private float startY;

    /**
     * 终点X坐标
     */
    private float endX;

    /**
     * 终点Y坐标
     */
    private float endY;

    /**
     * 持续时间
     */
    private long duration;

    /**
     * 时间戳
     */
    private long timestamp = System.currentTimeMillis();

    /**
     * 触碰状态
     */
    private boolean isTouching = false;

    /**
     * 获取持续时间
     */
    public long getDuration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            // The dispatched Object is cast to Long and unboxed into the long return; the float
            // getters below do the same through Float and the boolean getter through Boolean.
            return (Long) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return duration;
    }

    /**
     * 获取终点X坐标
     */
    public float getEndX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Float) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // Returns 0.0f until setEndX is called, because the field has no initializer.
        return endX;
    }

    /**
     * 获取终点Y坐标
     */
    public float getEndY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Float) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return endY;
    }

    /**
     * 获取手势类型
     */
    public HandGripType getHandGripType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (HandGripType) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Starts as HandGripType.UNKNOWN, so a gesture whose grip was never set reports UNKNOWN
        // rather than null.
        return handGripType;
    }

    /**
     * 获取滑动方向
     */
    public String getSlideDirection() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Has no initial value, so this returns null until setSlideDirection is called.
        return slideDirection;
    }

    /**
     * 获取起点X坐标
     */
    public float getStartX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Float) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        // Like the other coordinates, this defaults to 0.0f, which cannot be told apart from a
        // real touch at the left edge.
        return startX;
    }

    /**
     * 获取起点Y坐标
     */
    public float getStartY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Float) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return startY;
    }

    /**
     * 获取时间戳
     */
    public long getTimestamp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Long) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        // Defaults to the creation time from System.currentTimeMillis unless setTimestamp
        // overrides it.
        return timestamp;
    }

    /**
     * 获取速度
     */
    public float getVelocity() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Float) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // Defaults to 0.0f; the value is stored as given, with no sign or range check.
        return velocity;
    }

    /**
     * 获取触碰状态
     */
    public boolean isTouching() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Boolean) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        // Starts false and changes only through setTouching or the dispatched handler.
        return isTouching;
    }

    /**
     * 设置持续时间
     *
     * @param duration 手势持续时间
     */
    public void setDuration(long duration) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            // The long argument is autoboxed to Long to fit the Object[] passed to the handler;
            // the float and boolean setters box the same way.
            surgeon.surgeon$dispatch("16", new Object[]{this, duration});
            return;
        }
        this.duration = duration;
    }

    /**
     * 设置终点X坐标
     *
     * @param endX 滑动结束时的X坐标
     */
    public void setEndX(float endX) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, endX});
            return;
        }
        this.endX = endX;
    }

    /**
     * 设置终点Y坐标
     *
     * @param endY 滑动结束时的Y坐标
     */
    public void setEndY(float endY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, endY});
            return;
        }
        this.endY = endY;
    }

    /**
     * 设置手势类型
     *
     * @param handGripType 手势类型（左手/右手/双手）
     */
    public void setHandGripType(HandGripType handGripType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, handGripType});
            return;
        }
        // Accepts null without a check; toString would then print handGripType=null.
        this.handGripType = handGripType;
    }

    /**
     * 设置滑动方向
     *
     * @param slideDirection 滑动方向
     */
    public void setSlideDirection(String slideDirection) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, slideDirection});
            return;
        }
        // Any string, including null, is kept as is; no direction values are enforced here.
        this.slideDirection = slideDirection;
    }

    /**
     * 设置起点X坐标
     *
     * @param startX 滑动开始时的X坐标
     */
    public void setStartX(float startX) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, startX});
            return;
        }
        this.startX = startX;
    }

    /**
     * 设置起点Y坐标
     *
     * @param startY 滑动开始时的Y坐标
     */
    public void setStartY(float startY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, startY});
            return;
        }
        this.startY = startY;
    }

    /**
     * 设置时间戳
     *
     * @param timestamp 事件发生的时间戳（毫秒）
     */
    public void setTimestamp(long timestamp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, timestamp});
            return;
        }
        this.timestamp = timestamp;
    }

    /**
     * 设置触碰状态
     *
     * @param touching 是否正在触碰屏幕
     */
    public void setTouching(boolean touching) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, touching});
            return;
        }
        isTouching = touching;
    }

    /**
     * 设置速度
     *
     * @param velocity 滑动速度
     */
    public void setVelocity(float velocity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, velocity});
            return;
        }
        this.velocity = velocity;
    }

    @NonNull
    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (String) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        // Prints the enum constant name, not its lower-case value, and wraps the slide direction
        // in single quotes even when it is null. A fresh instance therefore starts
        // GestureInfo{handGripType=UNKNOWN, slideDirection='null', velocity=0.0, startX=0.0.
        return "GestureInfo{" +

                "handGripType=" + handGripType +

                ", slideDirection='" + slideDirection + '\'' +

                ", velocity=" + velocity +

                ", startX=" + startX +

                ", startY=" + startY +

                ", endX=" + endX +

                ", endY=" + endY +

                ", duration=" + duration +

                ", timestamp=" + timestamp +

                ", isTouching=" + isTouching +

                '}';
    }
}
