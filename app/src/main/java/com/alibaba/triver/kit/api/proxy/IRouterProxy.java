package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;

/**
 * Returns nothing, so callers get no signal whether the url was opened.
 */
public interface IRouterProxy extends Proxiable {

    /**
     *
     * @param context 上下文
     * @param page the mini-app page the url is opened from; may be null
     * @param url 合作方定义的协议url String(deeplink)
     * @param extras parameters
     * @param options start options (e.g. activity animation), added to the start intent
     */
    void openURL(Context context, Page page, String url, Bundle extras, Bundle options);

}
