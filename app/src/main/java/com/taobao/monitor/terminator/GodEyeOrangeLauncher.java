/*
 * Applies remote settings from the APMWhitePageEye namespace of OrangeConfig. init reads the
 * namespace once and registers an OrangeListener. On each update the listener rereads the whole
 * namespace and stores the launch sampling rate in DiskSwitcher. It then appends
 * semicolon-separated black pages and text phrases to PageConfigure and TextConfigure, and hands
 * the remaining keys to Switcher.update.
 */
package com.taobao.monitor.terminator;

import android.app.Application;
import android.text.TextUtils;

import com.taobao.monitor.terminator.configure.DiskSwitcher;
import com.taobao.monitor.terminator.configure.PageConfigure;
import com.taobao.monitor.terminator.configure.Switcher;
import com.taobao.monitor.terminator.configure.TextConfigure;
import com.taobao.monitor.terminator.logger.Logger;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class GodEyeOrangeLauncher {

    private final static String TAG = "GodEyeOrangeLauncher";
    private static final String ORANGE_NAMESPACE = "APMWhitePageEye";


    public static class OrangeListener implements OConfigListener{

        private OrangeListener() {
        }

        @Override
        public void onConfigUpdate(String namespace,
                                   Map<String, String> changedConfigs) {
            // The namespace and changedConfigs arguments are ignored and the full current set is
            // reread; a null or empty set triggers no update.
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
            if (configs != null && configs.size() > 0) {
                onUpdate(configs);
            }
        }

        private void onUpdate(Map<String, String> configs) {

            // A non-numeric value such as abc makes Float.valueOf throw; the exception is logged
            // and the other keys are still processed. This key is not removed, so Switcher.update
            // receives it as well.
            String launcherSwitch = configs.get("ApmGodEyeLauncher");
            try {
                if(!TextUtils.isEmpty(launcherSwitch)){
                    DiskSwitcher.putValue("ApmGodEyeLauncher",Float.valueOf(launcherSwitch));
                }
            } catch (Exception e) {
                Logger.printThrowable(e);
            }

            String urls = configs.get("BlackUrls");
            if(urls != null){
                // Pieces are split on semicolons and empty ones are skipped, so a;;b; adds a and
                // b. Entries are only added: this code never removes a page that is dropped from
                // the remote list.
                for (String url: urls.split(";")) {
                    if(!TextUtils.isEmpty(url)){
                        PageConfigure.addBlackPage(url);
                    }
                }
                // Removing each handled key leaves only the unhandled entries for Switcher.update.
                configs.remove("BlackUrls");
            }

            String server_error_texts = configs.get("SERVER_ERROR_TEXTS");
            if(server_error_texts != null){
                for (String text: server_error_texts.split(";")) {
                    if(!TextUtils.isEmpty(text)){
                        TextConfigure.SERVER_ERROR_TEXTS.add(text);
                    }
                }
                configs.remove("SERVER_ERROR_TEXTS");
            }

            String feature_texts = configs.get("FEATURE_TEXTS");
            if(feature_texts != null){
                for (String text: feature_texts.split(";")) {
                    if(!TextUtils.isEmpty(text)){
                        TextConfigure.FEATURE_TEXTS.add(text);
                    }
                }
                configs.remove("FEATURE_TEXTS");
            }

            String normal_texts = configs.get("NORMAL_TEXTS");
            if(normal_texts != null){
                for (String text: normal_texts.split(";")) {
                    if(!TextUtils.isEmpty(text)){
                        TextConfigure.NORMAL_TEXTS.add(text);
                    }
                }
                configs.remove("NORMAL_TEXTS");
            }

            Switcher.update(configs);

        }

    }

    public void init(Application application, Map<String, Object> params) {

        // 橙子
        OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
        OrangeConfig.getInstance().registerListener(new String[] { ORANGE_NAMESPACE }, new OrangeListener(), true);

    }

}
