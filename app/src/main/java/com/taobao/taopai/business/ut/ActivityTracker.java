/*
 * Turns activity lifecycle callbacks and button taps into analytics hits for one page, using the
 * page name, spm value and tracker inherited from the base class. On resume it names the page and
 * attaches the params' business fields, the user id and spm-cnt. On pause it passes its spm
 * forward as spm-url for the next page. Click builders merge the params fields, trackParams and
 * optional extra keys into a control hit named after the control type. Subclasses add
 * page-specific properties through the getPageProperties hook.
 */
package com.taobao.taopai.business.ut;

import android.app.Activity;

import com.taobao.statistic.CT;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.common.TPAdapterInstance;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ActivityTracker extends PageTracker {

    public ActivityTracker(String page, String spm) {
        super(page, spm);
    }

    public void onActivityResume(Activity activity, TaopaiParams params) {
        tracker.updatePageName(activity, page);

        Map<String, String> props;
        if (null != params) {
            // The business fields are written into the map that getParameters returns, so any
            // same-named keys already in it are replaced.
            props = params.getParameters();
            props.put("biz_type", params.bizType);
            props.put("biz_scene", params.bizScene);
            props.put("umiPubSession", params.umiMissionId);
            props.put("missionID", params.missionId);
        } else {
            props = new HashMap<String, String>();
        }

        // userId is added only when a login adapter has been installed; without one the hit
        // carries no user id.
        if (null != TPAdapterInstance.mLoginAdapter) {
            props.put("userId", TPAdapterInstance.mLoginAdapter.getUserId());
        }

        props.put("spm-cnt", spm);
        // The subclass hook runs after spm-cnt is set, so an override can replace spm-cnt as well
        // as add keys.
        getPageProperties(props);
        tracker.updatePageProperties(activity, props);
    }

    public void onActivityPause(Activity activity) {
        HashMap<String, String> map = new HashMap<String, String>();
        // This page's spm is handed on as spm-url, so the next page's properties carry it.
        map.put("spm-url", spm);
        tracker.updateNextPageProperties(map);
    }

    /**
     * Hook for subclasses to add page-specific keys to the resume properties; the map is already
     * filled when it is called and is sent right after it returns.
     */
    protected void getPageProperties(Map<String, String> map) {

    }

    /**
     * Final so every exposure from a page tracker is prefixed with its page: page
     * Page_VideoImportCut and name crop give Page_VideoImportCut_crop.
     */
    @Override
    protected final UTHitBuilders.UTHitBuilder onExposure(String name) {
        return super.onExposure(page + "_" + name);
    }

    /**
     * Builds a custom hit on this page with event id 2201 instead of the prefixed exposure; when
     * params is null the hit carries only that id and none of the business fields.
     */
    protected UTHitBuilders.UTHitBuilder onExposure(String name, TaopaiParams params) {
        UTHitBuilders.UTHitBuilder builder;
        Map<String, String> properties = null;
        if (null != params) {
            properties = params.getParameters();
            if (null == properties) {
                properties = new HashMap<String, String>();
            }

            properties.put("biz_type", params.bizType);
            properties.put("biz_scene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);
        }
        UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder(name);
        customHitBuilder.setEventPage(page);
        customHitBuilder.setProperty("_field_event_id", "2201");
        builder = customHitBuilder;

        if (null != properties) {
            builder.setProperties(properties);
        }

        return builder;
    }

    protected void onButtonHit(String name, TaopaiParams params) {
        // Builds the button hit and sends it at once to the default analytics tracker.
        UTAnalytics.getInstance().getDefaultTracker().send(onControlHit(CT.Button, name, params).build());
    }

    protected void onButtonHit(String name, TaopaiParams params, Map<String, String> extraKey) {
        UTAnalytics.getInstance().getDefaultTracker().send(onControlHit(CT.Button, name, params, extraKey).build());
    }

    protected UTHitBuilders.UTHitBuilder onControlHit(CT controlType, String name,TaopaiParams params) {
        UTHitBuilders.UTHitBuilder builder;
        Map<String, String> properties = null;
        if (params != null) {
            properties = params.getParameters();
            if (properties == null) {
                properties = new HashMap<String, String>();
            }

            properties.put("biz_type", params.bizType);
            properties.put("biz_scene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);

            // trackParams entries are copied after the four business keys, so a trackParams key
            // such as biz_type replaces the value set above.
            if (params.trackParams != null && params.trackParams.size() > 0) {
                for (int i = 0; i < params.trackParams.size(); i++) {
                    Set<String> set = params.trackParams.keySet();
                    for (String key : set) {
                        properties.put(key, params.trackParams.get(key));
                    }
                }
            }
        }
        // The control name joins the control type and the name, so CT.Button with deletevideo
        // becomes Button-deletevideo; spm-cnt marks the current page.
        UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(page, controlType.name()+"-"+name);
        controlHitBuilder.setProperty("spm-cnt", spm);
        builder = controlHitBuilder;


        if (properties != null) {
            builder.setProperties(properties);
        }

        return builder;
    }

    protected UTHitBuilders.UTHitBuilder onControlHit(CT controlType, String name,TaopaiParams params, Map<String, String> extraKey) {
        UTHitBuilders.UTHitBuilder builder;
        Map<String, String> properties = null;
        if (params != null) {
            properties = params.getParameters();
            if (properties == null) {
                properties = new HashMap<String, String>();
            }

            properties.put("biz_type", params.bizType);
            properties.put("biz_scene", params.bizScene);
            properties.put("umiPubSession", params.umiMissionId);
            properties.put("missionID", params.missionId);

            if (params.trackParams != null && params.trackParams.size() > 0) {
                for (int i = 0; i < params.trackParams.size(); i++) {
                    Set<String> set = params.trackParams.keySet();
                    for (String key : set) {
                        properties.put(key, params.trackParams.get(key));
                    }
                }
            }
        }
        // Unlike the other overload, a property map is always created here because extraKey must
        // be merged into it; extraKey itself must not be null.
        if(properties==null){
            properties=new HashMap<String,String>();
        }
        // Extra keys go in last, so they override params and trackParams values that have the same
        // key.
        for (Map.Entry<String,String> entry : extraKey.entrySet()) {
            properties.put(entry.getKey(),entry.getValue());
        }
        UTHitBuilders.UTControlHitBuilder controlHitBuilder = new UTHitBuilders.UTControlHitBuilder(page, controlType.name()+"-"+name);
        controlHitBuilder.setProperty("spm-cnt", spm);
        builder = controlHitBuilder;


        if (properties != null) {
            builder.setProperties(properties);
        }

        return builder;
    }
}
