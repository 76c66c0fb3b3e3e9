/*
 * Fills the DinamicX runtime context's data with the last stored login profile and decides between
 * the "rembermer" page type and the "usual" one. It then posts a task that pushes a copy of that
 * data to the attached component, and records an exposure. The work runs once per data object: it
 * is gated on an empty "arg1", which the handler itself writes. Login types are mapped twice: once
 * to an integer code that picks an icon URL and an SSO support check, and once by
 * transformLoginType to a tracking suffix.
 */
package com.alibaba.wireless.home.cyberEvent;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import javax.annotation.Nullable;

public class DXCBURefreshLoginInfoEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Public event key constant; none of the handler logic below reads it.
     */
    public static final long DX_EVENT_CBUREFRESHLOGININFO = -4955214727427857343l;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // Unless the static surgeon flag supports selector "1" and takes the call, binding is left
        // entirely to the base handler.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new java.lang.Object[]{this, args, runtimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, final Object[] args, final DXRuntimeContext runtimeContext) {
        // When the surgeon flag supports selector "2", the event, arguments and context are
        // forwarded to it and none of the default logic below runs.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new java.lang.Object[]{this, event, args, runtimeContext});
            return;
        }
        // Any exception in the default path is printed and swallowed, so a failed refresh keeps
        // whatever entries were already written to the data.
        try {
            JSONObject userData = runtimeContext.getData();
            // "arg1" is written near the end of this block, so a second event on the same data
            // object does nothing; a null data object is skipped as well.
            if (userData != null && TextUtils.isEmpty(userData.getString("arg1"))) {
                userData.put("source", "homebar");
                userData.put("login_source", "homebar");
                // Starts as true; only codes 0, 1 and 2 below can turn it off. Codes 3 to 5 and an
                // unlisted type keep the card on.
                boolean isShowLoginCard = true;
                java.util.HashMap<java.lang.String, java.lang.String> loginInfoMap = com.alibaba.wireless.user.UserPrefs.getInstance().getLoginInfo();
                if (loginInfoMap != null && loginInfoMap.size() > 0) {
                    java.lang.String pageType = "";
                    java.lang.String loginType = loginInfoMap.get("loginType");
                    // -1 marks a type not listed in the first switch; it matches no case in the
                    // second switch, so pageType stays empty.
                    int localLoginType = -1;
                    switch (loginType) {
                        case "taobao" :
                            localLoginType = 0;
                            break;
                        case "alipay" :
                            localLoginType = 1;
                            break;
                        case "alipayAso" :
                            localLoginType = 2;
                            break;
                        case "password" :
                            localLoginType = 3;
                            break;
                        case "simLogin" :
                            localLoginType = 4;
                            break;
                        case "smsLogin" :
                            localLoginType = 5;
                            break;
                        default :
                            break;
                    }
                    // Codes 0, 1 and 2 pick an icon URL and also ask AliSSOLoginSupporter whether
                    // that login path is supported; codes 3, 4 and 5 only pick an icon. Codes 1
                    // and 2 share one icon and one check, as do 4 and 5.
                    switch (localLoginType) {
                        case 0 :
                            pageType = "https://gw.alicdn.com/imgextra/i2/O1CN01G7q9XG1wfwOalJLbd_!!6000000006336-2-tps-36-36.png";
                            isShowLoginCard = com.alibaba.wireless.login.AliSSOLoginSupporter.getInstance().isTaobaoSupported();
                            break;
                        case 1 :
                        case 2 :
                            pageType = "https://gw.alicdn.com/imgextra/i4/O1CN01CUITD61I73b8b8n29_!!6000000000845-2-tps-36-36.png";
                            isShowLoginCard = com.alibaba.wireless.login.AliSSOLoginSupporter.getInstance().isAlipaySupported();
                            break;
                        case 3 :
                            pageType = "https://gw.alicdn.com/imgextra/i4/O1CN01x1l2xC1isOXq35xmr_!!6000000004468-2-tps-36-36.png";
                            break;
                        case 4 :
                        case 5 :
                            pageType = "https://gw.alicdn.com/imgextra/i2/O1CN01mWYTqx1oRjB7aqVfM_!!6000000005222-2-tps-36-36.png";
                            break;
                    }
                    // In the card case, head picture, nick and login type are copied from the
                    // stored map, and icon gets the chosen URL, which is empty for an unlisted
                    // type. Otherwise only page_type is set, so any loginType already in the data
                    // is left as it was.
                    if (isShowLoginCard) {
                        userData.put("headPic", loginInfoMap.get("headPic"));
                        userData.put("nick", loginInfoMap.get("nick"));
                        userData.put("loginType", loginInfoMap.get("loginType"));
                        userData.put("hitExperiment", true);
                        userData.put("page_type", "rembermer");
                        userData.put("icon", pageType);
                    } else {
                        userData.put("page_type", "usual");
                    }
                } else {
                    // A null or empty login-info map also falls back to the usual page type.
                    userData.put("page_type", "usual");
                }
                // The suffix comes from the data's loginType, not the stored map. With the card
                // shown and stored type smsLogin, arg1 becomes ShouYeFuTiao_sim. With the usual
                // page type and no earlier loginType, getString yields null, transformLoginType
                // returns "" and arg1 is ShouYeFuTiao_.
                userData.put("arg1", "ShouYeFuTiao_" + transformLoginType(userData.getString("loginType")));
                final com.alibaba.fastjson.JSONObject finalData = userData;
                // The component update is posted instead of done inline; the exposure tracking
                // after it does not wait for the task.
                com.alibaba.wireless.util.Handler_.getInstance().post(new java.lang.Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @java.lang.Override
                    public void run() {
                        ISurgeon surgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon1, "1")) {
                            surgeon1.surgeon$dispatch("1", new java.lang.Object[]{this});
                            return;
                        }
                        // Only a DinamicContext user context leads to a UI component; with any
                        // other context the task does nothing.
                        if (runtimeContext.getDxUserContext() instanceof com.alibaba.wireless.roc.pelrito.DinamicContext) {
                            com.alibaba.wireless.roc.pelrito.DinamicContext dinamicContext = ((com.alibaba.wireless.roc.pelrito.DinamicContext) (runtimeContext.getDxUserContext()));
                            if (dinamicContext != null) {
                                com.alibaba.wireless.roc.component.DinamicUIComponent umpDinamicUIComponent = ((com.alibaba.wireless.roc.component.DinamicUIComponent) (dinamicContext.getUiComponent()));
                                if (umpDinamicUIComponent != null) {
                                    com.alibaba.wireless.roc.data.DinamicComponentData dinamicComponentData;
                                    // A fresh DinamicComponentData receives every entry of the
                                    // event data and is passed to the attached component's setData
                                    // with true. A missing attached component is skipped, and an
                                    // exception from setData is printed.
                                    dinamicComponentData = new com.alibaba.wireless.roc.data.DinamicComponentData();
                                    dinamicComponentData.putAll(finalData);
                                    try {
                                        RocUIComponent uiComponent = umpDinamicUIComponent.getAttachedUIComponent();
                                        if (uiComponent != null) {
                                            uiComponent.setData(dinamicComponentData, true);
                                        }
                                    } catch (java.lang.Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                });
                // viewExpose gets an empty first argument, arg1, 0, and a map holding the
                // page_type just chosen and the fixed source homebar.
                java.util.HashMap<java.lang.String, java.lang.String> trackMap1 = new java.util.HashMap<>();
                trackMap1.put("page_type", finalData.getString("page_type"));
                trackMap1.put("source", "homebar");
                com.alibaba.wireless.ut.DataTrack.getInstance().viewExpose("", finalData.getString("arg1"), 0, trackMap1);
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a login type to the arg1 suffix. Null gives "", alipayAso and alipay give alipay,
     * simLogin and smsLogin give sim, and any other value, such as taobao or password, is returned
     * unchanged.
     */
    private java.lang.String transformLoginType(@Nullable
    java.lang.String localLoginType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((java.lang.String) (surgeon.surgeon$dispatch("3", new java.lang.Object[]{this, localLoginType})));
        }
        if (localLoginType == null) {
            return "";
        }
        if (android.text.TextUtils.equals(localLoginType, "taobao")) {
            return "taobao";
        } else if ((android.text.TextUtils.equals(localLoginType, "alipayAso") || android.text.TextUtils.equals(localLoginType, "alipay"))) {
            return "alipay";
        } else if (android.text.TextUtils.equals(localLoginType, "simLogin") || android.text.TextUtils.equals(localLoginType, "smsLogin")) {
            return "sim";
        } else {
            return localLoginType;
        }
    }
}
