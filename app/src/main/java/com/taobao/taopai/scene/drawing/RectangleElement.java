/*
 * Drawing element adding width and height, read from JSON entries of type "rect".
 */
package com.taobao.taopai.scene.drawing;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * 矩形图形
 */
@JSONType(typeName = "rect")
public class RectangleElement extends Drawing {
    /** 宽 */
    public float width;

    /** 高 */
    public float height;

    @Override
    public <R> R accept(DrawingVisitor<R> visitor) {
        return visitor.visit(this);
    }
}
