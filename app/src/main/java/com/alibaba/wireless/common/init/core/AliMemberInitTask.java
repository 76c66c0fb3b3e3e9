/*
 * Prepares login-related services. execute subscribes this task to EventBus LoginEvents, registers
 * the mtop WebView plugin, sets up the uploader, and installs an account handler that clears the
 * AliCyvoNix cache on login success. onEvent runs on a background thread and updates the tracked
 * user name and cookies whenever a login event arrives.
 */
package com.alibaba.wireless.common.init.core;

import android.content.Intent;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.net.support.etag.AliCyvoNixSupport;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.IAliMemberAccountHandler;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.cookie.CookieInjector;
import com.pnf.dex2jar0;
import com.taobao.mtop.MtopWVPluginRegister;
import com.uploader.export.IUploaderDependency;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * @desc 初始化用户sdk
 */
public class AliMemberInitTask extends BaseInitTask {

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(LoginEvent loginEvent) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
    	switch(loginEvent.getLoginStatus()) {
	    	case SUCCESS:
	    		UTLog.updateLoginUserName(LoginStorage.getInstance().getNick(),
                                      LoginStorage.getInstance().getUserId());
				CookieInjector.getInstance().injectorCookie();
	    		break;
            case WEEDOUT:
            case CANCEL:
            case FAIL:
    		UTLog.updateLoginUserName("", "");
			CookieInjector.getInstance().injectorCookie();
    		break;
	    	default:
	    		break;
    	}
    }

    public void execute(String from) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // EventBus delivers LoginEvents to onEvent only after this registration. Nothing here
        // unregisters, so the task stays subscribed.
        EventBus.getDefault().register(this);

        MtopWVPluginRegister.register();

        // 初始化上传信息
        uploadInit();

        AliMemberHelper.getService().setAccountHandler(new IAliMemberAccountHandler() {
            @Override
            public void before(String pType, Intent pIntent) {
                if ("NOTIFY_LOGIN_SUCCESS".equals(pType)) {
                    // getCache can return null, so it is checked before clean is called.
                    if (AliCyvoNixSupport.instance().getCache() != null) {
                        AliCyvoNixSupport.instance().getCache().clean();
                    }
                }
            }

            @Override
            public void after(String pType, Intent pIntent) {

            }
        });
    }

    /**
     * Environment keys 0, 1 and 2 pass through unchanged. Any other key falls back to 0; for
     * example, 5 gives environment 0.
     */
    private void uploadInit() {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        UploaderGlobal.setContext(AppUtil.getApplication());
        int env = AliConfig.getENV_KEY();
        int environment;
        switch (env) {
            case 0:
                environment = 0;
                break;
            case 1:
                environment = 1;
                break;
            case 2:
                environment = 2;
                break;
            default:
                environment = 0;
                break;
        }
        UploaderGlobal.putElement(environment, AliConfig.getAppKey());
        UploaderEnvironmentImpl2 environmentImpl = new UploaderEnvironmentImpl2(AppUtil.getApplication());
        environmentImpl.setEnvironment(environment);
        IUploaderDependency uploaderdDependency = new UploaderDependencyImpl(AppUtil.getApplication(), environmentImpl);
        UploaderGlobal.putDependency(uploaderdDependency);
    }


    @Override
    public String getTaskName() {
        return "ali_member";
    }
}
