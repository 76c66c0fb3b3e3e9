/*
 * DinamicX click handler for recommendation cards. It first lets the parent open-URL handler run,
 * then reports the click. From the template data it reads trackInfo and, when the data carries a
 * card index, merges the common and component click args with that index. It then sends the
 * clickRecommend click, posts a GuessCardEvent for home-page guess cards, and reports the click to
 * RecommendReporter.
 */
package com.alibaba.wireless.guess.pelrito.eventhandler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.guess.event.GuessCardEvent;
import com.alibaba.wireless.roc.pelrito.eventhandler.DXOpen_urlEventHandler;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import de.greenrobot.event.EventBus;

import logging.AppLog;

import recommend.report.RecommendReporter;

import java.util.HashMap;

public class DXGuess_openEventHandler extends DXOpen_urlEventHandler {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_GUESS_OPEN = -3945669400360814270L;

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, objects, runtimeContext});
            return;
        }
        // Navigation runs before tracking, so a tracking failure, caught below, comes after the
        // URL has been opened.
        super.handleEvent(dxEvent, objects, runtimeContext);
        try {
            JSONObject data = runtimeContext.getData();
            if (data != null) {
                TrackInfoDo trackInfoDo = data.getObject("trackInfo", TrackInfoDo.class);
                if (trackInfoDo != null) {
                    String spmd = "";
                    //点击埋点参数添加lhb_index
                    if (data.containsKey("spmd") && !TextUtils.isEmpty(data.getString("spmd"))) {
                        // The data's spmd is the card's index. A non-numeric value throws here,
                        // outside the inner try, so the outer catch skips the whole click report.
                        int spmdIndex = Integer.parseInt(data.getString("spmd"));
                        try {
                        String componentId = trackInfoDo.spmd;
                        // From here spmd holds the track info's own spmd, used below to detect
                        // home-page cards; it stays empty when the data has no index.
                        spmd = componentId;
                        JSONObject clickRecommendArgs = trackInfoDo.uiTrackInfo.getJSONObject("clickRecommend").getJSONObject("args");
                        // 保存组件的args，避免组件配置里的args丢失.
                        JSONObject clonedArgs = new JSONObject();
                        // Copy of the component's own args, taken before the merge.
                        clonedArgs.putAll(clickRecommendArgs);

                        // 将整卡配置的args合并.
                        JSONObject commonArgs = trackInfoDo.uiTrackInfo.getJSONObject("commonArgs");
                        if (null != commonArgs) {
                            JSONObject commonClickReomemndArgs = commonArgs.getJSONObject("args");
                            // Common args go in first and the copy is reapplied, so component args
                            // win on key clashes: component {a:1} with common {a:2, b:3} ends as
                            // {a:1, b:3}. Without commonArgs nothing is merged.
                            clickRecommendArgs.putAll(commonClickReomemndArgs);
                            
                            // 将组件的args合并
                            clickRecommendArgs.putAll(clonedArgs);
                        }

                        // 增加spmd多组件索引值
                        HashMap spmMap = new HashMap<String, String>();
                        spmMap.put("lhb_index", String.valueOf(spmdIndex));
                        spmMap.put("lhb_componentType", "v8_guess_prefer_tab");
                        // The card index and the fixed component type are added last and override
                        // any args with the same names.
                        clickRecommendArgs.putAll(spmMap);
                        } catch (Exception e) {
                            // A failure in the merge is only logged; the click is still sent with
                            // whatever args were set before it.
                            AppLog.logDebug("DXGuess_openEventHandler", "error msg: 点击点上报信息异常");
                        }
                    }
                    ClickHelper.clickComponent("clickRecommend", trackInfoDo);
                    // 首页猜你喜欢的卡片点击时发送事件
                    if (!TextUtils.isEmpty(spmd) && spmd.contains("18209467/res_index")) {
                        EventBus.getDefault().post(new GuessCardEvent("home_guess", data));
                    }
                    RecommendReporter.reportClick(trackInfoDo);
                }
            }
        } catch (Exception e) {
            AppLog.errorThrowable("DXGuess_openEventHandler", "onEventError", e);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] params, DXRuntimeContext context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, params, context});
            return;
        }
        super.prepareBindEventWithArgs(params, context);
    }
}
