/*
 * Maps declared types to concrete classes for fastjson. apply registers this deserializer for
 * every registry key, and deserialze then parses the JSON object as the class mapped to the
 * requested type.
 */
package com.taobao.tixel.nle;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.Map;

public class TypedObjectDeserializer implements ObjectDeserializer
{
    private final Map<Type, Class<?>> registry;

    public TypedObjectDeserializer(Map<Type, Class<?>> registry) {
        this.registry = registry;
    }

    public void apply(ParserConfig config) {
        for (Type key : registry.keySet()) {
            config.putDeserializer(key, this);
        }
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        final Class<?> clazz = registry.get(type);
        // For example, an interface key mapped to its implementation class parses into an instance
        // of that implementation.
        return (T) parser.parseObject(clazz);
    }
}
