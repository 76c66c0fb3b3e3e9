/*
 * Abstract base of scene drawing elements with position, rotation, alpha, scale, fill colour, an
 * optional mask and optional animations. fastjson reads the "type" key to pick one of the five
 * listed subclasses, and each subclass routes accept to its matching visitor overload.
 */
package com.taobao.taopai.scene.drawing;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * 图形元素
 */
@JSONType(seeAlso = { LineElement.class, CircleElement.class,
        ContainerElement.class, RectangleElement.class, TextElement.class
}, typeKey = "type")
public abstract class Drawing {
    /** 图形x */
    public float x;

    /** 图形y */
    public float y;

    /** 图形旋转的角度值 */
    public float rotation = 0.0f;

    /**
     * 图形透明度
     */
    public float alpha = 1.0f;

    /**
     * 图形缩放比例
     */
    public float scale = 1.0f;

    /**
     * 图形颜色
     */
    @ColorInt
    public int fill;

    /**
     * 图形遮罩
     */
    public Drawing mask;

    /**
     * 图形动画
     */
    @Nullable
    public Animation[] animation;

    // Each subclass calls visitor.visit(this), so overload choice by static type gives double
    // dispatch.
    public abstract <R> R accept(DrawingVisitor<R> visitor);
}
