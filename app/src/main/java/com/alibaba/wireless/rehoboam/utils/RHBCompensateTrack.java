/*
 * Sends a scene event once two conditions hold: a splash flag and a task-registration flag on the
 * shared singleton. Each setter stores its flag and calls compensateTrack, which posts work to the
 * front of Handler_'s queue only while both flags are true. The posted task works out a scene
 * name, fires it as a TaskEvent of type 9, reports it to ComputeMonitor, and then replays each
 * event stored by RHBCompensateEvents as type 14. Every method can be redirected to
 * surgeon$dispatch through its $surgeonFlag check.
 */
package com.alibaba.wireless.rehoboam.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.behavior.BehaviorManager;
import com.alibaba.wireless.rehoboam.RHBCompensateEvents;
import com.alibaba.wireless.rehoboam.monitor.ComputeMonitor;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.a_2;
import com.ut.mini.UTPageHitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import scheduleevent.TaskEvent;

public class RHBCompensateTrack {

    private transient static ISurgeon $surgeonFlag;

    private static RHBCompensateTrack instance = new RHBCompensateTrack();
    private boolean isSplash = false;
    private boolean isTaskRegister = false;

    private void compensateTrack() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"4")){surgeon.surgeon$dispatch("4",new Object[]{this});return;}
        // Each call made while both flags are true posts another task, so setting a flag to true
        // again repeats all the events. Setting a flag to false does not withdraw a task already
        // posted.
        if(isSplash && isTaskRegister) {
            Handler_.getHandler().postAtFrontOfQueue(new Runnable() {
                private transient static ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if(InstrumentAPI.support(surgeon,"1")){surgeon.surgeon$dispatch("1",new Object[]{this});return;}

                    HashMap<String, Object> params = new HashMap<String, Object>();
                    //事件场景
                    String sceneName = BehaviorManager.getInstance().getCurrentSceneName();

                    //获取当前页面名称
                    String currentPageName = BehaviorManager.getInstance().
                            getUnifyPageName(UTPageHitHelper.getInstance().getCurrentPageName());
                    // After this step sceneName always equals the current page name: "A" from
                    // BehaviorManager and "B" from the page gives "B". The BehaviorManager value
                    // therefore never survives on its own.
                    if (!currentPageName.equals(sceneName)) {
                        sceneName = currentPageName;
                    }
                    // When no page name is known, the only fallback is "Page_Detail", used for a
                    // top activity of exactly the OfferDetailActivityDX class; in every other case
                    // the empty or null name is sent as it is.
                    if (TextUtils.isEmpty(sceneName)) {
                        Activity top = a_2.f();
                        if(top != null) {
                            String topClassName = top.getClass().getCanonicalName();
                            if("com.alibaba.wireless.detail_dx.activity.OfferDetailActivityDX".equals(topClassName)) {
                                sceneName = "Page_Detail";
                            }
                        }
                    }
                    params.put("unifySceneName", sceneName);
                    params.put("unifyArg1Name", sceneName);
                    TaskEvent siteEvent = new TaskEvent(9, params);
                    BehaviorManager.getInstance().runIfMatch(siteEvent);

                    ComputeMonitor.trackEventCompensate(sceneName);


                    ArrayList<Map<String, Object>> saveEventArray = RHBCompensateEvents.getInstance().getStoreEvents();
                    // A null or empty store skips the replay, and each stored map is passed as the
                    // event's data.
                    if (saveEventArray != null && saveEventArray.size() > 0) {
                        for (Map<String, Object> eventMap :
                                saveEventArray) {
                            TaskEvent siteEventData = new TaskEvent(14, eventMap);
                            BehaviorManager.getInstance().runIfMatch(siteEventData);
                        }
                    }
                }
            });
        }
    }

    public static RHBCompensateTrack getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"1")){return (RHBCompensateTrack)surgeon.surgeon$dispatch("1",new Object[0]);}
        return instance;
    }

    public void setSplash(boolean isSplash) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"2")){surgeon.surgeon$dispatch("2",new Object[]{this,isSplash});return;}
        this.isSplash = isSplash;
        compensateTrack();
    }

    public void setTaskRegister(boolean taskRegister) {
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon,"3")){surgeon.surgeon$dispatch("3",new Object[]{this,taskRegister});return;}
        isTaskRegister = taskRegister;
        compensateTrack();
    }
}
