/*
 * Phone-number login strategy, available when a SIM card is present. It chooses between one-key
 * login and SMS login before calling Login.login. When the environment check passes, it enables
 * one-key support on the member data provider. If no auth info is cached, it first requests the
 * masked login phone, and the callback picks the mode later. Otherwise it falls back to SMS login
 * at once.
 */
package strategy;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.utils.NetworkUtil;
import com.alibaba.wireless.common.user.mobile.data.b2b.MemberDataProvider;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.login4android.Login;
import com.taobao.tao.log.TLog;

import java.util.Map;

public final class PhoneNumberLoginHandler extends LoginHandler {
    @Override
    public boolean isAvailable() {
        return NetworkUtil.hasSimCard(AppUtil.getApplication());
    }

    @Override
    public void performLogin(@Nullable Map<String, String> map) {
        TLog.logi("Login.PhoneStrategy", "[performLogin]");
        if (NetworkUtil.checkEnv(AppUtil.getApplication())) {
            ((MemberDataProvider) DataProviderFactory.getDataProvider()).setSupportOneKeyLogin(true);
            NumberAuthService numberAuthService = ServiceFactory.getService(NumberAuthService.class);
            // Cached auth info lets one-key login proceed immediately. A null or empty map
            // triggers the request instead, and the callback, not this method, completes the
            // login.
            if (numberAuthService.getAuthInfoMap() == null || numberAuthService.getAuthInfoMap().isEmpty()) {
                numberAuthService.getLoginMaskPhone(500, new CommonDataCallback() {
                    @Override
                    public void onFail(int i, String str) {
                        // Any failure, whatever its code or message, falls back to SMS login.
                        loginWithMode(false);
                    }

                    @Override
                    public void onSuccess(Map<String, String> map) {
                        // The returned map is not inspected. Success alone selects one-key mode.
                        loginWithMode(true);
                    }
                });
                return;
            } else {
                loginWithMode(true);
                return;
            }
        }
        // Reached only when the environment check fails.
        loginWithMode(false);
    }

    /**
     * Maps the flag to the page type: true becomes "pageOnekeyLogin" and false becomes
     * "pageSmsLogin". The bundle carries only that key.
     */
    public final void loginWithMode(boolean oneKey) {
        Bundle bundle = new Bundle();
        bundle.putString("pageLoginType", oneKey ? "pageOnekeyLogin" : "pageSmsLogin");
        Login.login(true, bundle);
    }
}
