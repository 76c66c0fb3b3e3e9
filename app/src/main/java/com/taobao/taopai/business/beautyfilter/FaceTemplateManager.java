/*
 * Loads, holds and stores the face beauty settings. On construction the settings are read from
 * private SharedPreferences, or created with defaults and saved if none are found. The skin
 * whitening and smoothing values are then passed through OrangeUtil. The generic helpers store any
 * object as a Base64 string of its Java serialization and read it back.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai2.common.UTHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.inject.Inject;

public class FaceTemplateManager {
    private static final String TAG = "FaceTemplateManager";
    private Context context;

    public static final String BEAUTY_KEY = "beautydata";

    private BeautyData currentBeauty;

    /**
     * Name of the SharedPreferences file. It must stay the same between save and load, or the
     * stored settings are not found.
     */
    public String beautyFile = "beautyfile";

    /**
     * One face beauty entry of the list: its title, cover drawable and how often it is chosen.
     */
    public static class TPFaceInfo {
        public String name;
        public int drawableId;
        public int chooseCount;
    }

    @Inject
    public FaceTemplateManager(Context context) {
        this.context = context;
        initBeautyInfo();
        UTHelper.statCodeHit("FaceTemplateManager");
    }

    public void initBeautyInfo() {
        // Returns null when nothing is stored or the stored data cannot be read, which leads to
        // the defaults below.
        currentBeauty = getBeanFromSp(context, beautyFile, BEAUTY_KEY);
        if (currentBeauty == null) {
            currentBeauty = new BeautyData();
            saveBean2Sp(context, currentBeauty, beautyFile, BEAUTY_KEY);
        }
        // These values are adjusted after any save here, so the values from OrangeUtil are held in
        // memory but only written on the next saveBeautyInfo.
        currentBeauty.skinType = OrangeUtil.getBeautyWhiten(currentBeauty.skinType);
        currentBeauty.skinBeauty = OrangeUtil.getBeautyBuffing(currentBeauty.skinBeauty);
    }

    public BeautyData getCurrentBeauty() {
        return currentBeauty;
    }

    /**
     * Returns a new, initialized ShapeData on each call; nothing is cached or stored.
     */
    public ShapeData getShapeData() {
        ShapeData temp = new ShapeData();
        temp.init();
        return temp;
    }

    public void saveBeautyInfo() {
        if (currentBeauty != null) {
            saveBean2Sp(context, currentBeauty, beautyFile, BEAUTY_KEY);
        }
    }

    public static <T> void saveBean2Sp(Context context, T o, String name, String key) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        ByteArrayOutputStream byteArrayOutputStream;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(o);
            // The object and everything it references must be serializable. Otherwise writeObject
            // throws an IOException, which is printed, and no value is written.
            String voteBase64 = new String(Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, voteBase64);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a later getBeanFromSp already sees the new value.
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.flush();
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getBeanFromSp(Context context, String name, String key) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(
                name, Context.MODE_PRIVATE);
        ObjectInputStream objectInputStream = null;
        T bean = null;
        // A missing key gives no data to read, so creating the stream fails with an IOException
        // and null is returned.
        String voteBase64 = sp.getString(key, "");
        byte[] base64Bytes = Base64.decode(voteBase64, Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                base64Bytes);
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The cast is unchecked, so a stored object of a different type fails only where the
            // caller uses it as T.
            bean = (T) objectInputStream.readObject();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bean;
    }

}
