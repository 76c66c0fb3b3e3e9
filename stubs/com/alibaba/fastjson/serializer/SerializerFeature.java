// Stand-in for fastjson's com.alibaba.fastjson.serializer.SerializerFeature: options of writing,
// read by com.alibaba.fastjson.util.TypeUtils.
package com.alibaba.fastjson.serializer;

public enum SerializerFeature {
    WriteMapNullValue,
    WriteClassName,
    DisableCircularReferenceDetect,
    PrettyFormat,
    WriteNullBooleanAsFalse,
    NotWriteDefaultValue;

    public final int mask;

    SerializerFeature() {
        mask = 1 << ordinal();
    }

    public static int of(SerializerFeature[] features) {
        int value = 0;
        if (features != null) {
            for (SerializerFeature feature : features) {
                if (feature != null) {
                    value |= feature.mask;
                }
            }
        }
        return value;
    }
}
