/*
 * Answers the "clientTrackInfo" JS bridge action with tracking data for the current page. It reads
 * the page's spm-url and spm-cnt from SpmDataCenter, takes the previous-page spm, session id and
 * page id from SessionTrackManager, and returns all five values through the success callback.
 */
package com.alibaba.wireless.ut.extra.api;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.wireless.ut.session.SessionTrackManager;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.zenlarex.jsapi.BaseAliWvApiPlugin;
import com.alibaba.wireless.zenlarex.jsapi.JSAPIUtil;

import java.util.HashMap;

public class PageLeaveDataGetHandler extends BaseAliWvApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        boolean handled = false;
        if("clientTrackInfo".equals(action)){
            String pageName = PageUtil.getPageName();
            // The spm values are looked up by the current page name, with empty strings for the
            // other two arguments.
            HashMap<String, String> info = SpmDataCenter.getInstance().getSpmViewValues(pageName, "", "");

            String pre = SessionTrackManager.getInstance().getCurPageSpmPre();
            String url = "" ;
            String cnt = "" ;
            // A missing spm-url or spm-cnt becomes an empty string, so the response always holds
            // all five keys.
            if(info.get("spm-url")!=null) {
                url = info.get("spm-url") ;
            }
            if(info.get("spm-cnt")!=null){
                cnt = info.get("spm-cnt");
            }
            HashMap<String,Object> params1 = new HashMap<String, Object>();
            params1.put("spm-pre",pre);
            params1.put("spm-url",url);
            params1.put("spm-cnt",cnt);
            // The session and page ids are turned into strings with String.valueOf before being
            // sent back.
            params1.put("cbu_session_id",String.valueOf(SessionTrackManager.getInstance().getSessionId()));
            params1.put("cbu_page_id",String.valueOf(SessionTrackManager.getInstance().getPageId()));
            JSAPIUtil.callbackSucess(callback,params1);
            handled = true;
        }
        // Returns false for any other action, so no callback is made for it.
        return handled;
    }
}
