/*
 * Saves Java-serializable objects in the private SharedPreferences file named by FILE_NAME,
 * turning each object into serialized bytes and then into a Base64 string stored under a key the
 * caller picks. setObject, getObject and removeKey all use that one file, so a key written by
 * setObject is read back by getObject and deleted by removeKey. Every method first asks
 * InstrumentAPI whether its own id is supported and, if so, passes its arguments to $surgeonFlag
 * instead of running the local body.
 */
package com.alibaba.wireless.event.handler.app.aso;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类，用来封装提取和保存Sp里面的序列化对象
 */

public class MarketPrefUtil {

    /**
     * When InstrumentAPI reports a method's id as supported, that call and its result come from
     * surgeon$dispatch on this field.
     */
    private static transient/* synthetic */ ISurgeon $surgeonFlag;

    public final String FILE_NAME = "marketUtil";
    private static MarketPrefUtil marketPrefUtil;
    public String keyMarket = "";

    private MarketPrefUtil() {
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call, unless id "1" is dispatched.
     */
    public static MarketPrefUtil instance() {
        if (!InstrumentAPI.support($surgeonFlag, "1")) {
            if (marketPrefUtil == null) {
                marketPrefUtil = new MarketPrefUtil();
            }
            return marketPrefUtil;
        }
        return (MarketPrefUtil) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
    }

    /**
     * 保存Object对象
     *
     * @param key     存储节点名称
     * @param object  存储对象
     */
    public void setObject(Context context, String key, Object object) {
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            // A null context or a null or empty key turns the call into a silent no-op.
            if (context != null && !TextUtils.isEmpty(key)) {

                SharedPreferences sharedPre = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = null;
                try {
                    oos = new ObjectOutputStream(baos);
                    // The object and everything it references must be serializable, or writeObject
                    // throws an IOException; the exception is only printed and nothing is stored.
                    oos.writeObject(object);
                    // Base64 turns the binary stream into text that a preference string can hold,
                    // and getObject decodes it with the same DEFAULT flag.
                    String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                    SharedPreferences.Editor editor = sharedPre.edit();
                    editor.putString(key, objectStr);
                    // apply updates the in-memory preferences at once, so a getObject call right
                    // after this sees the new value even before the disk write ends.
                    editor.apply();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The finally block closes both streams whether or not serialization
                        // succeeded, and close failures are only printed.
                        baos.close();
                        if(oos != null) {
                            oos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return;
        }
        $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context, key, object});
    }

    /**
     * 获取Object对象
     *
     * @param key     存储节点名称
     * @return 存储对象
     */
    public Object getObject(Context context, String key) {
        if (!InstrumentAPI.support($surgeonFlag, "3")) {
            if (context != null && !TextUtils.isEmpty(key)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                // An absent key gives null, the same result as a null context or an empty key.
                if (sharedPreferences.contains(key)) {
                    String objectStr = sharedPreferences.getString(key, null);
                    byte[] buffer = Base64.decode(objectStr, Base64.DEFAULT);
                    ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
                    ObjectInputStream ois = null;
                    try {
                        ois = new ObjectInputStream(bais);
                        // The stored class must still be loadable; a ClassNotFoundException or a
                        // corrupted stream is printed, and the method falls through to the null
                        // return.
                        return ois.readObject();
                    } catch (StreamCorruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            bais.close();
                            if(ois != null) {
                                ois.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            return null;
        }
        return $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context, key});
    }

    /**
     * 移除Object对象
     *
     * @param key     存储节点名称
     */
    public void removeKey(Context context, String key) {
        if (!InstrumentAPI.support($surgeonFlag, "4")) {
            if (context != null && !TextUtils.isEmpty(key)) {
                SharedPreferences sharedPre = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPre.edit();
                // Deleting a key that is not stored leaves the file unchanged.
                editor.remove(key);
                editor.apply();
            }
            return;
        }
        $surgeonFlag.surgeon$dispatch("4", new Object[]{this, context, key});

    }

    public long getTime() {
        if (!InstrumentAPI.support($surgeonFlag, "5")) {
            // Returns the epoch milliseconds of 00:00 today in the default time zone. Formatting
            // keeps only the date, and parsing that date back sets the time to midnight, so a call
            // at 15:30 gives 00:00 of the same day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String dataString = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            try {
                Date date = simpleDateFormat.parse(dataString);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached only when parsing the string this method just formatted fails, in which case
            // callers get 0.
            return 0;
        }
        return ((Long) $surgeonFlag.surgeon$dispatch("5", new Object[]{this})).longValue();
    }

}
