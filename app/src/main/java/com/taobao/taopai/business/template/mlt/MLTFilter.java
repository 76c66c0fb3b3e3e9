/*
 * Base for filters attached to a producer. fastjson uses seeAlso to choose a subclass by type
 * name. Each filter has an in/out range and a typed property holding its track. setTrack relies on
 * the subclass's newProperty to create that property lazily. Visitors receive the concrete type
 * through accept.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@JSONType(seeAlso = {
    MLTAnimationFilterElement.class,
    MLTOpenGLFilterElement.class,
    MLTGLFaceFilterElement.class,
})
public abstract class MLTFilter<P extends MLTFilter.Property> {
    public static final MLTFilter[] EMPTY_ARRAY;

    public float in;
    public float out;
    public P property;

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
        EMPTY_ARRAY = new MLTFilter[0];
    }

    protected abstract P newProperty();

    // Returns -1 as the "no track" value when no property was deserialized or set.
    public int getTrack() {
        return null == property ? -1 : property.track;
    }

    // Creates the property via newProperty only on first use, so existing JSON-read values other
    // than track are kept.
    public void setTrack(int track) {
        if (property == null) {
            property = newProperty();
        }
        property.track = track;
    }

    public abstract void accept(MLTFilterVisitor visitor);

    public static class Property {
        public int track;

        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }
}
