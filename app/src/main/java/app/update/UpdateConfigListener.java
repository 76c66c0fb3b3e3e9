/*
 * Reacts to remote config pushes: for the update namespace, it rereads all values and passes them
 * to UpdateConfigManager.applyConfig.
 */
package app.update;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public final class UpdateConfigListener implements OConfigListener {

    @Override
    public final void onConfigUpdate(String str, Map map) {
        if ("1688_update_config".equals(str)) {
            UpdateConfigManager.applyConfig(OrangeConfig.getInstance().getConfigs("1688_update_config"));
        }
    }
}
