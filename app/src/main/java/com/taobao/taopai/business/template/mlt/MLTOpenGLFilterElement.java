/*
 * Filter read under "gl-filter" whose property carries a name alongside the track. accept routes
 * to the visitor overload for this class.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@JSONType(typeName = MLTOpenGLFilterElement.TYPE)
public class MLTOpenGLFilterElement extends MLTFilter {
    public static final String TYPE = "gl-filter";

    public MLTOpenGLFilterElement.Property property;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(MLTOpenGLFilterElement.this);
    }

    /**
     * Gives setTrack a Property of this class's own type when none was read from JSON.
     */
    @Override
    protected MLTFilter.Property newProperty() {
        return new MLTOpenGLFilterElement.Property();
    }

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }
}
