// Stand-in for fastjson's com.alibaba.fastjson.parser.JSONLexer, as a custom ObjectDeserializer sees it:
// the value at hand (already read) as its one token; nextToken moves past it to the end.
package com.alibaba.fastjson.parser;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

public class JSONLexer {
    private final Object value;
    private int token;

    public JSONLexer(Object value) {
        this.value = value;
        this.token = tokenOf(value);
    }

    private static int tokenOf(Object value) {
        if (value == null) {
            return JSONToken.NULL;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? JSONToken.TRUE : JSONToken.FALSE;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte || value instanceof BigInteger) {
            return JSONToken.LITERAL_INT;
        }
        if (value instanceof Number || value instanceof BigDecimal) {
            return JSONToken.LITERAL_FLOAT;
        }
        if (value instanceof CharSequence) {
            return JSONToken.LITERAL_STRING;
        }
        if (value instanceof Map) {
            return JSONToken.LBRACE;
        }
        if (value instanceof List || value.getClass().isArray()) {
            return JSONToken.LBRACKET;
        }
        return JSONToken.ERROR;
    }

    public int token() {
        return token;
    }

    public int intValue() {
        return ((Number) value).intValue();
    }

    /** Moves past the value; expect names the token the caller looks for next. */
    public void nextToken(int expect) {
        token = JSONToken.EOF;
    }
}
