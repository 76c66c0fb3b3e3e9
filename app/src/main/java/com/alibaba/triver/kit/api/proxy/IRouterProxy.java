package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Returns nothing, so callers get no signal whether the url was opened.
 */
public interface IRouterProxy extends Proxiable {

    /**
     *
     * @param context 上下文
     * @param url 合作方定义的协议url String(deeplink)
     * @param bundle parameters
     */
    void openURL(Context context, String url, Bundle bundle);

}
