/*
 * Sends user-tracking events through the UT analytics default tracker and reads a stored event
 * trace. The short sendUT overloads fill in missing page, argument and property values with null,
 * and all of them end in the five-argument sendUT. That overload builds the custom hit and is the
 * only method here that catches exceptions. Control hits, page skip, disappear and rename calls,
 * and raw custom hits go straight to the tracker.
 */
package com.ali.user.mobile.log;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.alibaba.analytics.utils.MapUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.Map;
import java.util.Properties;

public class UserTrackAdapter {
    public static void sendUT(String pageName,String key,Properties pro){
        sendUT(pageName, key, null,pro);
    }

    public static void sendUT(String pageName, String key){
        // The null resolves to the (pageName, key, Properties) overload, which then passes a null
        // arg2 to the four-argument form.
        sendUT(pageName, key, null);
    }

    public static void sendUT(String key,Properties pro){
        sendUT(null, key, pro);
    }

    public static void sendUT(String key){
        sendUT(null, key, null);
    }

    public static void sendUT(int key){
        sendUT(null, String.valueOf(key), null);
    }

    public static void sendUT(String pageName, String key, String arg2, Properties pro) {
        sendUT(pageName, key, arg2, null, pro);
    }

    public static void sendUT(String pageName, String key, String arg2, String arg3, Properties pro){
        try{
            // The key becomes the event id of the custom hit.
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(key);
            // Each optional field is set only when it is non-empty, so a null or empty value
            // leaves it off the hit instead of sending a blank value.
            if (!TextUtils.isEmpty(pageName)) {
                builder.setEventPage(pageName);
            }
            if(!TextUtils.isEmpty(arg2)){
                builder.setProperty("_field_arg2",arg2);
            }
            if(!TextUtils.isEmpty(arg3)){
                builder.setProperty("_field_arg3",arg3);
            }
            if(pro != null){
                // The Properties are converted to a String map and added after the arg2 and arg3
                // fields.
                builder.setProperties(MapUtils.convertPropertiesToMap(pro));
            }
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }catch(Exception e){
            // Exceptions from building or sending the hit are printed and dropped.
            e.printStackTrace();
        }
    }

    /**
     * Passes the page, numeric event id, three args and properties straight to the original custom
     * hit, with no empty checks and no catch.
     */
    public static void sendOriginalCustom(String page, int eventId, String arg1, String arg2, String arg3, Map<String,String> properties){
        UTOriginalCustomHitBuilder customHitBuilder = new UTOriginalCustomHitBuilder(page,eventId,arg1,arg2,arg3,properties);
        UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    }

    public static void sendControlUT(String pageName, String eleId){
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, eleId);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }


    public static void sendControlUT(String pageName, String eleId, String arg2){
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, eleId);
        if (!TextUtils.isEmpty(arg2)) {
            builder.setProperty("_field_arg2" , arg2);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void skipPage(Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(activity);
    }

    public static void pageDisAppear(Activity activity) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
    }

    /**
     * Reports the page as gone, then as appearing again under pageName, so the same activity is
     * re-entered under the new name.
     */
    public static void updatePageName(Activity activity, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity);
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, pageName);
    }

    /**
     * Returns the eventTrace string stored in the userinfo shared preferences, opened in
     * multi-process mode. It falls back to "No Event Trace" when there is no application context
     * or no stored value.
     */
    public static String getApiRefer(){
        String apiRefer = "No Event Trace";
        if(DataProviderFactory.getApplicationContext()!=null) {
            SharedPreferences sp = DataProviderFactory.getApplicationContext().getSharedPreferences("userinfo", Context.MODE_MULTI_PROCESS);
            return  sp.getString("eventTrace", apiRefer);
        }
        return apiRefer;
    }
}
