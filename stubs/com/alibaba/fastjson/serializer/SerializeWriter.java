// Stand-in for fastjson's com.alibaba.fastjson.serializer.SerializeWriter: the JSON text being written,
// with the writing options (features, SerializerFeature masks) in force.
package com.alibaba.fastjson.serializer;

public class SerializeWriter {
    public int features;

    private final StringBuilder buf = new StringBuilder();

    public SerializeWriter(SerializerFeature... features) {
        this.features = SerializerFeature.of(features);
    }

    public void write(String text) {
        buf.append(text);
    }

    public void writeNull() {
        buf.append("null");
    }

    /** Writes text as a JSON string: quoted, with quotes, backslashes and control characters escaped. */
    public void writeString(String text) {
        buf.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"': buf.append("\\\""); break;
                case '\\': buf.append("\\\\"); break;
                case '\b': buf.append("\\b"); break;
                case '\f': buf.append("\\f"); break;
                case '\n': buf.append("\\n"); break;
                case '\r': buf.append("\\r"); break;
                case '\t': buf.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        buf.append(String.format("\\u%04x", (int) c));
                    } else {
                        buf.append(c);
                    }
            }
        }
        buf.append('"');
    }

    @Override
    public String toString() {
        return buf.toString();
    }
}
