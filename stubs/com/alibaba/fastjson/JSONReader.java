// Stand-in for fastjson's com.alibaba.fastjson.JSONReader: reads a large JSON text step by step
// (objects and arrays opened and closed by the caller, values read whole), over Gson's
// JsonReader.
package com.alibaba.fastjson;

import com.alibaba.fastjson.util.TypeUtils;
import com.google.gson.stream.JsonToken;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

public class JSONReader implements Closeable {

    private final com.google.gson.stream.JsonReader in;

    public JSONReader(Reader reader) {
        in = new com.google.gson.stream.JsonReader(reader);
        in.setLenient(true);
    }

    public void startObject() {
        try {
            in.beginObject();
        } catch (IOException | IllegalStateException e) {
            throw new JSONException("syntax error: " + e.getMessage(), e);
        }
    }

    public void endObject() {
        try {
            in.endObject();
        } catch (IOException | IllegalStateException e) {
            throw new JSONException("syntax error: " + e.getMessage(), e);
        }
    }

    public void startArray() {
        try {
            in.beginArray();
        } catch (IOException | IllegalStateException e) {
            throw new JSONException("syntax error: " + e.getMessage(), e);
        }
    }

    public void endArray() {
        try {
            in.endArray();
        } catch (IOException | IllegalStateException e) {
            throw new JSONException("syntax error: " + e.getMessage(), e);
        }
    }

    public boolean hasNext() {
        try {
            return in.hasNext();
        } catch (IOException | IllegalStateException e) {
            throw new JSONException("syntax error: " + e.getMessage(), e);
        }
    }

    /** The next name inside an object, or the next value as text. */
    public String readString() {
        try {
            if (in.peek() == JsonToken.NAME) {
                return in.nextName();
            }
            return TypeUtils.castToString(TypeUtils.read(in, JSON.DEFAULT_PARSER_FEATURE));
        } catch (IOException | IllegalStateException e) {
            throw new JSONException("syntax error: " + e.getMessage(), e);
        }
    }

    public Object readObject() {
        try {
            if (in.peek() == JsonToken.NAME) {
                return in.nextName();
            }
            return TypeUtils.read(in, JSON.DEFAULT_PARSER_FEATURE);
        } catch (IOException | IllegalStateException e) {
            throw new JSONException("syntax error: " + e.getMessage(), e);
        }
    }

    public <T> T readObject(Class<T> type) {
        return TypeUtils.cast(readObject(), type, null);
    }

    public <T> T readObject(Type type) {
        return TypeUtils.cast(readObject(), type, null);
    }

    @Override
    public void close() {
        try {
            in.close();
        } catch (IOException e) {
            throw new JSONException("close error: " + e.getMessage(), e);
        }
    }
}
