/*
 * Startup task that sets up TLog: it calls openLog(false) and initialises the controller with the
 * Application, then gives TLogInitializer the app key, device utdid, version name, TTID, the nick
 * currently held by LoginStorage and the controller itself. TLogInitializer.init comes last with
 * the Application and two fixed strings, after every setter has run.
 */
package com.alibaba.wireless.common.init.home;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.pnf.dex2jar2;
import com.ta.utdid2.device.UTDevice;
import com.taobao.tao.log.TLogController;
import com.taobao.tao.log.TLogInitializer;

public class LogInitTask extends BaseInitTask {
    @Override
    public void execute(String name) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        TLogController.getInstance().openLog(false);
        TLogController.getInstance().init(AppUtil.getApplication());

        //在log开始使用前进行TLogInitializer相关属性设置，请注意一定要在init之前进行如下属性设置，否则日志初始化的属性就会不完整。

        TLogInitializer.setAppKey(AppUtil.getAppKey());
        TLogInitializer.setUtdid(UTDevice.getUtdid(AppUtil.getApplication()));

        TLogInitializer.setAppVersion(AppUtil.getVersionName());
        TLogInitializer.setTTID(AppUtil.getTTID());
        TLogInitializer.setUserNick(LoginStorage.getInstance().getNick());
        TLogInitializer.setTLogController(TLogController.getInstance());
        TLogInitializer.init(AppUtil.getApplication(), "logs", "1688log");
    }

    @Override
    public String getTaskName() {
        return "log";
    }
}
