/*
 * Saves Java objects in a private SharedPreferences file by serializing them and keeping the
 * result as Base64 text under a key, and reads them back the same way. It can also remove a key
 * and give the start of the current day in milliseconds. One lazily created instance is shared
 * through instance(). The three preference methods each take a Context and open the same file
 * named by FILE_NAME.
 */
package com.alibaba.wireless.v5.market.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MarketPrefUtil {
    private static MarketPrefUtil marketPrefUtil;
    // 保存的文件的名称
    public final String FILE_NAME = "marketUtil";

    public String keyMarket = "";

    private MarketPrefUtil(){}

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static MarketPrefUtil instance(){
        if(marketPrefUtil == null){
            marketPrefUtil = new MarketPrefUtil();
        }
        return marketPrefUtil;
    }

    /**
     * A null context or an empty key returns without writing. If serialization throws an
     * IOException, nothing is stored, because the put and commit come after writeObject. A null
     * object is written as a serialized null and reads back as null.
     */
    public void setObject(Context context, String key, Object object){
        if(context == null || TextUtils.isEmpty(key)){
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // Base64 turns the bytes into text because SharedPreferences stores strings. getObject
            // must decode with the same DEFAULT flag.
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objectVal);
            // commit writes to disk before it returns, on the calling thread.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(baos != null){
                    baos.close();
                }
                if(oos != null){
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns null for a null context, an empty key, a missing key or any read or class error, so
     * callers cannot tell a stored null from an absent value. The caller must cast the result.
     */
    public Object getObject(Context context, String key) {
        if(context == null || TextUtils.isEmpty(key)){
            return null;
        }
        Object object = null;
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            String objectVal = sp.getString(key, null);
            // Decoding must use the same DEFAULT flag that setObject used to encode.
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);

            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;

            try {
                ois = new ObjectInputStream(bais);
                object = ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bais != null) {
                        bais.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return object;
    }

    /**
     * Uses the same guards as setObject; an absent key is simply a no-op remove.
     */
    public void removeKey(Context context, String key){
        if(context == null || TextUtils.isEmpty(key)){
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Formats the current time as yyyy-MM-dd in the default time zone and parses it back, which
     * drops the time of day. A call at 15:30 returns the epoch milliseconds for 00:00 of that same
     * day. If parsing throws, the method returns 0.
     */
    public long getTime(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        long time = 0;
        try {
            Date data = formatter.parse(str);
            time = data.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
