/*
 * Sets up the ACCS push channel at startup. It initializes the channel for the configured
 * environment, maps service IDs to class names, and keeps the channel's user binding and push
 * alias in step with the login state. The binding is applied at once when a user is already logged
 * in, and a login listener redoes or undoes it afterwards. Message init and a guarded tlog hookup
 * run last.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.msg.init.AccsInit;
import com.alibaba.wireless.im.init.MsgInit;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.init.Launcher_InitAccs;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.TaobaoRegister;

public class AccsInitTask extends BaseInitTask {

    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";

    @Override
    public void execute(String param) {
        // Initializes ACCS with the environment key and the MI_ID and MI_KEY constants before any
        // service ID is registered below.
        AccsInit.init(AliConfig.getENV_KEY(), MI_ID, MI_KEY);
        // Each call maps a service ID string to a class name given as a string; powermsg and
        // pmmonitor share the same class.
        AccsInit.registerService(AppUtil.getApplication(),
                "powermsg", "com.alibaba.wireless.livecore.AccsReceiverService");
        AccsInit.registerService(AppUtil.getApplication(),
                "pmmonitor", "com.alibaba.wireless.livecore.AccsReceiverService");
        AccsInit.registerService(AppUtil.getApplication(),
                "motu-remote", "com.alibaba.wireless.v5.service.AccsTlogService");
        AccsInit.registerService(AppUtil.getApplication(),
                "1688appStableDiagnose", "com.alibaba.wireless.divine.push.DiagnoseMessageService");
        AccsInit.registerService(AppUtil.getApplication(),
                "orange", "com.taobao.orange.accssupport.OrangeAccsService");
        // Covers a user who is already logged in when the task runs, since the listener added
        // below only reacts to later login events.
        if (AliMemberHelper.getService().isLogin()) {
            // The user ID and session ID are copied into static fields of Launcher_InitAccs, state
            // that the listener below also overwrites on login and clears on weedout.
            Launcher_InitAccs.mUserId = LoginStorage.getInstance().getUserId();
            Launcher_InitAccs.mSid = LoginStorage.getInstance().getSid();
            ACCSManager.bindUser(AppUtil.getApplication(), LoginStorage.getInstance().getUserId());
            // The alias is set to the same user ID as the binding; the callback takes no action on
            // either outcome.
            TaobaoRegister.setAlias(AppUtil.getApplication(), LoginStorage.getInstance().getUserId(), new ICallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(String s, String s1) {

                }
            });
        }
        // Repeats the binding on every later successful login, so switching to another user
        // rebinds to the new ID.
        AliMemberHelper.getService().addLoginListener(new DefaultLoginListener() {
            @Override
            public void success() {
                Launcher_InitAccs.mUserId = LoginStorage.getInstance().getUserId();
                Launcher_InitAccs.mSid = LoginStorage.getInstance().getSid();
                ACCSManager.bindUser(AppUtil.getApplication(), LoginStorage.getInstance().getUserId());
                TaobaoRegister.setAlias(AppUtil.getApplication(), LoginStorage.getInstance().getUserId(), new ICallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(String s, String s1) {

                    }
                });
            }

            // Reverses success(): both static fields are nulled, and the user binding and the
            // alias are removed.
            @Override
            public void weedout() {
                Launcher_InitAccs.mUserId = null;
                Launcher_InitAccs.mSid = null;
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
        MsgInit.init(null);

        // A failure in the tlog setup is printed and swallowed in release builds, so the rest of
        // startup continues; in debug builds the same throwable is rethrown to the caller.
        try {
            HaInitTask.setupTlogAccs();
        } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
            if (Global.isDebug()) {
                throw t;
            }
        }
    }

    public void registMessageListener() {
    }

    @Override
    public String getTaskName() {
        return "accs";
    }

}
