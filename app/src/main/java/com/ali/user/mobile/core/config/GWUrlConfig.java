/*
 * Holds the gateway URLs for login and account binding as mutable static strings, starting from a
 * built-in set. setGWUrl replaces all four together for an environment index from 0 to 4. The
 * chosen index and an optional overriding Taobao unit gateway URL are kept in one private
 * SharedPreferences file, and a stored override is dropped whenever the environment changes. The
 * getters return whatever the last setGWUrl call assigned, since nothing here reads the saved
 * index back into the URLs.
 */
package com.ali.user.mobile.core.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ali.user.mobile.core.dataprovider.DataProviderFactory;

public class GWUrlConfig {
    private static String TAOBAOGW = "http://gw-a.example/mgw.htm";
    private static String ALIPAYGW = "http://usergw-b.example:7002/mgw.htm";
    private static String MOBILEGW = "https://mobilegw-c.example/mgw.htm";
    private static String BINDURL = "http://promo.example/accountbind/accountbind.htm";

    public static void setGWUrl(int type) {
        // The stored index is -1 when none has been saved. On a change, any saved unit gateway is
        // removed unless this is the first save, and then the new index is recorded. For example,
        // stored 3 and type 0 removes the override and saves 0.
        int oldType = getGwUrlIndex();
        if(oldType != type) {
            if(oldType != -1) {
                removeTbUnitGw();
            }
            setGwUrlIndex(type);
        }
        
        // A type outside 0 to 4 matches no case, so the URLs keep their old values even though
        // that index was already saved above.
        switch (type) {
            case 0:
                // 日常
                ALIPAYGW = "http://usergw-test.example/mgw.htm";
                TAOBAOGW = "http://usergw-test.example/mgw.htm";
                MOBILEGW = "http://mobilegw-test.example/mgw.htm";
                BINDURL = "http://promo.example/accountbind/accountbind.htm";
                break;
            case 1:
                ALIPAYGW = "http://usergw-b.example:7002/mgw.htm";
                TAOBAOGW = "http://unitgw.example/mgw.htm";
                MOBILEGW = "http://mobilegw-test.example/mgw.htm";
                BINDURL = "http://promo.example/accountbind/accountbind.htm";
                break;
            case 2:
                ALIPAYGW = "http://unitgw-pre.example/mgw.htm";
                TAOBAOGW = "http://unitgw-pre.example/mgw.htm";
                MOBILEGW = "https://mobilegw-c.example/mgw.htm";
                BINDURL = "http://promo.example/accountbind/accountbind.htm";
                break;
            case 3:
                // 线上
                ALIPAYGW = "https://usergw.example/mgw.htm";
                TAOBAOGW = "http://gw-a.example/mgw.htm";
                MOBILEGW = "https://mobilegw-c.example/mgw.htm";
                BINDURL = "http://promo.example/accountbind/accountbind.htm";
                break;
            case 4:
                // stable
                ALIPAYGW = "http://usergw-stable.example/mgw.htm";
                TAOBAOGW = "http://usergw-stable.example/mgw.htm";
                MOBILEGW = "http://mobilegw-stable.example/mgw.htm";
                BINDURL = "http://promo.example/accountbind/accountbind.htm";
                break;
        }
    }

    public static String getGWUrl() {
        return TAOBAOGW;
    }

    public static String getAlipayLoginGWUrl() {
        return ALIPAYGW;
    }

    public static String getTaobaoLoginGWUrl() {
        return TAOBAOGW;
    }

    /**
     * Because getTbUnitGw falls back to TAOBAOGW, the second test only adds a match when an
     * override URL is stored.
     */
    public static boolean isTaobaoGW(String gwUrl) {
        String tbUnitGw = getTbUnitGw();
        return TAOBAOGW.equals(gwUrl) || (tbUnitGw!= null && tbUnitGw.equals(gwUrl));
    }

    /**
     * Returns TAOBAOGW when no context can be resolved yet or nothing is stored, so callers get a
     * URL even before any override exists.
     */
    public static String getTbUnitGw() {
        Context ctx = DataProviderFactory.getApplicationContext();
        if(ctx == null) {
            return TAOBAOGW;
        }
        
        SharedPreferences preferences;
        preferences = ctx.getSharedPreferences(UNIT_GW_URL_SP, Context.MODE_PRIVATE);
        String tbUnitUrl = preferences.getString(KEY_TB_UNIT_GW_URL, null);
        if (tbUnitUrl == null) {
            tbUnitUrl = TAOBAOGW;
        }
        return tbUnitUrl;
    }

    /**
     * Writes synchronously with commit(). Unlike getTbUnitGw, it does not check for a null
     * context, so DataProviderFactory must already resolve one.
     */
    public static void setTbUnitGw(String tbUnitGw) {
        SharedPreferences preferences;
        preferences = DataProviderFactory.getApplicationContext().getSharedPreferences(
                UNIT_GW_URL_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_TB_UNIT_GW_URL, tbUnitGw);
        editor.commit();
    }
    
    /**
     * Called only from setGWUrl on an environment change, so a unit gateway saved under one
     * environment is not reused under another.
     */
    private static void removeTbUnitGw() {
        SharedPreferences preferences;
        preferences = DataProviderFactory.getApplicationContext().getSharedPreferences(
                UNIT_GW_URL_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_TB_UNIT_GW_URL);
        editor.commit();
    }

    public static String getMobileGW() {
        return MOBILEGW;
    }
    
    public static String getBindUrl(){
        return BINDURL;
    }

   /**
    * The -1 default is what setGWUrl reads as "no environment chosen before".
    */
   private static int getGwUrlIndex() {
       SharedPreferences preferences;
        preferences = DataProviderFactory.getApplicationContext().getApplicationContext().getSharedPreferences(
                UNIT_GW_URL_SP, Context.MODE_PRIVATE);
        return preferences.getInt(KEY_GW_URL_INDEX, -1);
    }
   private static void setGwUrlIndex(int index) {
        SharedPreferences preferences;
        preferences = DataProviderFactory.getApplicationContext().getSharedPreferences(
                UNIT_GW_URL_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_GW_URL_INDEX, index);
        editor.commit();
   }

   /**
    * The environment index and the override URL share this single preference file.
    */
   private static final String UNIT_GW_URL_SP = "unitGwUrlSp";// 网关配置缓存
   private static final String KEY_TB_UNIT_GW_URL = "keyTbUnitGwUrl";
   private static final String KEY_GW_URL_INDEX = "keyGwUrlIndex";// 当前网关环境序号
}
