/*
 * Base for 2D drawings: a position with a unit per axis, size, rotation, scale, alpha, anchor
 * point, keyframe animations and an optional mask reference. Values arrive either through JSON
 * setters or through the integer-keyed property methods, which handle their own ids and pass every
 * other id to the superclass. The kind field fixes the concrete type for DrawingVisitor at
 * construction. Each drawing is a Reference to itself, so it can be stored directly as another
 * drawing's mask.
 */
package com.taobao.tixel.dom.impl.graphics;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.content.drawing.Animation;
import com.taobao.tixel.dom.Reference;
import com.taobao.tixel.dom.graphics.Drawing2D;
import com.taobao.tixel.dom.impl.AbstractElement;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.value.UnitFloat;

@JSONType(
        typeKey = AbstractDrawing2D.TYPE_KEY,
        serialzeFeatures = SerializerFeature.WriteClassName,
        seeAlso = {
                AbstractShape.class,
                DefaultDrawingGroup2D.class,
        }
)
public abstract class AbstractDrawing2D extends AbstractElement implements Drawing2D, Reference<AbstractDrawing2D> {

    public static final String TYPE_KEY = "type";

    // Type code set by the subclass constructor; DrawingVisitor switches on it, with 1 meaning a
    // group. It is not written to JSON.
    @JSONField(serialize = false)
    public final int kind;

    // Unit code for x, set only through setUnitFloatProperty and read back by getProperty; setX
    // and setFloatProperty change the number and leave the unit as it was.
    private float x;
    private int xUnit;

    private float y;
    private int yUnit;

    private float width;
    private float height;
    private float rotation = 0;
    // Without an initializer scale starts at 0, while alpha starts at 1.
    private float scale;
    private float alpha = 1.0f;

    private Animation[] animation;

    private Reference<? extends AbstractDrawing2D> mask;

    private float anchorPointX = 0.0f;
    private float anchorPointY = 0.0f;

    protected AbstractDrawing2D(int kind) {
        this.kind = kind;
    }

    // Copies every attribute except the mask, which stays null; the animation array is shared with
    // origin, not duplicated.
    protected AbstractDrawing2D(AbstractDrawing2D origin) {
        this.kind = origin.kind;
        this.x = origin.x;
        this.xUnit = origin.xUnit;
        this.y = origin.y;
        this.yUnit = origin.yUnit;
        this.anchorPointX = origin.anchorPointX;
        this.anchorPointY = origin.anchorPointY;
        this.width = origin.width;
        this.height = origin.height;
        this.rotation = origin.rotation;
        this.scale = origin.scale;
        this.alpha = origin.alpha;
        this.animation = origin.animation;
    }

    @Override
    public final float getWidth() {
        return width;
    }

    @Override
    public final float getHeight() {
        return height;
    }

    public final float getRotation() {
        return rotation;
    }

    @Override
    public final float getAlpha() {
        return alpha;
    }

    public final float getScale() {
        return scale;
    }

    @Override
    public final float getX() {
        return x;
    }

    @Override
    public final float getY() {
        return y;
    }

    @Override
    public float getAnchorPointX() {
        return anchorPointX;
    }

    @Override
    public float getAnchorPointY() {
        return anchorPointY;
    }

    @Override
    public Reference<? extends AbstractDrawing2D> getMask() {
        return mask;
    }

    @JSONField(name = "animation")
    public Animation[] getAnimation() {
        return animation;
    }

    @Override
    public boolean setObjectProperty(int name, Object value) {

        switch (name) {
            case 19:
                // Id 19 stores a mask; a value that isn't a Reference throws ClassCastException
                // here.
                mask = (Reference<AbstractDrawing2D>) value;
                break;
            default:
                return super.setObjectProperty(name, value);
        }

        // true means this level handled the id; unknown ids return whatever the superclass
        // decides.
        return true;
    }


    @Override
    public boolean setFloatProperty(int name, float value) {
        switch (name) {
            // Ids 6 and 7 set x and y without touching their units, so any unit set earlier is
            // kept.
            case 35:
                anchorPointX = value;
                break;
            case 36:
                anchorPointY = value;
                break;
            case 6:
                x = value;
                break;
            case 7:
                y = value;
                break;
            case 8:
                width = value;
                break;
            case 9:
                height = value;
                break;
            case 21:
                alpha = value;
                break;
            default:
                return super.setFloatProperty(name, value);
        }

        return true;
    }

    @Override
    public boolean setUnitFloatProperty(int name, float value, int unit) {
        switch (name) {
            // Same ids as in setFloatProperty, but the unit is stored as well.
            case 6:
                x = value;
                xUnit = unit;
                break;
            case 7:
                y = value;
                yUnit = unit;
                break;
            default:
                return super.setUnitFloatProperty(name, value, unit);
        }

        return true;
    }

    @Override
    public boolean getProperty(int name, UnitFloat value) {
        switch (name) {
            case 6:
                // Fills the caller's UnitFloat in place with both the number and the unit for x
                // (6) or y (7).
                value.value = x;
                value.type = xUnit;
                break;
            case 7:
                value.value = y;
                value.type = yUnit;
                break;
            default:
                return super.getProperty(name, value);
        }

        return true;
    }

    @JSONField(name = "x")
    public final void setX(float x) {
        this.x = x;
    }

    @JSONField(name = "y")
    public final void setY(float y) {
        this.y = y;
    }

    @JSONField(name = "width")
    public void setWidth(float width) {
        this.width = width;
    }

    @JSONField(name = "height")
    public void setHeight(float height) {
        this.height = height;
    }

    @JSONField(name = "scale")
    public final void setScale(float scale) {
        this.scale = scale;
    }

    @JSONField(name = "rotation")
    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @JSONField(name = "animation")
    public void setAnimation(Animation[] animation) {
        this.animation = animation;
    }

    @JSONField(name = "alpha")
    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @JSONField(name = "mask")
    public void setMask(AbstractDrawing2D mask) {
        this.mask = mask;
    }

    // Discards the value; the concrete type is fixed by the class and its kind.
    public final void setType(String type) {
        // nop
    }

    @JSONField(serialize = false)
    @Override
    public AbstractDrawing2D get() {
        // Returns this, so a drawing used as a reference resolves to itself.
        return this;
    }
}
