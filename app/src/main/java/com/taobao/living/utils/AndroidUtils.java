/*
 * Checks whether a string appears, ignoring case, in a list given as a JSON array text, such as
 * one read from a remote switch. Parsing builds a list of the array's non-empty entries, and the
 * lookup then scans that list.
 */
package com.taobao.living.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;
import java.util.List;

public class AndroidUtils {
   static {
       Dog.watch(29, "com.taobao.android:tbmediasdk");
   }

   /**
    * Returns true only when value is non-empty and equals some entry ignoring case; for example,
    * "ABC" against ["abc",""] gives true.
    */
   public static boolean isInList(String value, String listJson) {
       boolean isIn = false;
       List<String> sourceList = null;
       try {
           JSONArray jarr = JSON.parseArray(listJson);
           if (jarr.size() > 0) {
               sourceList = new ArrayList<String>();
               for(int i =0 ; i < jarr.size(); i++) {
                   if (!TextUtils.isEmpty(jarr.getString(i))) {
                       sourceList.add(jarr.getString(i));
                   }
               }
           }

       } catch(Throwable e) {

       }
       if (!TextUtils.isEmpty(value) && sourceList != null) {
           for (String s : sourceList) {
               if (!TextUtils.isEmpty(s)) {
                   if (s.equalsIgnoreCase(value)) {
                       isIn = true;
                       break;
                   }
               }
           }
       }
       return isIn;
   }

}
