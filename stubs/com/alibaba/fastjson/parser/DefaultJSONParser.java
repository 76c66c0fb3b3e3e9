// Stand-in for fastjson's com.alibaba.fastjson.parser.DefaultJSONParser, as a custom
// ObjectDeserializer sees it: the value at hand (already read into JSONObject/JSONArray/values)
// and the calls that turn it into the object asked for; its lexer shows that value as one token.
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

public class DefaultJSONParser {

    private final Object value;
    private final ParserConfig config;
    public final JSONLexer lexer;

    public DefaultJSONParser(Object value, ParserConfig config) {
        this.value = value;
        this.config = config;
        this.lexer = new JSONLexer(value);
    }

    public Object parse() {
        return value;
    }

    public String parseString() {
        return TypeUtils.castToString(value);
    }

    public <T> T parseObject(Class<T> clazz) {
        return TypeUtils.cast(value, clazz, config);
    }

    public <T> T parseObject(Type type) {
        return TypeUtils.cast(value, type, config);
    }

    public ParserConfig getConfig() {
        return config;
    }
}
