/*
 * Maps a writer type string to a registered IScriptWriter class and returns a new instance per
 * call, falling back to DefaultScriptWriter.
 */
package com.taobao.ugcvision.core.script;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ScriptWriterFactory {

    private static Map<String, Class<? extends IScriptWriter>> sScriptWriterMap = new HashMap<>();

    public static void registerScriptWriter(String type, Class<? extends IScriptWriter> scriptWriter) {
        sScriptWriterMap.put(type, scriptWriter);
    }

    public static IScriptWriter getScriptWriter(String type) {
        if (TextUtils.isEmpty(type)) {
            //创建一个默认的ScriptWriter
            return new DefaultScriptWriter();
        }
        Class<? extends IScriptWriter> clazz = sScriptWriterMap.get(type);
        if (clazz != null) {
            try {
                // On an empty or unregistered type, or when this reflective construction throws,
                // the caller still gets a DefaultScriptWriter rather than an error.
                return clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //创建一个默认的ScriptWriter
        return new DefaultScriptWriter();
    }


}
