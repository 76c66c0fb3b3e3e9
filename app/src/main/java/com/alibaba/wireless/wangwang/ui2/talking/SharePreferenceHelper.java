/*
 * Reads and writes small per-user values in Android SharedPreferences: a seller flag stored per
 * user id in the "isSeller" file, typed primitive, string and string-set values in the "buyerinfo"
 * file, and whole objects turned into Java-serialized, Base64-encoded strings kept in "buyerinfo"
 * or in a caller-named file. Every public method first asks InstrumentAPI whether the hook field
 * supports its string id and, if so, returns the hook's dispatch result in place of its own logic.
 * Both isSeller methods read through getValueWithUserId, which decodes what putValueWithUserId
 * stored. getObject and getObjectWithFileName undo setObject and setObjectWithFileName, and reader
 * and writer must agree on file name and key.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Set;

public class SharePreferenceHelper {
    // Hot-patch hook, assigned from outside this class.
    private static transient ISurgeon $surgeonFlag;

    /**
     * Looks up the seller flag of the current user and passes the Boolean through unchanged, so
     * callers receive null when nothing was stored for that id.
     */
    public static Boolean isSeller() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        // The user id is fetched from MemberServiceHolder on each call, so the answer follows
        // whichever user is signed in at that moment.
        return getValueWithUserId(AppUtil.getApplication(), MemberServiceHolder.getInstance().getUserId(), false);
    }

    /**
     * Same lookup for a given id, but a missing or unrecognized stored value becomes false, so
     * this overload cannot tell "not a seller" from "unknown".
     */
    public static boolean isSeller(String userId) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{userId});
        }
        Boolean bool = getValueWithUserId(AppUtil.getApplication(), userId, false);
        if (bool == null) {
            return false;
        }
        return bool.booleanValue();
    }

    /**
     * Stores the flag as an int, 1 for true and 0 for false, under the user id as key; apply()
     * updates the in-memory preferences at once and writes to disk asynchronously.
     */
    public static void putValueWithUserId(Context context, String userId, boolean isSeller) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{context, userId, Boolean.valueOf(isSeller)});
        } else if (context == null) {
            throw new NullPointerException("context is null");
        } else if (TextUtils.isEmpty(userId)) {
            // A null or empty id is rejected before any editor is opened, so no entry is ever
            // stored under an empty key.
            throw new NullPointerException("key is null");
        } else {
            SharedPreferences.Editor editor = context.getSharedPreferences("isSeller", Context.MODE_PRIVATE).edit();
            editor.putInt(userId, isSeller ? 1 : 0);
            editor.apply();
        }
    }

    /**
     * Maps the stored int back to a Boolean. For an id never written, getInt returns the default
     * 5, which matches neither 1 nor 0, so the result is null. Unlike the writer, this method does
     * not check the id for emptiness.
     */
    public static Boolean getValueWithUserId(Context context, String userId, boolean isSeller) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("4", new Object[]{context, userId, Boolean.valueOf(isSeller)});
        } else if (context == null) {
            throw new NullPointerException("context is null");
        } else {
            int isSellerFlag = context.getSharedPreferences("isSeller", Context.MODE_PRIVATE).getInt(userId, 5);
            if (isSellerFlag == 1) {
                return true;
            }
            if (isSellerFlag == 0) {
                return false;
            }
            return null;
        }
    }

    /**
     * Picks the typed put by the runtime class of obj. A null or any other type matches no branch,
     * so nothing is written, though commit() still runs.
     */
    public static void putValueWithKey(Context context, String key, Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{context, key, obj});
        } else if (context == null) {
            throw new NullPointerException("context is null");
        } else if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        } else {
            SharedPreferences.Editor editor = context.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE).edit();
            if (obj instanceof Integer) {
                editor.putInt(key, ((Integer) obj).intValue());
            } else if (obj instanceof Boolean) {
                editor.putBoolean(key, ((Boolean) obj).booleanValue());
            } else if (obj instanceof Float) {
                editor.putFloat(key, ((Float) obj).floatValue());
            } else if (obj instanceof Long) {
                editor.putLong(key, ((Long) obj).longValue());
            } else if (obj instanceof String) {
                editor.putString(key, (String) obj);
            } else if (obj instanceof Set) {
                // The raw cast does not check the elements; putStringSet expects every element to
                // be a String.
                editor.putStringSet(key, (Set) obj);
            }
            // commit() writes synchronously on the calling thread, unlike the apply() used for the
            // seller flag.
            editor.commit();
        }
    }

    /**
     * The runtime type of the default obj selects the typed getter, and that default is returned
     * when the key is absent. For example, passing Integer 0 for a key never written returns
     * Integer 0. If the key holds a value of another type than the default, the SharedPreferences
     * getter throws ClassCastException.
     */
    public static Object getValueWithKey(Context context, String key, Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return $surgeonFlag.surgeon$dispatch("6", new Object[]{context, key, obj});
        } else if (context == null) {
            throw new NullPointerException("context is null");
        } else if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        } else {
            SharedPreferences set = context.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE);
            if (obj == null) {
                // A null default reads the key as a string, which also returns the Base64 text
                // stored by setObject under the same key.
                return set.getString(key, null);
            }
            if (obj instanceof Integer) {
                return Integer.valueOf(set.getInt(key, ((Integer) obj).intValue()));
            }
            if (obj instanceof Boolean) {
                return Boolean.valueOf(set.getBoolean(key, ((Boolean) obj).booleanValue()));
            }
            if (obj instanceof Float) {
                return Float.valueOf(set.getFloat(key, ((Float) obj).floatValue()));
            }
            if (obj instanceof Long) {
                return Long.valueOf(set.getLong(key, ((Long) obj).longValue()));
            }
            if (obj instanceof String) {
                return set.getString(key, (String) obj);
            }
            if (obj instanceof Set) {
                return set.getStringSet(key, (Set) obj);
            }
            // A default of any type not listed above yields null without reading the key.
            return null;
        }
    }

    /**
     * Serializes obj with Java serialization and stores the Base64 text in "buyerinfo", the same
     * file the typed methods use, so keys used here must not collide with typed entries. An
     * IOException, including NotSerializableException for an object that cannot be serialized, is
     * printed and rethrown wrapped in IllegalArgumentException. Any other Throwable is rethrown
     * after the streams are closed. context is not checked for null.
     */
    public static void setObject(Context context, String key, Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{context, key, obj});
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            // Base64 output is ASCII, so building the String with the platform charset keeps every
            // character that decode later needs.
            String objectVal = new String(Base64.encode(baos.toByteArray(), 0));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, objectVal);
            // commit() blocks until the value is on disk, whereas setObjectWithFileName uses
            // apply().
            editor.commit();
            try {
                // The value is already stored when the streams are closed; a failure here is only
                // printed and does not undo the write.
                baos.close();
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            throw new IllegalArgumentException(e2);
        } catch (Throwable th) {
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            throw th;
        }
    }

    /**
     * Same encoding as setObject, but the file is named by the caller and opened from the
     * application context, and apply() queues the disk write instead of blocking.
     */
    public static void setObjectWithFileName(String fileName, String key, Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{fileName, key, obj});
            return;
        }
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            String objectVal = new String(Base64.encode(baos.toByteArray(), 0));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, objectVal);
            editor.apply();
            try {
                baos.close();
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            throw new IllegalArgumentException(e2);
        } catch (Throwable th) {
            try {
                baos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            throw th;
        }
    }

    /**
     * Returns null when the key is absent; otherwise it decodes the Base64 text and deserializes
     * it. Stream corruption, other I/O errors and a missing class are printed and also yield null,
     * so a null result does not show whether the entry exists. getString and Base64.decode run
     * outside the try, so a non-string entry throws ClassCastException and malformed Base64 throws
     * IllegalArgumentException to the caller.
     */
    public static Object getObject(Context context, String key) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return $surgeonFlag.surgeon$dispatch("8", new Object[]{context, key});
        }
        Object obj = null;
        SharedPreferences preferences = context.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE);
        if (preferences.contains(key)) {
            byte[] bytes = Base64.decode(preferences.getString(key, null), 0);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                obj = ois.readObject();
                try {
                    bais.close();
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (StreamCorruptedException e2) {
                e2.printStackTrace();
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            } catch (ClassNotFoundException e6) {
                e6.printStackTrace();
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            } catch (Throwable th) {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
                throw th;
            }
        }
        return obj;
    }

    /**
     * Reads what setObjectWithFileName stored, from the named file through the application
     * context, with the same null and error rules as getObject.
     */
    public static Object getObjectWithFileName(String fileName, String key) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return $surgeonFlag.surgeon$dispatch("10", new Object[]{fileName, key});
        }
        Object obj = null;
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (preferences.contains(key)) {
            byte[] bytes = Base64.decode(preferences.getString(key, null), 0);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                obj = ois.readObject();
                try {
                    bais.close();
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (StreamCorruptedException e2) {
                e2.printStackTrace();
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            } catch (ClassNotFoundException e6) {
                e6.printStackTrace();
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            } catch (Throwable th) {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e8) {
                    e8.printStackTrace();
                }
                throw th;
            }
        }
        return obj;
    }

    /**
     * Private so the class is used only through its static methods.
     */
    private SharePreferenceHelper() {
    }
}
