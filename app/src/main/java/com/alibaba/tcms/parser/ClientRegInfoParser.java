/*
 * Converts between a JSON object whose values are JSON strings and a map from key to
 * ClientRegInfo, through one shared instance. unPackData runs each value through convertClientInfo
 * and keeps only those that parse. packData writes each entry's toString() as a string value.
 * Errors are logged through PushLog and never thrown to the caller.
 */
package com.alibaba.tcms.parser;

import android.text.TextUtils;

import com.alibaba.tcms.client.ClientRegInfo;
import com.alibaba.tcms.utils.PushLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientRegInfoParser implements JsonParser<Map<String,ClientRegInfo>> {
    private static final String TAG = "ClientRegInfoParser";
    private static final ClientRegInfoParser PARSER;

    static {
        ReportUtil.addClassCallTime(-1573990721);
        ReportUtil.addClassCallTime(1775460958);
        PARSER = new ClientRegInfoParser();
    }

    public static ClientRegInfoParser getInstance(){
        return PARSER;
    }

    /**
     * Any exception, including one from null or malformed input, ends the loop and returns the
     * entries read so far, so the result is never null. Empty values and values that
     * convertClientInfo rejects are skipped, not stored as null.
     */
    @Override
    public Map<String,ClientRegInfo> unPackData(String jData){
        Map<String,ClientRegInfo> rtn=new HashMap<String, ClientRegInfo>();
        try{
            JSONObject jobj = new JSONObject(jData);
            JSONArray namesJA=jobj.names();
            for (int i = 0; i < namesJA.length(); i++) {
                String key=namesJA.getString(i);
                String val=jobj.getString(key);
                if(!TextUtils.isEmpty(val)) {
                    ClientRegInfo crInfo = convertClientInfo(val);
                    if (crInfo != null) {
                        rtn.put(key, crInfo);
                    }
                }
            }
        }catch (Exception ex){
            PushLog.e(TAG, ex);
        }
        return rtn;
    }



    /**
     * disable, clientPriority and regTime are required, and a missing or mistyped one makes the
     * whole entry null. servicePriority and appKey are optional and keep ClientRegInfo's defaults
     * when absent.
     */
    private ClientRegInfo convertClientInfo(String jData){
        ClientRegInfo rtn=null;
        try{
            JSONObject js=new JSONObject(jData);
            rtn=new ClientRegInfo();
            rtn.disable=js.getBoolean("disable");
            rtn.clientPriority=js.getInt("clientPriority");
            if(js.has("servicePriority")) {
                rtn.servicePriority = js.getInt("servicePriority");
            }
            if(js.has("appKey")) {
                rtn.appKey = js.getString("appKey");
            }
            rtn.regTime=js.getLong("regTime");
        }catch (Exception e){
            PushLog.e(TAG,e);
            rtn=null;
        }
        return rtn;
    }
    /**
     * A null map gives null rather than "{}". A null value throws inside the loop; the exception
     * is caught and the entries already written are returned.
     */
    @Override
    public String packData(Map<String,ClientRegInfo> obj){
        if(obj==null){return null;}
        JSONObject jobj = new JSONObject();
        try{
            Set<Map.Entry<String, ClientRegInfo>> clientRegInfoSet = obj.entrySet();
            for(Map.Entry<String, ClientRegInfo> clientRegInfoEntry : clientRegInfoSet){
                jobj.put(clientRegInfoEntry.getKey(),clientRegInfoEntry.getValue().toString());
            }
        }catch(Exception ex){
            PushLog.e(TAG, ex);
        }
        return jobj.toString();
    }
}
