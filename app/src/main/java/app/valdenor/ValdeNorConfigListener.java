/*
 * Listens for Orange config updates and, for the member_shop_config namespace only, sets the tab
 * component's refreshOnLoad flag from the enableValdeNorTabRefresh setting.
 */
package app.valdenor;

import com.alibaba.wireless.valdenor.component.PlusVipTabComponent;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * Orange配置监听器
 */
public final class ValdeNorConfigListener implements OConfigListener {

    public final PlusVipTabComponent shopComponent;

    public ValdeNorConfigListener(PlusVipTabComponent shopComponent) {
        this.shopComponent = shopComponent;
    }

    @Override
    public void onConfigUpdate(String namespace, Map<String, String> configs) {
        if ("member_shop_config".equals(namespace)) {
            // The value is read from OrangeConfig rather than the configs map. A missing key
            // defaults to "true", and any text other than exactly "true" turns refresh off.
            boolean enableValdeNorTabRefresh = "true".
                    equals(OrangeConfig.getInstance().getConfig("member_shop_config",
                            "enableValdeNorTabRefresh", "true"));
            shopComponent.refreshOnLoad = enableValdeNorTabRefresh;
        }
    }
}
