/*
 * Static helpers over Android SharedPreferences. putValueWithKey and getValueWithKey work on the
 * "buyerinfo" file and choose the typed setter or getter from the runtime class of the value or
 * default passed in. setObject and getObject keep any object in "buyerinfo" as Java-serialized
 * bytes encoded as a Base64 string. The WithFileName variants do the same in a caller-named file
 * opened from AppUtil.getApplication(). Every method first offers the call to surgeon$dispatch
 * under its own id, "1" to "6", and returns that result when InstrumentAPI.support accepts it.
 */
package com.alibaba.wireless.msg.messagev2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Objects;
import java.util.Set;

public class SharePreferenceHelper {
    private static transient ISurgeon $surgeonFlag;

    public static void putValueWithKey(Context context, String key, Object value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, key, value});
            return;
        }
        // A null context fails at once with a NullPointerException carrying this message.
        Objects.requireNonNull(context, "context is null");
        // A null or empty key skips the write and reaches the throw at the end of the method.
        if (!TextUtils.isEmpty(key)) {
            Editor edit = context.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE).edit();
            // The first matching instanceof picks the setter. A value of any other class, such as
            // a Double or null, matches none of them, so the key keeps its old value.
            if (value instanceof Integer) {
                edit.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof Boolean) {
                edit.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                edit.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                edit.putLong(key, ((Long) value).longValue());
            } else if (value instanceof String) {
                edit.putString(key, (String) value);
            } else if (value instanceof Set) {
                edit.putStringSet(key, (Set) value);
            }
            // commit writes to disk before returning; its boolean result is not checked.
            edit.commit();
            return;
        }
        throw new NullPointerException("key is null");
    }

    public static Object getValueWithKey(Context context, String key, Object defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{context, key, defaultValue});
        }
        Objects.requireNonNull(context, "context is null");
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        } else if (defaultValue == null) {
            return context.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE).getString(key, null);
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE);
            // The default's class picks the getter. For example, a default of Integer 0 calls
            // getInt and returns the stored int, or 0 when the key is absent. The stored type must
            // match that getter.
            if (defaultValue instanceof Integer) {
                return Integer.valueOf(sharedPreferences.getInt(key, ((Integer) defaultValue).intValue()));
            } else if (defaultValue instanceof Boolean) {
                return Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) defaultValue).booleanValue()));
            } else if (defaultValue instanceof Float) {
                return Float.valueOf(sharedPreferences.getFloat(key, ((Float) defaultValue).floatValue()));
            } else if (defaultValue instanceof Long) {
                return Long.valueOf(sharedPreferences.getLong(key, ((Long) defaultValue).longValue()));
            } else if (defaultValue instanceof String) {
                return sharedPreferences.getString(key, (String) defaultValue);
            } else {
                // A default of any other class, for example a Double, returns null without reading
                // the file.
                if (defaultValue instanceof Set) {
                    return sharedPreferences.getStringSet(key, (Set) defaultValue);
                }
                return null;
            }
        }
    }

    // Stores the object Java-serialized and Base64-encoded under the key
    public static void setObject(Context context, String key, Object object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{context, key, object});
            return;
        }
        // The object must be Serializable. Otherwise writeObject throws NotSerializableException,
        // which the catch below reports, and nothing is stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            // Flag 0 is Base64.DEFAULT, and getObject decodes with the same flag. The encoded text
            // is ASCII, so the String conversion loses nothing.
            String encoded = new String(Base64.encode(byteArrayOutputStream.toByteArray(), 0));
            Editor edit = sharedPreferences.edit();
            edit.putString(key, encoded);
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed even when serialization failed. objectOutputStream is still
            // null if its constructor threw.
            try {
                byteArrayOutputStream.close();
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Reads back an object stored by setObject; null when missing or unreadable
    public static Object getObject(Context context, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return surgeon.surgeon$dispatch("4", new Object[]{context, key});
        }
        ObjectInputStream objectInputStream = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE);
        Object obj = null;
        // An absent key returns null before any decoding, the same result as a stored null or a
        // failed read.
        if (!sharedPreferences.contains(key)) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException for text that is not valid Base64. Only
        // the stream exceptions below are caught.
        byte[] decode = Base64.decode(sharedPreferences.getString(key, null), 0);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // A missing class or corrupt bytes are caught and logged, leaving obj null.
            obj = objectInputStream.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayInputStream.close();
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    public static void setObjectWithFileName(String fileName, String key, Object object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{fileName, key, object});
            return;
        }
        // The preferences come from the application context, so no Context is needed. The file is
        // the one named by the caller, not "buyerinfo".
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            String encoded = new String(Base64.encode(byteArrayOutputStream.toByteArray(), 0));
            Editor edit = sharedPreferences.edit();
            edit.putString(key, encoded);
            // Unlike setObject, apply returns before the disk write. The in-memory value is
            // updated at once, so getObjectWithFileName in the same process sees it immediately.
            edit.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Object getObjectWithFileName(String fileName, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return surgeon.surgeon$dispatch("6", new Object[]{fileName, key});
        }
        ObjectInputStream objectInputStream = null;
        // Reads the same caller-named file written by setObjectWithFileName. Otherwise it follows
        // the steps of getObject, with null returned for an absent key or an unreadable stored
        // object.
        SharedPreferences sharedPreferences = AppUtil.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Object obj = null;
        if (!sharedPreferences.contains(key)) {
            return null;
        }
        byte[] decode = Base64.decode(sharedPreferences.getString(key, null), 0);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            obj = objectInputStream.readObject();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                byteArrayInputStream.close();
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * The private constructor keeps the class static-only.
     */
    private SharePreferenceHelper() {
    }
}
