package webinit;

import android.app.Application;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVAppParamsManager;

/**
 * Starts the web container once at launch with the app's parameters.
 */
public final class WebViewInitializer {

    private WebViewInitializer() {
    }

    /**
     * Starts the container unless it is already started or the configurator's initState says it
     * was set up (any value but 0). The parameters already registered are used; when there are
     * none, new ones with the app key and version are registered.
     */
    public static void init(Application application, int initState, String appKey, String appVersion) {
        if (initState != 0 || WindVaneSDK.isInitialized()) {
            return;
        }
        WVAppParams params = WVAppParamsManager.getInstance().getParams();
        if (params == null) {
            params = new WVAppParams();
            params.appKey = appKey;
            params.appVersion = appVersion;
        }
        WindVaneSDK.init(application, params);
    }
}
