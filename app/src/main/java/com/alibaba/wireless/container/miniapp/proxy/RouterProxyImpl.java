/*
 * Routes URLs opened from mini-apps through the Navn navigator and tags each intent with
 * OPEN_NOT_MINIAPP, so MiniAppIntercept lets it through instead of opening it as a mini-app again.
 */
package com.alibaba.wireless.container.miniapp.proxy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IRouterProxy;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.nav.Navn;

public class RouterProxyImpl implements IRouterProxy {

    static {
        Dog.watch(69, "com.alibaba.wireless:divine_miniapp");
    }

    public static String OPEN_NOT_MINIAPP = "notOpenMiniApp";

    @Override
    public void openURL(Context context, Page page, String url, Bundle extras, Bundle options) {
        Intent intent = new Intent();
        intent.putExtra(OPEN_NOT_MINIAPP, true);
        // Options are merged in after the flag, so an options entry with the same key replaces it.
        if(options != null){
            intent.putExtras(options);
        }
        Navn.from().to(Uri.parse(url), intent);
    }
}
