/*
 * Filter read under "face-striker-filter" whose property names a resource. getResourceId exposes
 * that name, and accept routes to the visitor overload for this class.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@JSONType(typeName = MLTGLFaceFilterElement.TYPE)
public class MLTGLFaceFilterElement extends MLTFilter {
    public static final String TYPE = "face-striker-filter";

    /**
     * Typed as this class's Property, so getResourceId can read name without a cast.
     */
    public MLTGLFaceFilterElement.Property property;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(MLTGLFaceFilterElement.this);
    }

    @Override
    protected MLTFilter.Property newProperty() {
        return new MLTGLFaceFilterElement.Property();
    }

    /**
     * Null when no property was read from JSON.
     */
    public String getResourceId() {
        return property != null ? property.name : null;
    }

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }
}
