/*
 * Holds danmaku state shared by package-level listeners: they read the context, view, config and
 * style, and the profile listener fills in the profile data and barrage chart.
 */
package com.taobao.taobaoavsdk.widget.extra.danmu;

import android.content.Context;

import org.json.JSONObject;

public class DWDanmakuController {
    Context mContext;
    DanmakuView mDanmakuView;                       //本地弹幕view
    JSONObject mProfileData;                        //弹幕个人资料
    JSONObject mBarrageChart;                       //弹幕chart
    DWDanmakuConfig mDanmakuConfig;                 //弹幕的config
    DWDanmakuStyle mDanmakuStyle;                   //弹幕的style
}
