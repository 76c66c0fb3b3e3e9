package com.alibaba.android.halo.base.plugin.nav;

import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public interface HaloNavAdapter {

    /**
     * 类似startActivity方法
     *
     * @param url
     * @return
     */
    boolean toUri(String url);

    /**
     * 类似startActivity方法
     *
     * @param uri
     * @return
     */
    boolean toUri(Uri uri);

    /**
     * 类似startActivityForResult方法
     *
     * @param code
     * @return
     */
    HaloNavAdapter forResult(int code);

    /**
     * 设置 queryParams
     *
     * @param bundle
     * @return
     */
    HaloNavAdapter withExtras(Bundle bundle);

    /**
     * 设置路由事件
     *
     * @param category
     * @return
     */
    HaloNavAdapter withCategory(String category);

    /**
     * 设置flag
     *
     * @param flags
     * @return
     */
    HaloNavAdapter withFlags(int flags);

    /**
     * 组装 PostUri
     *
     * @param url
     * @param jsonObject
     * @return
     */
    Uri createPostUri(String url, JSONObject jsonObject);
}
