/*
 * Converts Boolean values to and from JSON. Writing emits true, false or null, and reading accepts
 * true/false tokens, integers, or any value the parser can cast to a Boolean. One shared instance
 * serves both directions, and the private constructor keeps it the only one.
 */
package com.alibaba.fastjson.serializer;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.IOException;
import java.lang.reflect.Type;

public final class BooleanCodec implements ObjectDeserializer, ObjectSerializer {

    public final static BooleanCodec instance = new BooleanCodec();

    private BooleanCodec() {
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        //SerializeWriter保存序列化输出
        SerializeWriter out = serializer.out;
        Boolean value = (Boolean) object;
        if (value == null) {
            // When the writer has WriteNullBooleanAsFalse set, null is written as false, so the
            // output never contains null for this value.
            if ((out.features & SerializerFeature.WriteNullBooleanAsFalse.mask) != 0) {
                out.write("false");
            } else {
                out.writeNull();
            }
        } else {//拿到boolean了
            if (value.booleanValue()) {
                out.write("true");
            } else {
                out.write("false");
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type clazz, Object fieldName) {
        //拿到词法分析器
        JSONLexer lexer = parser.lexer;
        int token = lexer.token();//当前token
        Boolean booleanValue;
        if (token == JSONToken.LITERAL_INT) {//整数1为true，其余为false
            int intValue = lexer.intValue();
            // The lexer must move past the number and expect a comma next; without this call the
            // parser would stay on the same value.
            lexer.nextToken(JSONToken.COMMA);
            // Only exactly 1 counts as true; 0, 2 and -1 all become false.
            if (intValue == 1) {
                booleanValue = Boolean.TRUE;
            } else {
                booleanValue = Boolean.FALSE;
            }
        } else if (token == JSONToken.TRUE) {
            lexer.nextToken(JSONToken.COMMA);
            booleanValue = Boolean.TRUE;
        } else if (token == JSONToken.FALSE) {
            lexer.nextToken(JSONToken.COMMA);
            booleanValue = Boolean.FALSE;
        } else {//其他情况交给parser解析后再转换
            // Other tokens, such as strings or the null literal, are read as a full value first;
            // JSON null stays null rather than becoming false.
            Object value = parser.parse();
            if (value == null) {
                booleanValue = null;
            } else {
                booleanValue = TypeUtils.castToBoolean(value);
            }
        }

        return (T) booleanValue;
    }
}
