/*
 * Runnable that writes one page protocol into the shopping-cart cache as JSON, so the
 * serialisation and cache write can be queued as a task. The key is a prefix followed by the
 * protocol's scene name.
 */
package app.cart3;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.cyber.model.PageProtocol;
import com.alibaba.wireless.orderlistV2.model.ShopCartPageProtocol;

public final class ProtocolCacheTask implements Runnable {
    public final ShopCartProtocolCache protocolCache;
    public final String keyPrefix;
    public final ShopCartPageProtocol shopCartProtocol;
    public final PageProtocol pageProtocol;

    public ProtocolCacheTask(ShopCartProtocolCache shopCartProtocolCache, String str, ShopCartPageProtocol shopCartPageProtocol, PageProtocol pageProtocol) {
        this.protocolCache = shopCartProtocolCache;
        this.keyPrefix = str;
        this.shopCartProtocol = shopCartPageProtocol;
        this.pageProtocol = pageProtocol;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // For example, prefix "cart_" and scene "main" give the key "cart_main"; a null prefix
        // would become the text "null" in the key.
        String str = this.keyPrefix + this.shopCartProtocol.getSceneName();
        String jSONString = JSON.toJSONString(this.pageProtocol);
        this.protocolCache.cartCache.put(str, jSONString);
    }
}
