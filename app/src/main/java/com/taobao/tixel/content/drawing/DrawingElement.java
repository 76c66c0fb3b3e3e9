/*
 * Base for JSON-mapped drawing elements, each a thin adapter over a target drawing. Getters read
 * the target's values, and setters write them through numeric property keys, so parsing a template
 * fills the target directly. fastjson picks the concrete subclass from the "type" key using the
 * seeAlso list. The visitor hooks let TemplateCreator and VariableSubstitutor walk the element
 * tree.
 */
package com.taobao.tixel.content.drawing;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;

@JSONType(
    typeKey = DrawingElement.TYPE_KEY,
    seeAlso = {
        LineElement.class,
        CircleElement.class,
        ContainerElement.class,
        RectangleElement.class,
        TextElement.class,
    }
)
public abstract class DrawingElement<T extends AbstractDrawing2D> extends AbstractElement {

    static final String TYPE_KEY = "type";

    // The same drawing object that was passed to the constructor; every getter and setter
    // delegates to it.
    protected final T target;

    // Kept alongside the target's own mask property so that getMask can return the mask in element
    // form.
    private DrawingElement<?> mask;

    protected DrawingElement(T target) {
        this.target = target;
    }

    public float getX() {
        return target.getX();
    }

    public void setX(float value) {
        target.setFloatProperty(6, value);
    }

    public float getY() {
        return target.getY();
    }

    public void setY(float value) {
        target.setFloatProperty(7, value);
    }

    public float getWidth() {
        return target.getWidth();
    }

    public void setWidth(float value) {
        target.setFloatProperty(8, value);
    }

    public float getHeight() {
        return target.getHeight();
    }

    public void setHeight(float value) {
        target.setFloatProperty(9, value);
    }

    public float getAlpha() {
        return target.getAlpha();
    }

    public void setAlpha(float value) {
        target.setFloatProperty(21, value);
    }

    @JSONField(name = "anchorPoint")
    public float[] getAnchorPoint() {
        float x = target.getAnchorPointX();
        float y = target.getAnchorPointY();
        // An anchor of (0,0) is reported as null; setAnchorPoint maps null back to (0,0), so a
        // round trip keeps the value.
        if (0 == x && 0 == y) {
            return null;
        }
        return new float[]{x, y};
    }

    @JSONField(name = "anchorPoint")
    public void setAnchorPoint(float[] points) {
        // Null sets both coordinates to 0; a non-null array must hold at least two values.
        float x = points != null ? points[0] : 0;
        float y = points != null ? points[1] : 0;
        target.setFloatProperty(35, x);
        target.setFloatProperty(36, y);
    }

    // Forwarded unchanged, so the target decides how the unit applies.
    @Override
    public boolean setUnitFloatProperty(int key, float value, int unit) {
        return target.setUnitFloatProperty(key, value, unit);
    }

    // Stores the element and gives its target drawing to this target, so both views of the mask
    // agree; the mask must not be null.
    public final void setMask(DrawingElement mask) {
        this.mask = mask;
        target.setObjectProperty(19, mask.target);
    }

    public DrawingElement<? extends Drawing2D> getMask() {
        return this.mask;
    }

    // The array goes to the target as it is; there is no getter, so animations are only read in.
    @JSONField(name = "animation")
    public void setAnimation(Animation[] animations) {
        target.setAnimation(animations);
    }


    public final void setType(String type) {

    }

    public abstract void acceptElementVisitor(ElementVisitor visitor);

    public abstract void acceptVariableVisitor(VariableVisitor visitor);
}
