/*
 * Builds one exposure report from a JSON array of items. The first non-empty trackInfo.spmd
 * becomes spm-cnt, and every non-empty trackInfo.expoData is joined into expoData.
 * DataTrack.viewExpose is called only if both values are present. The page name defaults to
 * "home_middle" unless the template item has a non-empty identifier, in which case its name is
 * used. A first argument of any other shape is ignored.
 */
package com.alibaba.wireless.home.cyberEvent;

import params.JsonParams;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXHome_middle_expose_1100EventHandler extends DXAbsEventHandler{
  private static transient ISurgeon $surgeonFlag;

    /**
    DX Event Home_middle_expose@曝光 ID: -2911542090789731678
     */
    public static final long DX_EVENT_HOME_MIDDLE_EXPOSE_1100 = -2911542090789731678L;


    @Override
    public void handleEvent(DXEvent originalEvent, Object[] args, DXRuntimeContext context) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, originalEvent, args, context});
            return;
        }

        //arg是数组 获取数组第一个obj
        if(args.length>0&&args[0] instanceof JSONArray){
             StringBuilder reportParam = new StringBuilder();
             String spm = "";
            JSONArray jsonArray = (JSONArray)args[0];
            // Items that are not JSONObjects, or that lack a JSONObject trackInfo, are skipped
            // without effect.
            for (Object item: jsonArray){
                 if(item instanceof JSONObject){
                     JSONObject jsonItem = (JSONObject)item;
                     if(jsonItem.get("trackInfo") instanceof JSONObject){
                         JSONObject  trackInfo = (JSONObject)jsonItem.get("trackInfo");
                         //spm
                         if(trackInfo.containsKey("spmd") && !TextUtils.isEmpty(trackInfo.getString("spmd")) && TextUtils.isEmpty(spm)){
                            spm=trackInfo.getString("spmd");
                         }
                         //expoData
                         if(trackInfo.containsKey("expoData") && !TextUtils.isEmpty(trackInfo.getString("expoData"))){
                             // Values are appended with no separator, so expoData "a" then "b"
                             // produce "ab".
                             reportParam.append(trackInfo.getString("expoData")) ;
                         }

                     }

                 }

            }
            String pageName = "home_middle";//页面name
            if (context != null && context.getDxTemplateItem()!=null
                    && !TextUtils.isEmpty(context.getDxTemplateItem().getIdentifier())) {
                pageName = context.getDxTemplateItem().name;
            }
            // TextUtils.isEmpty takes the StringBuilder as a CharSequence, so this checks that at
            // least one expoData was appended.
            if(!TextUtils.isEmpty(spm)&&!TextUtils.isEmpty(reportParam)){
                // The map is created holding spm-cnt, and expoData is added afterwards as the
                // builder's string.
                HashMap paramMap  = JsonParams.newHashMap(2,"spm-cnt",spm);
                paramMap.put("expoData",reportParam.toString());
                DataTrack.getInstance().viewExpose(null, pageName,0L, paramMap);
            }
        }


    }

    @Override
    public void prepareBindEventWithArgs(final Object args[], final DXRuntimeContext context){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }

        super.prepareBindEventWithArgs(args,context);
    }
}
