/*
 * Shape whose geometry is an AbstractPath object. The path is set either by fastjson through the
 * path setter or by the keyed setObjectProperty call of AbstractShape.
 */
package com.taobao.tixel.dom.impl.shape;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractPath;
import com.taobao.tixel.dom.nle.impl.canvas.AbstractShape;
import com.taobao.tixel.dom.shape.PathShape2D;

@JSONType(
        serialzeFeatures= {
                        SerializerFeature.WriteClassName
        },
        typeName= DefaultPathShape2D.TYPE_NAME
)
public class DefaultPathShape2D extends
        AbstractShape implements PathShape2D {
    static final String TYPE_NAME = "pathShape";

    private AbstractPath path;

    public DefaultPathShape2D() {
        super(3);
    }

    @Override
    @JSONField(
            name="path"
    )
    public AbstractPath getPath() {
        return this.path;
    }

    @Override
    public boolean setObjectProperty(int key, Object value) {
        switch (key) {
            case 3: // path
                this.path = (AbstractPath)value;
                return true;
        }
        return super.setObjectProperty(key, value);
    }

    @JSONField(name="path")
    public final void setPath(AbstractPath pathData) {
        this.path = pathData;
    }
}
