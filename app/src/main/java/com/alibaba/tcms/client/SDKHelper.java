/*
 * A single eagerly created instance registers itself with DumpCenter, and its dump callback writes
 * nothing. chooseService builds a new ClientRegInfo on each call for the running app's own
 * package, with a fixed client priority and VConnManager's app key.
 */
package com.alibaba.tcms.client;

import android.content.Context;

import com.alibaba.tcms.VConnManager;
import com.alibaba.wxlib.log.DumpCenter;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * a helper for picking the service.
 */
public class SDKHelper implements DumpCenter.IDumpListener {

    private static final String TAG = "SDKHelper";

    private static SDKHelper sHelper;
    static {
        ReportUtil.addClassCallTime(-1247882467);
        ReportUtil.addClassCallTime(966376269);
        // The instance is built once when the class loads, so the DumpCenter listener is added
        // only once.
        sHelper = new SDKHelper();
    }

    private SDKHelper() {
    	DumpCenter.addListener(this);
    }

    public static SDKHelper getInstance() {
        return sHelper;
    }

    static ClientRegInfo chooseService(Context context) {
    	// The package name comes from SysUtil.sApp, not from the context argument, which is not
    	// read.
    	String packageName = SysUtil.sApp.getPackageName();
        ClientRegInfo chosen = new ClientRegInfo();
        chosen.appname = packageName;
        chosen.clientPriority = 1606275091;
        chosen.appKey = VConnManager.appKey;
        return chosen;
    }

	@Override
	public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
	}
}
