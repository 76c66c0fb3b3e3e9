/*
 * Drawing of kind 1 whose children are other drawings; for JSON the children are read and written
 * as an array under "childNodes" and tagged with the type name "group".
 */
package com.taobao.tixel.dom.impl.graphics;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.DrawingGroup2D;

import java.util.ArrayList;

@JSONType(serialzeFeatures = SerializerFeature.WriteClassName, typeName = DefaultDrawingGroup2D.TYPE_NAME)
public class DefaultDrawingGroup2D extends AbstractDrawing2D implements DrawingGroup2D {

    /**
     * Copies the group's own attributes through AbstractDrawing2D; no children are appended here.
     */
    public DefaultDrawingGroup2D(DefaultDrawingGroup2D origin) {
        super(origin);
    }

    public DefaultDrawingGroup2D() {
        super(1);
    }

    @JSONField(name = "childNodes")
    public AbstractDrawing2D[] getChildNodeArray() {
        // Each child is cast, so a child that isn't a drawing throws ClassCastException.
        ArrayList<AbstractDrawing2D> list = new ArrayList<>();
        for (Node node : getChildNodes()) {
            list.add((AbstractDrawing2D) node);
        }

        return list.toArray(new AbstractDrawing2D[0]);
    }

    @JSONField(name = "childNodes")
    public void setChildNodeArray(AbstractDrawing2D[] drawing2DS) {
        // Appends rather than replaces, so existing children stay; each node is first detached
        // from any previous parent.
        for (AbstractDrawing2D node2D : drawing2DS) {
            appendChild(node2D);
        }
    }

    static final String TYPE_NAME = "group";

}
