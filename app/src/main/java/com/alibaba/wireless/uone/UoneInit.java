/*
 * Configures the Columbus survey service that Uone queries. It attaches the application, installs
 * a data provider, a UI config resolver and a logging adapter, then calls init last, after all
 * three are set. The no-argument init passes a fixed product id to init(String). The provider
 * reads the device id, app version and session user id each time it is asked, while the product id
 * is captured once from the argument.
 */
package com.alibaba.wireless.uone;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alipay.mobile.columbus.AppDataProvider;
import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.UIConfigResolver;
import com.alipay.mobile.columbus.util.CustomLogUtil;
import com.taobao.login4android.session.SessionManager;
import com.ut.device.UTDevice;

public class UoneInit {
    public static void init() {
        init("YOUR_PRODUCT_ID");
    }

    public static void init(final String productId) {
        ColumbusService columbusService = ColumbusService.getInstance();
        columbusService.attatchContext(AppUtil.getApplication());
        columbusService.setAppDataProvider(new AppDataProvider() {
            @Override
            public String getUtdid() {
                return UTDevice.getUtdid(AppUtil.getApplication());
            }

            @Override
            public String getProductId() {
                return productId;
            }

            @Override
            public String getProductVersion() {
                return AppUtil.getVersionName();
            }

            @Override
            public String getCurrentUserId() {
                // Reads the user id from the login session on every call, so a later login or
                // logout is reflected without reinitialising.
                return SessionManager.getInstance(AppUtil.getApplication()).getUserId();
            }

            @Override
            public String getAppkey() {
                return "columbus_appkey";
            }
        });

        columbusService.setUiConfigResolver(new UIConfigResolver() {
            @Override
            public int getColor(int i) {
                // Only key 202 gets a color; every other key returns 0.
                if (i == 202) {
                    return Color.parseColor("#FF4000");
                }
                return 0;
            }

            // Drawable and text lookups always return null.
            @Override
            public Drawable getDrawable(int i) {
                return null;
            }

            @Override
            public String getText(int i) {
                return null;
            }

            @Override
            public int getTabBarHeight(int layerType) {
                // layerType is ignored; every layer gets 60dp converted to pixels for the current
                // display.
                return DisplayUtil.dipToPixel(60);
            }

            @Override
            public View getCustomInviteView(int i) {
                // Key 500 selects white_layer_layout and any other key selects gray_layer_layout;
                // each call inflates a new view with no parent, so the caller must attach it.
                if (i == 500) {
                    return LayoutInflater.from(AppUtil.getApplication().getApplicationContext()).inflate(R.layout.white_layer_layout, null, false);
                } else {
                    return LayoutInflater.from(AppUtil.getApplication().getApplicationContext()).inflate(R.layout.gray_layer_layout, null, false);
                }
            }
        });

        ColumbusService.getInstance().setCustomLogUtil(new CustomLogUtil() {
            @Override
            public void info(String s, String s1) {
                Log.i(s, s1);
            }

            @Override
            public void warn(String s, Throwable throwable) {
                Log.w(s, throwable);
            }

            @Override
            public void warn(String s, String s1) {
                Log.w(s, s1);
            }

            @Override
            public void warn(String s, String s1, Throwable throwable) {
                Log.w(s, s1, throwable);
            }

            // Behaviour logs drop the third string and are written at debug level.
            @Override
            public void logBehavor(String s, String s1, String s2) {
                Log.d(s, s1);
            }
        });

        columbusService.init();
    }
}
