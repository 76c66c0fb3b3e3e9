/*
 * Root element of a drawing template: it wraps a DefaultDrawingGroup2D and carries metadata such
 * as duration, name, description, author and three ordered string-keyed maps. Its children are the
 * top-level elements. TemplateCreator builds it from an existing drawing, and VariableSubstitutor
 * turns it back into a drawing group.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.graphics.DefaultDrawingGroup2D;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DrawingDocumentElement extends DrawingElement<DefaultDrawingGroup2D> {

    public DrawingDocumentElement() {
        this(new DefaultDrawingGroup2D());
    }

    public DrawingDocumentElement(DefaultDrawingGroup2D target) {
        super(target);
    }

    public float duration;

    public String name;

    public String desc;

    public String author;

    public LinkedHashMap<String, AnimationParameter.Type> paramsTypes;

    public LinkedHashMap<String, String> paramsName;

    public LinkedHashMap<String, String> defaultParams;

    @Override
    public void acceptElementVisitor(ElementVisitor visitor) {
        visitor.visitDocumentElement(this);
    }

    /**
     * Contributes no variables; VariableSubstitutor.substitute walks its children directly.
     */
    @Override
    public void acceptVariableVisitor(VariableVisitor visitor) {

    }

    public DrawingElement[] getElements() {
        ArrayList<DrawingElement> values = new ArrayList<>();
        for (Node node : this.getChildNodes()) {
            values.add((DrawingElement) node);
        }
        return values.toArray(new DrawingElement[0]);
    }

    /**
     * As in ContainerElement, each parsed element is appended as a child in array order, and
     * getElements returns them in that same order.
     */
    @JSONField(name = "elements")
    public void setElements(DrawingElement[] elements) {
        for (DrawingElement node : elements) {
            appendChild(node);
        }
    }


}
