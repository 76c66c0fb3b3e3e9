/*
 * Writes a value into nested fastjson data at a key path such as "a.b[2]", which splits on spaces,
 * dots and brackets into the tokens a, b and 2. Every token except the last steps into an object
 * key or an array index. The last token puts the value into an object or replaces an array
 * element.
 */
package com.taobao.android.abilitykit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.StringTokenizer;

public class AKDataParserUtil {

    /**
     * Each of these four characters separates tokens; runs of them yield no empty tokens.
     */
    private static final String DELIMITER = " .[]";

    static {
        Dog.watch(517, "com.taobao.android:ability_kit");
    }

    public static boolean updateKeyPath(String keyPath, Object value, JSONObject jsonObject){
        if(TextUtils.isEmpty(keyPath)){
            return false;
        }
        Object curData = jsonObject;
        Queue<String> path = new ArrayDeque<>();
        parseKeyPathQueue(keyPath, path);
        while (!path.isEmpty()){
            String paths = path.poll();
            if(path.isEmpty()){
                if(curData instanceof JSONObject){
                    ((JSONObject) curData).put(paths, value);
                } else if (curData instanceof JSONArray){
                    JSONArray data = (JSONArray) curData;
                    if(TextUtils.isDigitsOnly(paths)){
                        int index = Integer.parseInt(paths);
                        // Replaces in place by removal and insertion. An index equal to or past
                        // the size returns false.
                        if(index >= data.size()){
                            // An index out of range returns false before anything is removed, so
                            // the array stays as it was.
                            return false;
                        }
                        data.remove(index);
                        data.add(index,value);
                    } else {
                        return false;
                    }
                }
            }else {
                if(curData instanceof JSONObject){
                    curData = ((JSONObject) curData).get(paths);
                } else if (curData instanceof JSONArray){
                    JSONArray data = (JSONArray) curData;
                    if(TextUtils.isDigitsOnly(paths)){
                        curData = data.get(Integer.parseInt(paths));
                    } else {
                        // A non-numeric token cannot index an array, so the walk stops with false.
                        return false;
                    }
                } else {
                    // When another token still follows, a missing key or a value that is neither
                    // object nor array stops the walk with false.
                    return false;
                }
            }
        }
        return true;
    }

    private static void parseKeyPathQueue(String keyPath, Queue<String> keyPathQueue) {
        final StringTokenizer tokenizer = new StringTokenizer(keyPath, DELIMITER, false);
        while (tokenizer.hasMoreTokens()) {
            keyPathQueue.offer(tokenizer.nextToken());
        }
    }
}
