/*
 * Holds mutable reader settings as public fields and can create an ObjectReader from the
 * implementation class it names. Calling reset lets one instance be reused for the next set of
 * settings.
 */
package app.json.reader;

import com.alibaba.fastjson2.reader.ObjectReader;

import java.lang.reflect.Constructor;
import java.util.Locale;

public final class ReaderHolder {
    public String name;
    public String format;
    public String[] aliases;
    public long mask;
    public boolean fieldBased;
    public boolean nullable;
    public String defaultValue;
    public int features;
    public Class<?> readerClass;
    public String dateFormat;
    public Locale locale;
    public Class<?> implClass;

    public final ObjectReader createReader() {
        // Returns null unless implClass is set and implements ObjectReader.
        if (implClass == null || !ObjectReader.class.isAssignableFrom(implClass)) {
            return null;
        }

        try {
            Constructor<?> constructor = implClass.getDeclaredConstructor();
            // Allows a non-public no-argument constructor to be used; a missing constructor or any
            // exception it throws also ends in null.
            constructor.setAccessible(true);
            return (ObjectReader) constructor.newInstance();
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Clears every field back to its default so that no earlier settings carry over.
     */
    public final void reset() {
        name = null;
        format = null;
        defaultValue = null;
        features = 0;
        mask = 0;
        fieldBased = false;
        aliases = null;
        readerClass = null;
        implClass = null;
        nullable = false;
        dateFormat = null;
        locale = null;
    }
}
