/*
 * Wraps UtilWX string calls: encrypt and decrypt pass a DataContext whose extData holds the app
 * key bytes, while the dynamic pair calls Put and Get without one. Each method first runs
 * DataEncryptorUtils.init, directly or through getDataContext, and any failure reaches the caller
 * as an Exception.
 */
package com.ali.user.mobile.db;

import android.content.ContextWrapper;

import com.taobao.securityjni.UtilWX;
import com.taobao.securityjni.tools.DataContext;

public class DataEncryptor {
    
    public static String encrypt(ContextWrapper context, String input) throws Exception
        {
        UtilWX wx = new UtilWX(context);
        return wx.Put(input, getDataContext(context));
    }

    public static String decrypt(ContextWrapper context, String input) throws Exception
        {
        UtilWX wx = new UtilWX(context);
        return wx.Get(input, getDataContext(context));
    }

    public static String dynamicEncrypt(ContextWrapper context, String input)throws Exception{
        DataEncryptorUtils.init(context);
        UtilWX wx = new UtilWX(context);
        return wx.Put(input);
    }

    public static String dynamicDecrypt(ContextWrapper context, String input)throws Exception{
        DataEncryptorUtils.init(context);
        UtilWX wx = new UtilWX(context);
        return wx.Get(input);
    }
    
    /**
     * Both encrypt and decrypt build their context here, so they pass the same app key bytes;
     * getBytes uses the platform default charset.
     */
    private static DataContext getDataContext(ContextWrapper context){
        DataEncryptorUtils.init(context);
        
        DataContext dc = new DataContext();
        dc.extData = DataEncryptorUtils.getAppKey(context).getBytes();
        return dc;
    }
    
    
}
