/*
 * Refreshes remote SDK configuration when the switch-config broadcast arrives. onReceive ignores
 * null intents and blank or non-matching actions; a match leads parseSdkSwitchConfigBroadcast to
 * submit a pool task. That task updates RemoteConfig first, then the SwitchConfigManager
 * security-appkey API list and per-API lock intervals, in that order.
 */
package mtopsdk.mtop.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taobao.wswitch.business.ConfigContainer;

import mtopsdk.common.util.RemoteConfig;
import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class SwitchConfigReceiver extends BroadcastReceiver {
    private static final String TAG = "mtopsdk.SwitchConfigReceiver";
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            String actionName = intent.getAction();
            // The expected action is looked up from ConfigContainer for key
            // "mtopsdk_android_switch" on every broadcast and compared ignoring case.
            if(!StringUtils.isBlank(actionName) && actionName.equalsIgnoreCase(ConfigContainer.getInstance().getIntentActionName("mtopsdk_android_switch"))){
                TBSdkLog.i(TAG, "[onReceive]  received  broadcast. actionName="+actionName);
                parseSdkSwitchConfigBroadcast();
            }
        }
    }
    
    private void parseSdkSwitchConfigBroadcast(){
        Runnable updateTask = new Runnable() {
            
            @Override
            public void run() {
                // One try covers all steps, so an exception in updateRemoteConfig skips both
                // manager updates; the failure is only logged.
                try {
                    // 1. 更新存在于RemoteConfig类中的远程配置参数
                    RemoteConfig.getInstance().updateRemoteConfig();
                    
                    // 2. 更新SwitchConfigManager类中的远程配置
                    SwitchConfigManager configManager = SwitchConfigManager.getInstance();
                    // 2.1 获取并更新SecurityAppKey的Api列表
                    configManager.updateSecurityAppKeyApiList();
                    
                    // 2.2 获取并更新单个Api接口的锁定时间
                    configManager.updateIndividualApiLockIntervalMap();
                    
                } catch (Exception e) {
                    TBSdkLog.e(TAG,"[parseSdkSwitchConfigBroadcast] parse SdkSwitchConfigBroadcast error."+e.toString());
                }
                
            }
        };
        
        // The refresh runs off the receiver's thread; submit returns at once, so the log below
        // means queued, not finished.
        MtopSDKThreadPoolExecutorFactory.submit(updateTask);
        if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.InfoEnable)) {
            TBSdkLog.i(TAG, "[parseSdkSwitchConfigBroadcast]submit parseSdkSwitchConfigBroadcast task to ThreadPool");
        }
    }
}
