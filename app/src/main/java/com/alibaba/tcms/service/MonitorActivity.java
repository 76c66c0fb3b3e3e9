/*
 * A translucent Activity that copies up to four launch extras (command, withLogin, appName,
 * push_channel_key) into a new explicit Intent for TCMSService, starts that service and finishes
 * at once.
 */
package com.alibaba.tcms.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;

/*
 * 透明的Activity，把启动参数转交给TCMSService后立即关闭。
 */
public class MonitorActivity extends Activity{
    static{
        ReportUtil.addClassCallTime(-967461642);
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		Log.d("MonitorActivity","onCreate");
		
		Intent intent = new Intent();
		// A Throwable while reading extras is only printed; the service is still started with
		// whatever extras were copied before it.
		try{
		    String command = getIntent().getStringExtra("command");
		    
		    if(!TextUtils.isEmpty(command))
		        intent.putExtra("command", command);
		    
		    // withLogin is always forwarded, as 0 when the launch intent lacks it, while the
		    // string extras are forwarded only when non-empty.
		    int iWithLogin = getIntent().getIntExtra("withLogin", 0);
		    intent.putExtra("withLogin", iWithLogin);
		    
		    String appName = getIntent().getStringExtra("appName");
	        if(!TextUtils.isEmpty(appName))
	            intent.putExtra("appName", appName);
	        
	        String push_channel_key = getIntent().getStringExtra("push_channel_key");
            if(!TextUtils.isEmpty(push_channel_key))
                intent.putExtra("push_channel_key", push_channel_key);
		}catch(Throwable t){
		    t.printStackTrace();
		}		
		
		
		// The explicit component ties the Intent to TCMSService inside this app's own package.
		intent.setComponent(new ComponentName(this,TCMSService.class.getName()));	
		startService(intent);
		finish();
	}
}
