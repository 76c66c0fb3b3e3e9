/*
 * Carries what PageHelper.open needs to launch one page: the launch type with its intent or URI,
 * extras, the request code for a for-result start and the transition animation choice.
 */
package com.taobao.message.uikit.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 页面信息承载类
 */

public class PageInfo {
    /**
     * 跳转到原生页面
     */
    public static final int TYPE_INTENT = 0;

    /**
     * 跳转到uri类型页面
     */
    public static final int TYPE_URI = 1;

    /**
     * 跳转到fix uri页面
     */
    public static final int TYPE_FIX_URI = 2;

    /**
     * 页面打开类型
     */
    public int type;

    /**
     * 页面信息，type为TYPE_INTENT
     */
    public Intent intent;
    /**
     * 页面信息，type为TYPE_URI或者TYPE_FIX_URI
     */
    public Uri uri;

    /**
     * 页面参数
     */
    public Bundle bundle;

    /**
     * 是否有页面间转场动画
     */
    public boolean isUseBaseAnim = true;

    /**
     * 是否为默认页面间转场动画
     */
    public boolean isUseDefaultBaseAnim = true;

    /**
     * 进入转场动画资源
     */
    public int enterAnimRes;

    /**
     * 退出转场动画资源
     */
    public int exitAnimRes;

    /**
     * 是否需要返回值
     */
    public boolean isRequest;

    /**
     * 请求码
     */
    public int requestCode;

    /**
     * 页面对象
     */
    public Object object;

    /**
     * type stays at 0, the value of TYPE_INTENT, so a URI page must set type itself.
     */
    public PageInfo() {
    }

    public PageInfo(Intent intent) {
        this.type = TYPE_INTENT;
        this.intent = intent;
    }

    /**
     * Defaults to TYPE_URI; PageHelper launches TYPE_URI and TYPE_FIX_URI in the same way.
     */
    public PageInfo(Uri uri, Bundle bundle) {
        this.type = TYPE_URI;
        this.uri = uri;
        this.bundle = bundle;
    }

    public PageInfo(Uri uri, Bundle bundle, int type) {
        this.type = type;
        this.uri = uri;
        this.bundle = bundle;
    }

    /**
     * Turns off the default animation so PageHelper uses these two resources. A value of 0 still
     * leads to an override call, while a negative value suppresses the call.
     */
    public void setAnim(int enter, int exit) {
        this.enterAnimRes = enter;
        this.exitAnimRes = exit;
        this.isUseBaseAnim = true;
        this.isUseDefaultBaseAnim = false;
    }

    /**
     * Makes PageHelper start the page for a result with this code instead of a plain start.
     */
    public void setRequest(int requestCode) {
        this.requestCode = requestCode;
        this.isRequest = true;
    }


}
