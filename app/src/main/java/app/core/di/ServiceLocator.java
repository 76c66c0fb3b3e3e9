/*
 * Holds one Gateway created with the locator; Holder.instance is the single shared locator, built
 * when Holder is first loaded.
 */
package app.core.di;

import com.alibaba.wireless.detail_ng.service.gateway.Gateway;

/**
 * 服务定位器
 */
public final class ServiceLocator {

    public final Gateway gateway = new Gateway();

    public static final class Holder {
        public static final ServiceLocator instance = new ServiceLocator();
    }
}
