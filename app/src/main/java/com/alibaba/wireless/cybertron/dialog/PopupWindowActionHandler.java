/*
 * Handles the "PopupWindow" display action for the "common" biz code by opening a CTPopupWindow on
 * the top activity. handleAction ignores a null payload and otherwise posts the work to the main
 * thread. There it reads url, duration and sceneName, requires a URL and a top activity, and, when
 * the scene maps to a class name, requires the top activity to be of that class. The window it
 * builds asks checkBeforeDisplay before showing and calls onDisplay once it is shown, so the
 * inherited display checks and reporting run at those two points.
 */
package com.alibaba.wireless.cybertron.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.rehoboam.action.DisplayActionHandler;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmFacade;

/**
 * Rehoboam中PopupWindow的Handler
 */

public class PopupWindowActionHandler extends DisplayActionHandler {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void handleAction(final JSONObject jsonObject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, jsonObject});
            return;
        }
        // A null payload is dropped before anything is posted to the main thread.
        if (jsonObject == null) {
            return;
        }
        // The popup is built on the main thread, and the top activity is looked up when the
        // runnable runs, not when the action arrives.
        Handler_.getMainHandler().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                String url = jsonObject.getString("url");
                final Activity activity = ApmFacade.getTopActivity();
                // A missing duration reads as 0, which leaves the popup without a timed close.
                int duration = jsonObject.getIntValue("duration");
                // Without a URL or a top activity, the action is dropped silently.
                if (TextUtils.isEmpty(url) || activity == null) {
                    return;
                }
                //指定了场景时，只在该场景对应的页面上弹出
                String scenePackageName = RunTimeManager.getInstance().getScenePackageName(jsonObject.getString("sceneName"));
                // If sceneName maps to, for example, "a.b.MainActivity", the popup shows only
                // while an activity of exactly that class is on top; an empty mapping means no
                // restriction.
                if (!TextUtils.isEmpty(scenePackageName)) {
                    Class targetCls = activity.getClass();
                    if (!scenePackageName.equals(targetCls.getCanonicalName())) {
                        return;
                    }
                }
                // The listeners are attached before startShow so that both the pre-show check and
                // the show callback apply to this window.
                CTPopupWindow.newInstance(activity, url).duration(duration).setBeforeShowListener(new CTPopupWindow.BeforeShowListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public boolean checkBeforeShow() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
                        }
                        // A false result from checkBeforeDisplay keeps the window from showing.
                        return checkBeforeDisplay();
                    }
                }).addOnShowListener(new DialogInterface.OnShowListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onShow(DialogInterface dialog) {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            surgeon.surgeon$dispatch("1", new Object[]{this, dialog});
                            return;
                        }
                        // onDisplay runs only once the window has actually been shown, not when
                        // the action is received.
                        onDisplay();
                    }
                }).startShow();
            }
        });
    }

    @Override
    public String getActionName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Fixed action name returned for this handler.
        return "PopupWindow";
    }

    @Override
    public String getBizCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Fixed biz code returned for this handler.
        return "common";
    }
}
