/*
 * Reads and writes values inside a fastjson JSONObject tree addressed by a dotted key path, where
 * a segment such as items[2] selects element 2 of the array under key items. Both public methods
 * split the path the same way and walk it segment by segment. Each step replaces dataSource with
 * the nested object until the last segment, which is written or read. Before any of that, each
 * method asks InstrumentAPI whether the ISurgeon held in $surgeonFlag supports its id and, if so,
 * hands its arguments to surgeon$dispatch instead.
 */
package com.alibaba.wireless.jarvan4.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyParseUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Traced example: with keyPath data.items[1].title the segments are data, items[1] and title.
     * The loop steps into the object under data, then element 1 of its items array, then puts
     * value under title. Every intermediate key must exist. An indexed segment whose array key is
     * absent is skipped, so the next segment is applied to the same object. An empty keyPath
     * changes nothing.
     */
    public static void changeDataWithKeyPath(String keyPath, String value, JSONObject dataSource) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            if (!TextUtils.isEmpty(keyPath)) {
                List arrayList = new ArrayList();
                if (keyPath.contains(".")) {
                    // The dot is escaped because split takes a regular expression, and an
                    // unescaped dot would match every character.
                    arrayList.addAll(Arrays.asList(keyPath.split("\\.")));
                } else {
                    arrayList.add(keyPath);
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    boolean isLast = false;
                    if (i == arrayList.size() - 1) {
                        isLast = true;
                    }
                    String segment = (String) arrayList.get(i);
                    if (segment.contains("[") && segment.contains("]")) {
                        // 91 = '[', 93 = ']'
                        int openIndex = segment.indexOf(91);
                        int closeIndex = segment.indexOf(93);
                        // A segment with empty or reversed brackets, such as tags[], fails this
                        // test and is skipped without changing dataSource.
                        if (openIndex + 1 < closeIndex) {
                            String substring = segment.substring(0, openIndex);
                            // The text between the brackets must be a decimal integer; anything
                            // else makes parseInt throw NumberFormatException out of the method.
                            int parseInt = Integer.parseInt(segment.substring(openIndex + 1, closeIndex));
                            if (dataSource.containsKey(substring)) {
                                if (isLast) {
                                    // On the last segment the array element is replaced by the
                                    // String value itself, not by a nested object.
                                    dataSource.getJSONArray(substring).set(parseInt, value);
                                } else {
                                    dataSource = dataSource.getJSONArray(substring).getJSONObject(parseInt);
                                }
                            }
                        }
                    } else if (isLast) {
                        dataSource.put(segment, value);
                    } else {
                        dataSource = dataSource.getJSONObject(segment);
                    }
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("1", new Object[]{keyPath, value, dataSource});
        }
    }

    /**
     * Walks keyPath the same way as changeDataWithKeyPath but returns the value found at the last
     * segment. It returns null for an empty path. It also returns null when the last segment is
     * indexed and either its brackets are malformed or its array key is absent, since the loop
     * then ends without returning.
     */
    public static Object getDataWithKeyPath(String keyPath, JSONObject dataSource) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            if (!TextUtils.isEmpty(keyPath)) {
                List arrayList = new ArrayList();
                if (keyPath.contains(".")) {
                    arrayList.addAll(Arrays.asList(keyPath.split("\\.")));
                } else {
                    arrayList.add(keyPath);
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    boolean isLast = false;
                    if (i == arrayList.size() - 1) {
                        isLast = true;
                    }
                    String segment = (String) arrayList.get(i);
                    if (segment.contains("[") && segment.contains("]")) {
                        // 91 = '[', 93 = ']'
                        int openIndex = segment.indexOf(91);
                        int closeIndex = segment.indexOf(93);
                        if (openIndex + 1 < closeIndex) {
                            String substring = segment.substring(0, openIndex);
                            int parseInt = Integer.parseInt(segment.substring(openIndex + 1, closeIndex));
                            if (dataSource.containsKey(substring)) {
                                if (isLast) {
                                    // Returns the raw element, so the caller gets whatever type
                                    // the array holds, for example a nested JSONObject or a
                                    // number.
                                    return dataSource.getJSONArray(substring).get(parseInt);
                                }
                                dataSource = dataSource.getJSONArray(substring).getJSONObject(parseInt);
                            }
                        }
                    } else if (isLast) {
                        return dataSource.get(segment);
                    } else {
                        dataSource = dataSource.getJSONObject(segment);
                    }
                }
            }
            return null;
        }
        return iSurgeon.surgeon$dispatch("2", new Object[]{keyPath, dataSource});
    }
}
