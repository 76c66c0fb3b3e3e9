/*
 * Describes one template parameter: its key, value type, parsed default and description. Type
 * converts raw input into the value a template uses, and sanitize turns a value back into text.
 * The one-argument sanitize falls back to the type's own default: "" for String and 0 for Color.
 */
package com.taobao.taopai.business.template.animation;

public class AnimationParameter {

    public final String key;
    public final Type type;
    public final Object defaultValue;
    public final String description;

    public AnimationParameter(String key, Type type, Object defaultValue, String description) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.description = description;
    }

    public enum Type {

        String("") {
            @Override
            public String parseValue(Object input) {
                return null != input ? input.toString() : null;
            }

            @Override
            public String sanitize(Object input, Object defaultValue) {
                // Uses the input only if it is a String, otherwise the given default. Each double
                // quote gets a backslash in front, so a"b becomes a\"b.
                return ((input instanceof String ? (String)input : (String)defaultValue)).replace("\"", "\\\"");
            }
        },

        Color(0){
            @Override
            public Integer parseValue(Object input) {
                // Returns 0 for null, for a string that Color.parseColor rejects, or for any type
                // other than String or Integer. An Integer passes through unchanged.
                if (null == input) {
                    return 0;
                }
                if (input instanceof String) {
                    try {
                        return android.graphics.Color.parseColor((String)input);
                    } catch (Exception e) {
                        return 0;
                    }
                }
                return input instanceof Integer ? (Integer)input : 0;
            }

            @Override
            public String sanitize(Object input, Object defaultValue) {
                // Formats as # plus eight uppercase hex digits, so 0xFF00FF00 gives "#FF00FF00". A
                // non-Integer input uses the default instead.
                return java.lang.String.format("#%08X",  input instanceof Integer ? (Integer)input : (Integer)defaultValue);
            }
        };

        public final Object defaultValue;

        Type(Object defaultValue) {
            this.defaultValue = defaultValue;
        }

        public abstract Object parseValue(Object input);

        public abstract String sanitize(Object input, Object defaultValue);

        public String sanitize(Object input) {
            return sanitize(input, defaultValue);
        }
    }
}
