/*
 * Plain data holder for one effect parameter. Effect keeps a list of these as its parameters; each
 * one is filled once by the constructor and afterwards only read through the getters.
 */
package com.taobao.ugcvision.liteeffect.script.ae.effect;

import com.taobao.ugcvision.liteeffect.script.ae.animatable.BaseAnimatableValue;

/**
 * 用来描述图层效果的参数
 */
public class EffectValue {

    // 参数类型
    private int type;

    // 用于显示的参数名称
    private String name;

    // 用于解析value的参数标识
    private String matchName;

    // value
    final private BaseAnimatableValue values;

    // value的开始帧
    final private double startFrame;

    /**
     * Every argument is stored as given, with no null or range checks. values and startFrame are
     * final, and the other fields are private with no setters, so nothing changes after
     * construction.
     */
    public EffectValue(int type, String name, String matchName, BaseAnimatableValue values, double startFrame) {
        this.type = type;
        this.name = name;
        this.matchName = matchName;
        this.values = values;
        this.startFrame = startFrame;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMatchName() {
        return matchName;
    }

    public BaseAnimatableValue getValues() {
        return values;
    }

    public double getStartFrame() {
        return startFrame;
    }
}
