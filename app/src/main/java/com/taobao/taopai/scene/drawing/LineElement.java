/*
 * Drawing element for a segment from the shared x, y to toX, toY with a line width, named "line"
 * in JSON.
 */
package com.taobao.taopai.scene.drawing;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * 线段图形
 */
@JSONType(typeName = "line")
public class LineElement extends Drawing {
    /** 目标位置x */
    public float toX;

    /** 目标位置y */
    public float toY;

    /** 线宽 */
    public float lineWidth;

    @Override
    public <R> R accept(DrawingVisitor<R> visitor) {
        return visitor.visit(this);
    }
}
