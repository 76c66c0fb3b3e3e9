/*
 * Starts the DAI runtime, then Uone, as the launch task "dai". DAI receives a channel map holding
 * a fixed app name and the TTID. Its configuration has debug mode following the global debug flag
 * and a user adapter that answers identity queries.
 */
package com.alibaba.wireless.launch.init.normal;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.dai.DaiInit;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.uone.UoneInit;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.adapter.DAIUserAdapter;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class DaiInitTask extends BaseInitTask {
    @Override
    public void execute(String args) {
        HashMap<String, String> channelInfo = new HashMap<>();
        channelInfo.put("appName", "alibaba");
        channelInfo.put("ttid", AppUtil.getTTID());
        DaiInit.daiInit(AppUtil.getApplication(), DAI.newConfigurationBuilder(AppUtil.getApplication())
                .setUserAdapter(new DAIUserAdapter() {
                    @Override
                    public String getUserId() {
                        return LoginStorage.getInstance().getUserId();
                    }

                    @Override
                    public String getTtid() {
                        return AppUtil.getTTID();
                    }

                    @Override
                    public String getUtdid() {
                        return UTDevice.getUtdid(AppUtil.getApplication());
                    }
                })
                .setDebugMode(Global.isDebug())
                .create(), channelInfo);
        // Uone starts only after daiInit returns normally; an exception from daiInit leaves
        // execute and skips this call.
        UoneInit.init();
    }

    @Override
    public String getTaskName() {
        return "dai";
    }


}
