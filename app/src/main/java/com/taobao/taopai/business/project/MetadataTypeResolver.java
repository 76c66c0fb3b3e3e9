/*
 * Plugs into fastjson so that a value handled by this deserializer is read from the parser's
 * current position as a Metadata1, whatever type was requested.
 */
package com.taobao.taopai.business.project;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.taobao.taopai.business.project.json.Metadata1;

import java.lang.reflect.Type;

/**
 * Deserializes any Metadata value as Metadata1.
 */
public class MetadataTypeResolver implements ObjectDeserializer {

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // The cast is unchecked because T is erased, so a type mismatch shows up only where the
        // caller uses the result.
        return (T) parser.parseObject(Metadata1.class);
    }
}
