/*
 * Sets up the login SDK in a fixed order. It registers a broadcast receiver and builds a
 * MemberDataProvider with the app key, environment, site and SSO settings. It then initialises
 * Login with that provider, installs the custom fragments and UI config, registers a config
 * listener and starts an asynchronous SSO support refresh. In debuggable builds it also loads the
 * debug tools by reflection. Three steps can be handed to the surgeon dispatcher instead: the
 * whole method (id "1"), the receiver registration (id "2") and the debug tools step (id "3").
 */
package app.bootstrap;

import android.app.Application;
import android.content.Context;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BActionReceiver;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BAliUserMobileRegisterFragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BLoginMobileFragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BLoginOneKeyFragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BLoginRegisterFragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BLoginV2Fragment;
import com.alibaba.wireless.common.user.mobile.data.b2b.B2BUIConfig;
import com.alibaba.wireless.common.user.mobile.data.b2b.MemberDataProvider;
import com.alibaba.wireless.config.LoginConfigs;
import com.alibaba.wireless.login.AliSSOLoginSupporter;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;

import java.lang.reflect.Method;

import app.login.core.LoginTrack;
import logging.GlobalFlags;

public final class LoginInitializer {
    private static transient ISurgeon $surgeonFlag;

    /**
     * envType picks the login environment: 1 is DEV, 2 is PRE and 3 is ONLINE. Any other value
     * skips Login.init, but the appearance, listener and SSO setup below still runs.
     */
    public final void setupLogin(Context ctx, int envType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, ctx, envType});
            return;
        }
        String appKey = AppUtil.getAppKey();
        // The receiver step has its own hook. Any Throwable from registering the receiver is
        // printed and does not stop the rest of the login setup.
        ISurgeon receiverSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(receiverSurgeon, "2")) {
            receiverSurgeon.surgeon$dispatch("2", new Object[]{this, ctx});
        } else {
            try {
                LoginBroadcastHelper.registerLoginReceiver(ctx, new B2BActionReceiver());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        MemberDataProvider provider = new MemberDataProvider();
        provider.setAppkey(appKey);
        provider.setEnvType(envType);
        provider.setMaxHistoryAccount(0);
        provider.setSite(3);
        // The SSO DES key depends on the running package: the microsupply package gets its own
        // key, and every other package gets the default one.
        if ("com.alibaba.wireless.microsupply".equals(AppUtil.getApplication().getPackageName())) {
            provider.setAlipaySsoDesKey("<ALIPAY_SSO_KEY_MICROSUPPLY>");
        } else {
            provider.setAlipaySsoDesKey("<ALIPAY_SSO_KEY>");
        }
        provider.setAlipaySSOEnable(true);
        provider.setIsTaobaoApp(false);

        if (envType == 1) {
            Login.init(AppUtil.getApplication(), AppUtil.getTTID(), AppUtil.getVersionName(), LoginEnvType.DEV, provider);
        } else if (envType == 2) {
            Login.init(AppUtil.getApplication(), AppUtil.getTTID(), AppUtil.getVersionName(), LoginEnvType.PRE, provider);
        } else if (envType == 3) {
            Login.init(AppUtil.getApplication(), AppUtil.getTTID(), AppUtil.getVersionName(), LoginEnvType.ONLINE, provider);
        }

        LoginTrack.trackLoginModuleInit();
        // The appearance object swaps in the B2B fragments for password login, mobile register,
        // one-key login, mobile login and two-step register. It is fully configured before being
        // handed to AliUserLogin.
        CustomLoginAppearance appearance = new CustomLoginAppearance();
        appearance.setFullyCustomizeLoginFragment(B2BLoginV2Fragment.class);
        appearance.setFullyCustomizeMobileRegisterFragment(B2BAliUserMobileRegisterFragment.class);
        appearance.setFullyCustomizedOneKeyLoginFragment(B2BLoginOneKeyFragment.class);
        appearance.setFullyCustomizeMobileLoginFragment(B2BLoginMobileFragment.class);
        appearance.setFullyCustomizedTwoStepMobileRegisterFragment(B2BLoginRegisterFragment.class);
        AliUserLogin.setLoginAppreanceExtions(appearance);
        AliUserLogin.mUIConfig = new B2BUIConfig();
        // These calls come after the Login.init branch, so when envType is 1 to 3 they run against
        // an already initialised SDK.
        LoginConfigs.registerListener2();
        AliSSOLoginSupporter.getInstance().updateSSOSupportInfoAsync();
        ISurgeon debugSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(debugSurgeon, "3")) {
            debugSurgeon.surgeon$dispatch("3", new Object[]{this, ctx});
        } else {
            try {
                // The debug tools are looked up by class name, so they are only needed in
                // debuggable builds. Their static init(Application) is invoked with the
                // application context. Any reflection failure, such as a missing class, is printed
                // and ignored.
                if (GlobalFlags.isDebuggable()) {
                    Class<?> init = Class.forName("com.taobao.login4android.debugtools.DebugToolsInitializer");
                    Method method = init.getDeclaredMethod("init", Application.class);
                    method.setAccessible(true);
                    method.invoke(null, ctx.getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
