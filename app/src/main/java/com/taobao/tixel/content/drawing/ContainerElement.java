/*
 * Groups child drawing elements over a DefaultDrawingGroup2D, registered with fastjson as
 * "container". The children live in the node tree: setElements appends each parsed element as a
 * child, and getElements reads them back in child order. The "elements" array and the child list
 * are therefore one and the same data.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;

import java.util.ArrayList;

@JSONType(
    serialzeFeatures = {
        SerializerFeature.WriteClassName
    }
   ,typeName = ContainerElement.TYPE
)
public class ContainerElement extends DrawingElement<DefaultDrawingGroup2D> {

    static final String TYPE = "container";

    public ContainerElement() {
        this(new DefaultDrawingGroup2D());
    }

    public ContainerElement(DefaultDrawingGroup2D group) {
        super(group);
    }

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitContainerElement(this);
    }

    // Adds no variables of its own; VariableSubstitutor reaches the children through
    // visitContainerElement.
    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {

    }

    // Every child node is cast, so a child that is not a DrawingElement throws ClassCastException
    // here.
    public DrawingElement[] getElements() {
        ArrayList<DrawingElement> values = new ArrayList<>();
        for (Node node : this.getChildNodes()) {
            values.add((DrawingElement) node);
        }

        return values.toArray(new DrawingElement[0]);
    }

    // Appends rather than replaces, so a second call keeps the children added by the first.
    @JSONField(name = "elements")
    public void setElements(DrawingElement[] elements) {
        for (DrawingElement node : elements) {
            appendChild(node);
        }
    }
}
