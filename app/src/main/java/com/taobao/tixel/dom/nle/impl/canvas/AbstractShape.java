/*
 * Acts as the base for drawable shapes, holding a fill paint, a stroke paint and a stroke width.
 * These can be set through the JSON-named setters or by numeric property id via setFloatProperty
 * and setObjectProperty. Ids not handled here pass to AbstractDrawing2D. fastjson chooses the
 * concrete shape from the "type" key among the listed subclasses.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.impl.shape.DefaultCircle2D;
import com.taobao.tixel.dom.impl.shape.DefaultLine2D;
import com.taobao.tixel.dom.impl.shape.DefaultPathShape2D;
import com.taobao.tixel.dom.impl.shape.DefaultRectangle2D;
import com.taobao.tixel.dom.impl.shape.DefaultText2D;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Shape2D;

@JSONType(
        seeAlso = {
                DefaultRectangle2D.class,

                DefaultCircle2D.class,

                DefaultText2D.class,

                DefaultLine2D.class,

                DefaultPathShape2D.class
        },

        /** node type. */
        typeKey = "type"
)
public abstract class AbstractShape extends AbstractDrawing2D implements Shape2D {
    private Paint2D fillPaint;
    private Paint2D strokePaint;
    private float strokeWidth;

    // The type value is handed to AbstractDrawing2D unchanged.
    protected AbstractShape(int type) {
        super(type);
    }

    // Paints are copied as references, so the copy and the original share the same Paint2D
    // objects; a change made inside one paint shows in both shapes.
    protected AbstractShape(AbstractShape copy) {
        super(copy);
        this.fillPaint = copy.fillPaint;
        this.strokePaint = copy.strokePaint;
        this.strokeWidth = copy.strokeWidth;
    }

    @Override
    @JSONField(
            name = "fillPaint"
    )
    public Paint2D getFillPaint() {
        return fillPaint;
    }

    @Override
    @JSONField(
            name = "strokePaint"
    )
    public Paint2D getStrokePaint() {
        return strokePaint;
    }

    @JSONField(
            name = "strokeWidth"
    )
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public boolean setFloatProperty(int property, float value) {
        switch (property) {
            // Property 4 is the stroke width; returning true tells the caller the id was handled
            // here.
            case 4:
                this.strokeWidth = value;
                return true;
            default:
                return super.setFloatProperty(property, value);
        }
    }

    // Property 1 is stroke paint and 2 is fill paint; a value that is not an Paint2D
    // throws ClassCastException. Other ids go to the parent.
    @Override
    public boolean setObjectProperty(int property, Object value) {
        switch (property) {
            case 1:
                this.strokePaint = (Paint2D)value;
                return true;
            case 2:
                this.fillPaint = (Paint2D)value;
                return true;
            default:
                return super.setObjectProperty(property, value);
        }
    }

    // The setters use the same JSON names as the getters, so the three fields come back from JSON
    // under the names they were written with.
    @JSONField(
            name = "strokePaint"
    )
    public void setStrokePaint(Paint2D strokePaint) {
        this.strokePaint = strokePaint;
    }

    @JSONField(
            name = "strokeWidth"
    )
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @JSONField(
            name = "fillPaint"
    )
    public void setFillPaint(Paint2D fillPaint) {
        this.fillPaint = fillPaint;
    }
}
