/*
 * A web-view bridge plugin that records in static fields whether the page has set horizontal or
 * vertical scrolling to full screen and which screen areas it lists. On close it resets them.
 * execute parses the JSON params for each action. scrollVertical also turns off the hosting
 * Tab2SlideActivity's scrolling while vertical full screen is on.
 */
package com.alibaba.wireless.live;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.live.unifiedcontainer.business.tab2.Tab2SlideActivity;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;

import java.util.ArrayList;

public class Tab2EventHelpHandler extends BaseAliWvApiPlugin {

    public static boolean fullScreenH;

    public static boolean fullScreenV;

    public static ArrayList<AreaData> listHorizontal;

    public static ArrayList<AreaData> listVertical;


    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // Actions the base plugin rejects return false; every other action, including unknown
        // ones, ends with true.
        if (!super.execute(action, params, wvCallBackContext)) {
            return false;
        }
        if ("scrollHorizontal".equals(action)) {
            //滚动手势开关通知
            JSONObject jo = (JSONObject) JSON.parse(params);
            // getBooleanValue returns a boolean; a missing "fullScreen" key reads as
            // false.
            fullScreenH = jo.getBooleanValue("fullScreen");
            JSONArray jarr = jo.getJSONArray("areaList");
            // Without areaList the old listHorizontal is kept; otherwise it is replaced by a new
            // list. For example {"fullScreen":true,"areaList":[{"x1":0,"y1":10,"x2":100,"y2":60}]}
            // sets fullScreenH and stores one area from (0,10) to (100,60).
            if (jarr == null) {
                return true;
            }
            listHorizontal = new ArrayList<>();
            for (int i = 0; i < jarr.size(); i++) {
                AreaData area = new AreaData();
                JSONObject ja = (JSONObject) jarr.get(i);
                // getIntValue reads a missing coordinate as 0.
                area.x1 = ja.getIntValue("x1");
                area.y1 = ja.getIntValue("y1");
                area.x2 = ja.getIntValue("x2");
                area.y2 = ja.getIntValue("y2");
                listHorizontal.add(area);
            }
        } else if ("scrollVertical".equals(action)) {
            JSONObject jo = (JSONObject) JSON.parse(params);
            fullScreenV = jo.getBooleanValue("fullScreen");
            JSONArray jarr = jo.getJSONArray("areaList");
            // This runs before the areaList check, so scrolling follows fullScreen even when no
            // areas are sent.
            if (getContext() instanceof Tab2SlideActivity) {
                ((Tab2SlideActivity) getContext()).setEnableScroll(!fullScreenV);
            }
            if (jarr == null) {
                return true;
            }
            listVertical = new ArrayList<>();
            for (int i = 0; i < jarr.size(); i++) {
                AreaData area = new AreaData();
                JSONObject ja = (JSONObject) jarr.get(i);
                area.x1 = ja.getIntValue("x1");
                area.y1 = ja.getIntValue("y1");
                area.x2 = ja.getIntValue("x2");
                area.y2 = ja.getIntValue("y2");
                listVertical.add(area);
            }
        } else if ("close".equals(action)) {
            JSONObject jo = (JSONObject) JSON.parse(params);
            boolean horizontal = jo.getBooleanValue("horizontal");
            boolean vertical = jo.getBooleanValue("vertical");
            // Each axis resets independently, and its list is cleared in place rather than
            // replaced.
            if (horizontal) {
                fullScreenH = false;
                if (listHorizontal != null) {
                    listHorizontal.clear();
                }
            }
            if (vertical) {
                fullScreenV = false;
                if (listVertical != null) {
                    listVertical.clear();
                }
            }
        }
        return true;
    }

}
