/*
 * Enables design-width sizing for the whole application only on devices detected as Mate X or
 * Galaxy Fold; elsewhere init does nothing. It initializes the config, forces the application's
 * resources to the design width, then forwards every later configuration change to the config's
 * reset.
 */
package com.alibaba.wireless.autosize;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.alibaba.wireless.util.AliDeviceUtils;

import java.util.HashMap;

public class InitAliAutoSize {

    public void init(final Application application, HashMap<String, Object> params) {
        if (AliDeviceUtils.isMateX(application)
                || AliDeviceUtils.isGalaxyFold(application)) {

            // Runs before autoSize, which reads the design width and screen width from this same
            // config.
            AliAutoSizeConfig.getInstance().init(application);

            AliAutoSize.autoSize(application,
                    AliAutoSizeConfig.getInstance()
                            .getDesignWidthInDp(),
                    true
            );

            application.registerComponentCallbacks(new ComponentCallbacks2() {
                @Override
                public void onTrimMemory(int level) {
                }

                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    AliAutoSizeConfig.getInstance().reset(application, newConfig);
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }
}
