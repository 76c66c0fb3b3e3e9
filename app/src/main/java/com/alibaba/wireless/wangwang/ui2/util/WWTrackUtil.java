/*
 * Reports chat-list item exposures and clicks through UTLog. It also remembers, per login id,
 * which items have already been exposed. One lazily created shared instance keeps that memory in a
 * map for as long as the instance exists.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class WWTrackUtil {
    private HashMap<String,Boolean> map=new HashMap<>();

    static {
        ReportUtil.addClassCallTime(882697674);
    }

    public static WWTrackUtil getInstance() {
        if (instance == null) {
            instance = new WWTrackUtil();
        }
        return instance;
    }

    private static WWTrackUtil instance;

    /**
     * The key is the item followed by the current login id, so each account is tracked separately.
     * The first call with a key stores it and returns false; every later call with that key
     * returns true.
     */
    public boolean hasExpose(String item){
         item+= AliMemberHelper.getService().getLoginId();
        if(map.get(item)!=null&&map.get(item)) {
            return true;
        }else{
            map.put(item,true);
            return false;
        }
    }

    public void itemExpose(String name, String id, int type ){
        HashMap<String,String> maps=new HashMap<>();
        maps.put("name", name);
        // When id is null, sessionId is left out of the event.
        if(id!=null)
        maps.put("sessionId",id);
        String  sessionType ="0";
        // Maps type to sessionType: 4 gives "1", 5 gives "2", and 1 or any other value keeps "0".
        switch(type){
            case 1:
                break;
            case 4:
                sessionType="1";
                break;
            case 5:
                sessionType="2";
                break;
        }
        maps.put("sessionType",sessionType);
        UTLog.viewExpose("ww_list_expo",maps);
    }

    public void itemClick(String name, String id, int type ){
        HashMap<String,String> maps=new HashMap<>();
        maps.put("name", name);
        if(id!=null)
        maps.put("sessionId",id);
        String  sessionType ="0";
        // Same type-to-sessionType mapping as itemExpose, but sent as a button click event.
        switch(type){
            case 1:
                break;
            case 4:
                sessionType="1";
                break;
            case 5:
                sessionType="2";
                break;
        }
        maps.put("sessionType",sessionType);
        UTLog.pageButtonClickExt("ww_list_click",maps);
    }
}
