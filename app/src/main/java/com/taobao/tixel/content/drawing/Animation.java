/*
 * Plain JSON-mapped data for one animation: a string key, float arrays read from "time" and
 * "value", and a timing function that starts as linear and is replaced when the JSON "type" field
 * is bound through setTimingFunction. DrawingElement.setAnimation hands these to the target
 * drawing.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tixel.dom.animation.LinearTimingFunction;
import com.taobao.tixel.dom.animation.TimingFunction;

import java.io.Serializable;

public class Animation implements Serializable {

    @JSONField(name = "key")
    public String key;

    @JSONField(name = "time")
    public float[] time;

    @JSONField(name = "value")
    public float[] value;


    private TimingFunction timingFunction = LinearTimingFunction.LINEAR;

    @JSONField(name = "type")
    public void setTimingFunction(TimingFunction fn) {
        timingFunction = fn;
    }

    public TimingFunction getTimingFunction() {
        return timingFunction;
    }

}
