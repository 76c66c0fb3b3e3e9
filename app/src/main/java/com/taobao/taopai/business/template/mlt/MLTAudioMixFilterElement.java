/*
 * Filter entry bound to the "audio-mix" JSON type name. It holds no data beyond the base in, out
 * and track.
 */
package com.taobao.taopai.business.template.mlt;

import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.wireless.belrevia.Dog;

@JSONType(typeName = MLTAudioMixFilterElement.TYPE)
public class MLTAudioMixFilterElement extends MLTFilter<MLTAudioMixFilterElement.Property> {
    public static final String TYPE = "audio-mix";

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * Routes to the visitor overload for this class, so visitors handle audio mixing separately
     * from other filters.
     */
    @Override
    public void accept(MLTFilterVisitor visitor) {
        visitor.visit(MLTAudioMixFilterElement.this);
    }

    @Override
    protected MLTAudioMixFilterElement.Property newProperty() {
        return null;
    }

    public static class Property extends MLTFilter.Property {
        static {
            Dog.watch(144, "com.taobao.android:taopai_lab");
        }
    }
}
