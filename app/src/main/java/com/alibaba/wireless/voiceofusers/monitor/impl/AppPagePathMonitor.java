/*
 * Builds a readable page path from OnlineMonitor's recorded activity list, for both the sent
 * description and the saved file, each with its own separator. It reaches that list by reflection
 * through private fields and skips activities that the runtime's configs ignore. It returns
 * nothing when the list can't be read or yields no entries.
 */
package com.alibaba.wireless.voiceofusers.monitor.impl;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.AMotinor;
import com.alibaba.wireless.voiceofusers.support.utils.FDUtils;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.onlinemonitor.TraceDetail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 *  页面路径信息，依赖OnlineMonitor工程
 *  
 */
public class AppPagePathMonitor extends AMotinor {

    public AppPagePathMonitor(Application application) {
        super(application);
    }
    
    /**
     * Follows a reflection chain: the static sOnLineMonitor, then its mTraceDetail, then
     * TraceDetail's mActivityRuntimeInfoList; a missing field, null link or failed cast throws
     * into the catch below.
     */
    private String path2Str(String separator) {
    	final StringBuffer buffer = new StringBuffer();
    	try {
    	    Class clazz = OnLineMonitor.class;
    	    Field field = clazz.getDeclaredField("sOnLineMonitor");
    	    field.setAccessible(true);
    	    OnLineMonitor onLineMonitor = (OnLineMonitor)field.get(null);
    	    
    	    Field traceDetailField = clazz.getDeclaredField("mTraceDetail");
    	    traceDetailField.setAccessible(true);
    	    TraceDetail traceDetail = (TraceDetail)traceDetailField.get(onLineMonitor);
    	    
    	    Class clazz2 = TraceDetail.class;
    	    Field field1 = clazz2.getDeclaredField("mActivityRuntimeInfoList");
    	    field1.setAccessible(true);
    	    ArrayList<OnLineMonitor.ActivityRuntimeInfo> runtimeInfos = (ArrayList<OnLineMonitor.ActivityRuntimeInfo>)field1.get(traceDetail);
    	    
    	    // Each kept entry becomes, for example, "com.x.MainActivity  |  stayTime[1500ms]"
    	    // followed by the separator, so the result ends with a trailing separator.
    	    for(OnLineMonitor.ActivityRuntimeInfo info : runtimeInfos) {
        	    // This needs FeedbackMgr to be started; a null instance throws here and is
        	    // swallowed like any reflection error.
        	    if(FeedbackMgr.getInstance().getConfigs().isActivityIgnored(info.activityName)) {
        	        continue;
        	    }
        	    
        	    buffer.append(info.activityName).append("  |  ");
        	    buffer.append("stayTime[").append(info.stayTime).append("ms]");
        	    buffer.append(separator);
        	}
    	    
    	} catch(Throwable t) {
    	    
    	}
    	
    	// Entries are appended one at a time, so a failure partway through the loop still returns
    	// the entries gathered before it.
    	if(buffer.length() == 0) {
    	    return null;
    	}
    	
    	return buffer.toString();
    }
    
    /**
     * Produces the same content as outputFile; only the separator differs.
     */
    public List<OutputItem> outputDesc() {
    	String pagePath = path2Str(FDUtils.htmlSeparator());
    	if(!TextUtils.isEmpty(pagePath)) {
    	    return FDUtils.newLogList(new OutputItem("页面路径-OnlineMonitor", pagePath));
    	}
    	
       return null;
    }
    
    /** 输出日志，用于文件保存 */
    public List<OutputItem> outputFile() {
    	String pagePath = path2Str(FDUtils.fileSeparator());
    	if(!TextUtils.isEmpty(pagePath)) {
    	    return FDUtils.newLogList(new OutputItem("页面路径-OnlineMonitor", pagePath));
    	}
    	
    	return null;
    }
}
