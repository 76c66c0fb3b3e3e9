/*
 * Filter entry that carries an animation name and a free-form parameter map, read from JSON under
 * the type name "animation-filter". newProperty supplies the typed Property that the base setTrack
 * creates on demand. The getters return null until a property exists.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

import java.util.Map;

@Keep
@JSONType(typeName = MLTAnimationFilterElement.TYPE)
public class MLTAnimationFilterElement extends MLTFilter<MLTAnimationFilterElement.Property> {
    public static final String TYPE = "animation-filter";
    /**
     * Shared zero-length array, usable as a non-null default wherever an array of these elements
     * is expected.
     */
    public static final MLTAnimationFilterElement[] EMPTY_ARRAY;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
        EMPTY_ARRAY = new MLTAnimationFilterElement[0];
    }

    /**
     * Double dispatch: calls the visitor overload that takes this class.
     */
    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(MLTAnimationFilterElement.this);
    }

    @Override
    protected MLTAnimationFilterElement.Property newProperty() {
        return new MLTAnimationFilterElement.Property();
    }

    @Nullable
    public String getAnimationID() {
        return property != null ? property.name : null;
    }

    /**
     * The map is returned as stored, so changes made through it affect this element.
     */
    @Nullable
    public Map<String, Object> getParameters() {
        return property != null ? property.params : null;
    }

    @Keep
    public static class Property extends MLTFilter.Property {
        public String name;
        public Map<String, Object> params;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }
}
