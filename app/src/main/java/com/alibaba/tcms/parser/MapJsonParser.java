/*
 * Converts between a flat JSON object of integer values and a Map<String,Integer>, through one
 * shared instance. Failures are logged through PushLog and the partial result is returned.
 */
package com.alibaba.tcms.parser;

import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapJsonParser implements JsonParser<Map<String,Integer>> {
    public static final String TAG="MapJsonParser";

    public static final MapJsonParser PARSER;

    static {
        ReportUtil.addClassCallTime(1841482508);
        ReportUtil.addClassCallTime(1775460958);
        PARSER = new MapJsonParser();
    }

    public static MapJsonParser getInstance(){
        return PARSER;
    }

    /**
     * Null or malformed input, or a value getInt cannot read, stops the loop. Keys read before
     * that stay in the map, so the result is never null.
     */
    @Override
    public Map<String,Integer> unPackData(String jData){
        Map<String,Integer> rtn=new HashMap<String, Integer>();
        try{
            JSONObject jobj = new JSONObject(jData);
            JSONArray jobjKeys = jobj.names();
            for(int i=0;i<jobjKeys.length();i++){
                String key=jobjKeys.getString(i);
                rtn.put(key,jobj.getInt(key));
            }
        }catch(Exception ex){
            PushLog.e(TAG, ex);
        }
        return rtn;
    }
    @Override
    public String packData(Map<String,Integer> obj){
        JSONObject jobj = new JSONObject();
        // Unlike ClientRegInfoParser, a null map gives "{}" here, not null.
        if(obj==null){return jobj.toString();}
        try{
            Set<Map.Entry<String, Integer>> mapset=obj.entrySet();
            for(Map.Entry<String,Integer> ent : mapset) {
                // The +"" turns a null key into the text "null", and org.json removes a name whose
                // value is null instead of writing it.
                jobj.put(ent.getKey()+"", ent.getValue());
            }
        }catch(Exception ex){
            PushLog.e(TAG, ex);
        }
        return jobj.toString();
    }
}
