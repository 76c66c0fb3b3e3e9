/*
 * Starts the push channel and keeps its user binding in step with login state. execute sets the
 * default config, initializes the channel, registers service IDs, and binds the user and push
 * alias if a user is already logged in. It then adds a login listener that binds on success and
 * unbinds on weedout, and initializes messaging last. Every callback passed to the binding calls
 * is empty, so their outcomes are ignored.
 */
package com.alibaba.wireless.common.init.core;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.msg.init.AccsInit;
import com.alibaba.wireless.im.init.MsgInit;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.pnf.dex2jar2;
import com.taobao.accs.ACCSManager;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.TaobaoRegister;

/**
 * @desc accs初始化
 */
public class AccsInitTask extends BaseInitTask {

    /**
     * These two constants are passed to AccsInit.init as the MI app ID and key.
     */
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";

    public void execute(String from) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);

        // 初始化accs
        ACCSManager.setDefaultConfig(AppUtil.getApplication(), AppUtil.getAppKey());

        accsInit();

        // 登录注册
        if (AliMemberHelper.getService().isLogin()) {

            // Covers a user who is already logged in when this task runs; later logins are bound
            // in the listener's success method.
            ACCSManager.bindUser(AppUtil.getApplication(), LoginStorage.getInstance().getUserId());

            TaobaoRegister.setAlias(AppUtil.getApplication(), LoginStorage.getInstance().getUserId(),
                    new ICallback() {

                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                        }
                    });

        }

        AliMemberHelper.getService().addLoginListener(new DefaultLoginListener() {
            @Override
            public void success() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                // Repeats the startup binding, reading the user ID from LoginStorage again at the
                // time the login succeeds.
                ACCSManager.bindUser(AppUtil.getApplication(), LoginStorage.getInstance().getUserId());

                TaobaoRegister.setAlias(AppUtil.getApplication(), LoginStorage.getInstance().getUserId(),
                        new ICallback() {

                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure(String s, String s1) {
                            }
                        });
            }

            @Override
            public void weedout() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                // Undoes the success path by unbinding the user and removing the push alias.
                ACCSManager.unbindUser(AppUtil.getApplication());

                TaobaoRegister.removeAlias(AppUtil.getApplication(), new ICallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(String s, String s1) {
                    }
                });
            }

            @Override
            public boolean isOnlyCallback() {
                return false;
            }
        });

        // 初始化Msg
        MsgInit.init(null);
    }

    private void accsInit() {
        // Both init calls take the current environment key from AliConfig, with initInMultiProcess
        // called first.
        AccsInit.initInMultiProcess(AliConfig.getENV_KEY());
        AccsInit.init(AliConfig.getENV_KEY(), MI_ID, MI_KEY);

        // Each registerService call maps a service ID to the class name that receives its
        // messages. "powermsg" and "pmmonitor" share one receiver class.
        AccsInit
                .registerService(AppUtil.getApplication(), "powermsg", "com.alibaba.wireless.livecore.AccsReceiverService");
        AccsInit
                .registerService(AppUtil.getApplication(), "pmmonitor", "com.alibaba.wireless.livecore.AccsReceiverService");
        AccsInit
                .registerService(AppUtil.getApplication(), "motu-remote", "com.alibaba.wireless.v5.service.AccsTlogService");
        // 稳定性诊断
        AccsInit
                .registerService(AppUtil.getApplication(), "1688appStableDiagnose", "com.alibaba.wireless.divine.push.DiagnoseMessageService");
        AccsInit
                .registerService(AppUtil.getApplication(), "orange", "com.taobao.orange.accssupport.OrangeAccsService");


    }

    public void registMessageListener() {

    }

    @Override
    public String getTaskName() {
        return "accs";
    }
}
