/*
 * Drawing element adding a radius; fastjson maps type "circle" here and accept picks the visitor's
 * circle overload.
 */
package com.taobao.taopai.scene.drawing;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * 圆图形
 */
@JSONType(typeName = "circle")
public class CircleElement extends Drawing {
    /** 半径 */
    public float radius;

    @Override
    public <R> R accept(DrawingVisitor<R> visitor) {
        return visitor.visit(this);
    }
}
