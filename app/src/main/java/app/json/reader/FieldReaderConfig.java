/*
 * Holds the settings for one field reader as plain public fields, with no behavior of its own.
 * Callers fill it in directly. The fields after the locale and filters hold the reflection handles
 * and classes involved in creating objects and values.
 */
package app.json.reader;

import com.alibaba.fastjson2.JSONReader;
import com.alibaba.fastjson2.filter.Filter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;

public final class FieldReaderConfig {
    public String name;
    public String defaultValue;
    public String format;
    public long features;
    public long featuresMask;
    public boolean fieldBased;
    public boolean nullable;
    public String[] alternateNames;
    public Class<? extends JSONReader.AutoTypeBeforeHandler> autoTypeBeforeHandler;
    /**
     * The only field with an explicit starting value; every other field starts as null, 0 or
     * false.
     */
    public boolean enabled = true;
    public String methodName;
    public String pattern;
    public String[] aliases;
    public Locale locale;
    public Class<? extends Filter>[] filters;
    public String[] includes;
    public String[] excludes;

    public Constructor constructor;
    public Constructor fallbackConstructor;
    public Method factoryMethod;
    public Class[] paramTypes;
    public String[] paramNames;
    public Class builderClass;
    public Method buildMethod;
    public Class objectClass;
    public Class valueClass;

    public Class itemClass;
}
