/*
 * Sets up the login stack inside init, in a fixed order. It registers a login broadcast receiver,
 * then builds a B2BAppProvider with the app key, environment and SSO settings. Next it initialises
 * Login for the given environment and installs custom B2B login and register fragments on
 * AliUserLogin. Finally it initialises the login config manager, requests an SSO support info
 * update, and, when debugging is on, loads login debug tools by reflection.
 */
package com.alibaba.wireless.common.user.mobile;

import android.app.Application;
import android.content.Context;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BActionReceiver;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BAliUserMobileRegisterFragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BAppProvider;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BLoginMobileFragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BLoginOneKeyFragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BLoginRegisterFragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BLoginV2Fragment;
import com.alibaba.wireless.config.AliLoginConfigManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.utils.LoginMonitor;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;

import java.lang.reflect.Method;

public class UserIniter {

    private static transient ISurgeon $surgeonFlag;

    /**
     * envType sets the provider's environment and also picks the LoginEnvType: 1 gives DEV, 2
     * gives PRE and 3 gives ONLINE. Any other value skips Login.init, but every later step still
     * runs.
     */
    public void init(Context context, int envType){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "1")){
            surgeon.surgeon$dispatch("1", new Object[]{this, context, envType});
            return;
        }
        String appKey = AppUtil.getAppKey();
        // 注册广播
        registerAliuserActionReceiver(context);
        final DefaultTaobaoAppProvider defaultTaobaoAppProvider = new B2BAppProvider();

        defaultTaobaoAppProvider.setAppkey(appKey);
        defaultTaobaoAppProvider.setEnvType(envType);
        defaultTaobaoAppProvider.setMaxHistoryAccount(0);
        defaultTaobaoAppProvider.setSite(3);
        // The SSO DES key depends on the running package. The package name checked here gets one
        // value, and every other package gets the other.
        if("com.alibaba.wireless.microsupply".equals(AppUtil.getApplication().getPackageName())){
            defaultTaobaoAppProvider.setAlipaySsoDesKey("YOUR_MICROSUPPLY_ALIPAY_SSO_DES_KEY");
        }else{
            defaultTaobaoAppProvider.setAlipaySsoDesKey("YOUR_ALIPAY_SSO_DES_KEY");
        }
        // All provider settings are in place before Login.init receives the provider below.
        defaultTaobaoAppProvider.setAlipaySSOEnable(true);
        defaultTaobaoAppProvider.setIsTaobaoApp(false);
        // Each case passes the same application, TTID, version name and provider. Only the
        // LoginEnvType differs between cases.
        switch (envType) {
            case 1 :
                Login.init(AppUtil.getApplication(), AppUtil.getTTID(), AppUtil.getVersionName(), LoginEnvType.DEV,
                        defaultTaobaoAppProvider);
                break;
            case 2 :
                Login.init(AppUtil.getApplication(), AppUtil.getTTID(), AppUtil.getVersionName(), LoginEnvType.PRE,
                        defaultTaobaoAppProvider);
                break;
            case 3 :
                Login.init(AppUtil.getApplication(), AppUtil.getTTID(), AppUtil.getVersionName(), LoginEnvType.ONLINE,
                        defaultTaobaoAppProvider);
                break;
            default:
                break;

        }
        // Runs after the switch whether or not Login.init was called.
        LoginMonitor.initLoginModule();

        // Anonymous appearance extension whose isNeedToolbar override returns true. Like the other
        // methods, it first offers the call to its own ISurgeon.
        LoginApprearanceExtensions loginAppreanceExtions = new LoginApprearanceExtensions() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean isNeedToolbar() {
                ISurgeon surgeon = $surgeonFlag;
                if(InstrumentAPI.support(surgeon, "1")){
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return true;
            }
        };
        // These five setters swap in B2B classes for the login, mobile register, one-key, mobile
        // login and two-step register fragments. The extension is handed to AliUserLogin only
        // after all five are set.
        loginAppreanceExtions.setFullyCustomizeLoginFragment(B2BLoginV2Fragment.class);
        loginAppreanceExtions.setFullyCustomizeMobileRegisterFragment(B2BAliUserMobileRegisterFragment.class);
        loginAppreanceExtions.setFullyCustomizedOneKeyLoginFragment(B2BLoginOneKeyFragment.class);
        loginAppreanceExtions.setFullyCustomizeMobileLoginFragment(B2BLoginMobileFragment.class);
        loginAppreanceExtions.setFullyCustomizedTwoStepMobileRegisterFragment(B2BLoginRegisterFragment.class);

        AliUserLogin.setLoginAppreanceExtions(loginAppreanceExtions);

        // The config manager init and the SSO support info update run after the appearance setup
        // is installed.
        AliLoginConfigManager.init();
        AliSSOLoginSupporter.getInstance().updateSSOSupportInfoAsync();

        initLoginDebugTools(context);
    }

    /**
     * The catch takes Throwable, so any error, including a linkage error, is only printed and init
     * continues.
     */
    private void registerAliuserActionReceiver(Context context){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "2")){
            surgeon.surgeon$dispatch("2", new Object[]{this, context});
            return;
        }
        try{
            LoginBroadcastHelper.registerLoginReceiver(context, new B2BActionReceiver());
        }catch(Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * Returns at once when Global.isDebug() is false. Otherwise it loads the debug tools class by
     * name and calls its init(Application). setAccessible lets it reach a method that is not
     * public.
     */
    private void initLoginDebugTools(Context context){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "3")){
            surgeon.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        try {
            if(!Global.isDebug()){
                return;
            }
            Class clazz = Class.forName("com.taobao.login4android.debugtools.DebugToolsInitializer");
            Method method = clazz.getDeclaredMethod("init", Application.class);
            method.setAccessible(true);
            // Passes null as the receiver because init is static, and passes the application
            // context as the Application argument. If the class is absent or the argument does not
            // match, the exception is printed and ignored.
            method.invoke(null, context.getApplicationContext());
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
