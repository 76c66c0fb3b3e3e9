/*
 * Logs the arguments of an exposure event and takes two values from the first argument: a tracking
 * spm from "__aldTrack__.__trackSpm__" and an exposure payload from
 * "config.wapTrackInfo.qpExposeInfo". It reports a view exposure through DataTrack only when both
 * values are non-empty. The page name defaults to "home_hot_words". When the template item has a
 * non-empty identifier, the item's name is used instead. prepareBindEventWithArgs adds nothing
 * beyond the $surgeonFlag check.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.taobao.zenlarex.extra.uc.g;
import android.text.TextUtils;

import logging.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

public class DXHome_hot_words_expose_1100EventHandler extends DXAbsEventHandler{
  private static transient ISurgeon $surgeonFlag;

    /**
    DX Event Home_hot_words_expose@曝光 ID: 4921803370333146895
     */
    public static final long DX_EVENT_HOME_HOT_WORDS_EXPOSE_1100 = 4921803370333146895L;


    @Override
    public void handleEvent(DXEvent originalEvent, Object[] args, DXRuntimeContext context) {
        // When InstrumentAPI reports support for selector "2", the whole call goes to $surgeonFlag
        // with this instance and the arguments, and the body below is skipped.
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, originalEvent, args, context});
            return;
        }

        // Logging comes before args is checked, so every call is logged, including ones with no
        // arguments.
        AppLogger.log("Home_hot_words_expose", JSON.toJSONString(args)); // 打印日志

        // Nothing is reported for null or empty args.
        if (args != null && args.length > 0) {

            Object firstArg = args[0];
            String eventSpm ="";
            String reportParam ="";
            if(firstArg instanceof JSONObject){
                JSONObject jsonObj = (JSONObject)firstArg;
                // Each level is checked with containsKey and instanceof before getJSONObject. A
                // missing key or a value of another type leaves eventSpm as the empty string
                // instead of throwing.
                if(jsonObj.containsKey("__aldTrack__")&&jsonObj.get("__aldTrack__") instanceof JSONObject
                        &&jsonObj.getJSONObject("__aldTrack__").containsKey("__trackSpm__")&&jsonObj.getJSONObject("__aldTrack__").get("__trackSpm__") instanceof String){
                    eventSpm = jsonObj.getJSONObject("__aldTrack__").getString("__trackSpm__");
                }
                // The same guarded walk goes three levels deep here. reportParam stays empty
                // unless qpExposeInfo is a String.
                if(jsonObj.containsKey("config")&&jsonObj.get("config") instanceof JSONObject
                        &&jsonObj.getJSONObject("config").containsKey("wapTrackInfo")&&jsonObj.getJSONObject("config").get("wapTrackInfo") instanceof JSONObject
                        &&jsonObj.getJSONObject("config").getJSONObject("wapTrackInfo").containsKey("qpExposeInfo")&&jsonObj.getJSONObject("config").getJSONObject("wapTrackInfo").get("qpExposeInfo") instanceof String
                ){
                    reportParam = jsonObj.getJSONObject("config").getJSONObject("wapTrackInfo").getString("qpExposeInfo");
                }
            }
            String pageName = "home_hot_words";//页面name
            // Only the identifier is tested; the value actually used is the item's name field.
            if (context != null && context.getDxTemplateItem()!=null
                    && !TextUtils.isEmpty(context.getDxTemplateItem().getIdentifier())) {
                pageName = context.getDxTemplateItem().name;
            }

            // Both values must be non-empty, so a found spm with no qpExposeInfo sends no exposure
            // at all.
            if(!TextUtils.isEmpty(eventSpm)&&!TextUtils.isEmpty(reportParam)){
               HashMap paramMap = g.b(2,"spm-cnt",eventSpm,"expoData",reportParam);
                DataTrack.getInstance().viewExpose(null, pageName,0L, paramMap);
            }

        }

    }

    @Override
    public void prepareBindEventWithArgs(final Object args[], final DXRuntimeContext context){
        // Same dispatch with selector "1"; otherwise the base class binding runs unchanged.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, args, context});
            return;
        }

        super.prepareBindEventWithArgs(args,context);
    }
}
