/*
 * Stores one JSON string per module key in the private SharedPreferences file "flow_modular_data".
 * getFlowData returns null for an absent key, and getFlowMaps returns every stored entry.
 */
package com.alibaba.wireless.Flow.flowdata;

import android.content.Context;

import com.alibaba.wireless.util.AppUtil;

import java.util.Map;

public class FlowDataSave{
    
    
    
    
    /**
     * 保存流量
     * @param key
     * @param modularJson
     */
    public static void setFlowDataSave(String key,String modularJson){
          

       // apply updates the in-memory preferences at once and writes to disk in the background, so
       // a read right after sees the new value.
       AppUtil.getApplication().getSharedPreferences("flow_modular_data",
            Context.MODE_PRIVATE).edit().putString(key,modularJson).apply();
        
       
    }

    /**
     * 查看key保存的value
     * @param key
     * @return
     */
    public static String getFlowData(String key){

       return AppUtil.getApplication().getSharedPreferences("flow_modular_data",
            Context.MODE_PRIVATE).getString(key,null);

    }


    public static Map<String,?> getFlowMaps(){
        return AppUtil.getApplication().getSharedPreferences("flow_modular_data",
            Context.MODE_PRIVATE).getAll();

    }
    
}
