// Stand-in for fastjson's com.alibaba.fastjson.parser.ParserConfig: holds the custom
// deserializers that typed reading consults before binding a type itself.
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParserConfig {

    private static final ParserConfig GLOBAL = new ParserConfig();

    private final Map<Type, ObjectDeserializer> deserializers = new ConcurrentHashMap<>();

    public ParserConfig() {
    }

    public static ParserConfig getGlobalInstance() {
        return GLOBAL;
    }

    public void putDeserializer(Type type, ObjectDeserializer deserializer) {
        deserializers.put(type, deserializer);
    }

    public ObjectDeserializer getDeserializer(Type type) {
        return type == null ? null : deserializers.get(type);
    }
}
