/*
 * Writes and reads Java strings as JSON through one shared instance: null is written as the null
 * literal, other text goes through the writer's string encoding, and reading is left entirely to
 * the parser's parseString.
 */
package com.alibaba.fastjson.serializer;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.io.IOException;
import java.lang.reflect.Type;

public class StringCodec implements ObjectDeserializer, ObjectSerializer {

    public static StringCodec instance = new StringCodec();

    private StringCodec() {
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        String text = (String) object;
        SerializeWriter out = serializer.out;
        if (text == null) {
            out.writeNull();
        } else {
            out.writeString(text);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        // The type and fieldName arguments are ignored, and the parsed result is returned through
        // an unchecked cast.
        Object value = parser.parseString();
        return (T) value;
    }
}
