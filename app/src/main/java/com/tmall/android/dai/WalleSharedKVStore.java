/*
 * Keeps string values in the private SharedPreferences file "WALLE". Each outer key holds a JSON
 * object text that maps inner keys to values. Both methods obtain the Context through SdkContext,
 * so it must be set up before either is called.
 */
package com.tmall.android.dai;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.tmall.android.dai.internal.SdkContext;

public class WalleSharedKVStore {
        public static String getValue(String pKey, String key){
            String value;
            SharedPreferences sp= SdkContext.getInstance().getContext().getSharedPreferences("WALLE",
                    Context.MODE_PRIVATE);
            String pValue = sp.getString(pKey, "");
            JSONObject obj = JSONObject.parseObject(pValue);
            // The stored text is parsed with fastjson, and null is returned when the parse yields
            // no object or the inner key is absent.
            if(obj == null || !obj.containsKey(key)){
                return  null;
            }else{
                value = obj.getString(key);
                return value;
            }
        }

        public static void put(String pKey, String key, String value){
            SharedPreferences sp= SdkContext.getInstance().getContext().getSharedPreferences("WALLE",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sp.edit();
            // A new object is built instead of reading the stored one, so put leaves only this
            // single inner pair under pKey.
            JSONObject obj = new JSONObject();
            obj.put(key, value);

            editor.putString(pKey,obj.toString());
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        }
}
