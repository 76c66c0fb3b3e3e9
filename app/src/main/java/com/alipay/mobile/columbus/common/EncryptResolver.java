/*
 * Wraps the UtilWX Put and Get calls in string encrypt and decrypt helpers. One pair uses the
 * Application held by ColumbusService, and the other takes the caller's ContextWrapper. Each call
 * builds a new UtilWX and DataContext. Any Exception is logged through LogUtil and turned into "".
 */
package com.alipay.mobile.columbus.common;

import android.app.Application;
import android.content.ContextWrapper;

import com.alipay.mobile.columbus.ColumbusService;
import com.taobao.securityjni.UtilWX;
import com.taobao.securityjni.tools.DataContext;

/**
 * 加解密适配类
 */
public class EncryptResolver {

    private static final String TAG = "EncryptResolver";

    /**
     * 获取到上下文后的加密方式
     *
     * @param plain 需要加密的字符串
     * @return 加密后字符串
     */
    public static String encrypt(String plain) {
        try {
            // Requires ColumbusService.attatchContext to have run, since the Application is taken
            // from it on every call.
            Application application = ColumbusService.getInstance().getApplicationContext();

            UtilWX utilWX = new UtilWX(application);
            DataContext DC = getDataContext(application);
            // Put encrypts; the DataContext comes from getDataContext with extData set to null.
            return utilWX.Put(plain, DC);

        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }

        // An empty result means the call failed, or that the input encrypted to nothing.
        return "";
    }

    /**
     * 获取到上下文后的解密方式
     *
     * @param cipher 需要解密的字符串
     * @return 解密后字符串
     */
    public static String decrypt(String cipher) {
        try {
            Application application = ColumbusService.getInstance().getApplicationContext();

            UtilWX utilWX = new UtilWX(application);
            DataContext DC = getDataContext(application);
            return utilWX.Get(cipher, DC);

        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }

        return "";
    }

    /**
     * 必须传入上下文的加密方式
     *
     * @param contextWrapper 上下文
     * @param plain          需要加密的字符串
     * @return 加密后字符串
     */
    public static String encrypt(ContextWrapper contextWrapper, String plain) {
        try {
            // Same flow as the Application-based encrypt, but works before ColumbusService holds a
            // context.
            UtilWX utilWX = new UtilWX(contextWrapper);
            DataContext DC = getDataContext(contextWrapper);
            return utilWX.Put(plain, DC);
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }

        return "";
    }

    /**
     * 必须传入上下文的解密方式
     *
     * @param contextWrapper 上下文
     * @param cipher         需要解密字符串
     * @return 解密后的字符串
     */
    public static String decrypt(ContextWrapper contextWrapper, String cipher) {
        try {
            UtilWX utilWX = new UtilWX(contextWrapper);
            DataContext DC = getDataContext(contextWrapper);
            return utilWX.Get(cipher, DC);
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }

        return "";
    }

    private static DataContext getDataContext(ContextWrapper contextWrapper) {
        // A new DataContext is built for every call, so no state carries over between calls.
        DataContext DC = new DataContext();

        //补充这个字段
        DC.extData = null;

        return DC;
    }

}
