/*
 * Drawing element grouping child drawings under type "container"; accept visits only the
 * container, leaving children to the visitor.
 */
package com.taobao.taopai.scene.drawing;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * 容器图形
 */
@JSONType(typeName = "container")
public class ContainerElement extends Drawing {
    public Drawing[] elements;

    @Override
    public <R> R accept(DrawingVisitor<R> visitor) {
        return visitor.visit(this);
    }
}
