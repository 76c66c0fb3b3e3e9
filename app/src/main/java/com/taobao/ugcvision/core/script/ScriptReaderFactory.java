/*
 * Maps a reader type string to a registered IScriptReader class and builds a fresh instance of
 * that class on each request.
 */
package com.taobao.ugcvision.core.script;

import android.text.TextUtils;

import com.taobao.ugcvision.core.exception.NoSuchReaderFoundException;

import java.util.HashMap;
import java.util.Map;

public class ScriptReaderFactory {

    private static Map<String, Class<? extends IScriptReader>> sScriptReaderMap = new HashMap<>();

    /**
     * Registering the same type again replaces the earlier class.
     */
    public static void registerScriptReader(String type, Class<? extends IScriptReader> clazz) {
        sScriptReaderMap.put(type, clazz);
    }

    public static IScriptReader getScriptReader(String type) {
        if (TextUtils.isEmpty(type)) {
            throw new NoSuchReaderFoundException();
        }

        Class<? extends IScriptReader> clazz = sScriptReaderMap.get(type);
        if (clazz != null) {
            try {
                // Needs an accessible no-argument constructor; any failure is printed and then
                // reported as NoSuchReaderFoundException, the same as an empty or unregistered
                // type.
                return clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        throw new NoSuchReaderFoundException();
    }
}
