/*
 * Compares two dot-separated version strings segment by segment as integers and returns 1, -1 or
 * 0, logging segment counts along the way; the static block calls Dog.watch once when the class
 * loads.
 */
package com.alibaba.triver.tools.utils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.wireless.belrevia.Dog;

public class ReportUtils {

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    /*
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     */
    public static int compareVersion(String verTag1, String verTag2) {
        // Both arguments must be non-null. Examples: "1.2.10" vs "1.2.9" gives 1, and "1.2" vs
        // "1.2.0" gives 0.
        if(verTag1.equals(verTag2)){
            return 0;
        }

        String[] version1Array = verTag1.split("\\.");
        String[] version2Array = verTag2.split("\\.");
        RVLogger.d("ReportUtils", "version1Array==" + version1Array.length);
        RVLogger.d("ReportUtils", "version2Array==" + version2Array.length);
        // Despite its name this is the shorter length, so the loop compares only the segments both
        // strings share.
        int maxLength = Math.min(version1Array.length, version2Array.length);

        RVLogger.d("ReportUtils", "verTag2=2222=" + version1Array[0]);
        int compareRet = 0;

        int i = 0;
        for (; i < maxLength; i++) {
            // Non-digits are stripped from each shared segment, so "2a" counts as 2. A segment
            // with no digits at all makes parseInt throw NumberFormatException.
            compareRet = Integer.parseInt(version1Array[i].replaceAll("[^\\d]", ""))
                    - Integer.parseInt(version2Array[i].replaceAll("[^\\d]", ""));
            if (compareRet != 0) {
                break;
            }
        }

        if (compareRet == 0) {
            for(int j = i ; j < version1Array.length; j++){
                if(Integer.parseInt(version1Array[j].replaceAll("[^\\d]", "")) > 0){
                    return 1;
                }
            }

            // Only the longer array has segments from i on, so at most one of these loops does
            // work.
            for(; i < version2Array.length; i++){
                if(Integer.parseInt(version2Array[i].replaceAll("[^\\d]", "")) > 0){
                    return -1;
                }
            }

            return 0;
        }
        // The difference is reduced to its sign, so 12 - 9 = 3 becomes 1.
        return  compareRet > 0 ? 1: -1;
    }
}
