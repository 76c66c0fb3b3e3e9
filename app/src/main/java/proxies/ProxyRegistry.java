package proxies;

import com.alibaba.wireless.proxy.ProxyManager;

/**
 * The registry of optional library proxies by interface: ProxyManager's one registry, so a
 * supplier registered here is the one ProxyManager.get hands out.
 */
public class ProxyRegistry extends ProxyManager {
}
