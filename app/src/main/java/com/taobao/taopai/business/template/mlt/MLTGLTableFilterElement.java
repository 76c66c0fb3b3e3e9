/*
 * Filter read under "gl-table-filter" whose property names a resource. getResourceId returns that
 * name or null, and accept dispatches to this class's visitor overload.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@JSONType(typeName = MLTGLTableFilterElement.TYPE)
public class MLTGLTableFilterElement extends MLTFilter {
    public static final String TYPE = "gl-table-filter";

    public MLTGLTableFilterElement.Property property;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(MLTGLTableFilterElement.this);
    }

    /**
     * Returns this class's Property, so a track set through setTrack lands in an object that also
     * has name.
     */
    @Override
    protected Property newProperty() {
        return new MLTGLTableFilterElement.Property();
    }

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
