/*
 * Wraps the Security Guard and device security SDKs to look up an app key, produce a device token,
 * and encrypt or decrypt strings with a key. getAppKey picks the stored key whose index is the
 * environment mode from KGB.env, falling back to a fixed literal whenever the lookup yields null
 * or throws. getUmid caches the token through KGB under the names umid and umidtime and asks the
 * device SDK for a fresh one when the cached value is empty or 28 days old. encrypt and decrypt
 * return an empty string when the guard manager or its component is unavailable.
 */
package com.ali.money.shield.mssdk.util;

import android.content.Context;

import com.taobao.dp.DeviceSecuritySDK;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wireless.security.sdk.staticdatastore.IStaticDataStoreComponent;

public class SecurityHelper {

    public static String defaultKey = "DEFAULT_KEY_PLACEHOLDER";

    public static String getAppKey(Context context){
        String appKey = "APP_KEY_PLACEHOLDER";
        // The environment mode doubles as the index passed to getAppKeyByIndex, so each mode
        // selects its own stored key.
        int mode = KGB.env.getEnvMode();
        try {
            SecurityGuardManager smgr = SecurityGuardManager.getInstance(context);
            if(smgr != null){
                IStaticDataStoreComponent jaqComp = smgr.getStaticDataStoreComp();
                if(jaqComp != null){
                    appKey = jaqComp.getAppKeyByIndex(mode);
                    if(appKey == null){
                        appKey = "APP_KEY_PLACEHOLDER";
                    }
                }
            }
            if(appKey == null){
                appKey = "APP_KEY_PLACEHOLDER";
            }
        } catch (Exception e) {
            appKey = "APP_KEY_PLACEHOLDER";
            if(appKey == null){
                appKey = "APP_KEY_PLACEHOLDER";
            }
        }
        String logMessage = "AppKey: " + appKey;
        return appKey;
    }

    public static String getUmid(Context context, String appKey){
        String targetUmid = null;
        long lastTime = KGB.getLong(context, "umidtime", 0L);
        long currentTime = System.currentTimeMillis();
        String umid = KGB.getString(context, "umid", appKey);
        //28天有效期自动刷新
        if(umid == null || "".equals(umid) || (currentTime - lastTime) >= 24L * 3600 * 1000L * 28){
            // map the environment mode to the device security SDK's mode
            int mode = 0;
            switch (KGB.env.getEnvMode()){
                // Environment modes 1 and 2 are swapped for the SDK, so 1 becomes 2 and 2 becomes
                // 1; any other mode passes 0.
                case 1:
                    mode = 2;
                    break;
                case 2:
                    mode = 1;
                    break;
                default:
                    break;
            }
            DeviceSecuritySDK mInstance = DeviceSecuritySDK.getInstance(context);
            // initSync runs before getSecurityToken so the token is read from an initialized SDK;
            // the new value and the current time are then stored together, restarting the 28-day
            // window.
            mInstance.initSync(appKey, mode, null);

            targetUmid = mInstance.getSecurityToken();
            KGB.putString(context, "umid", targetUmid, appKey);
            KGB.putLong(context, "umidtime", currentTime);
        }else{
            targetUmid = umid;
        }
        return targetUmid;
    }


    public static  String encrypt(Context context, String content, String key){
        String result = "";
        IStaticDataEncryptComponent edc = null;
        try{
            com.taobao.wireless.security.sdk.SecurityGuardManager smgr = com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(context);
            if(smgr != null){
                edc = smgr.getStaticDataEncryptComp();
                if(edc != null){
                    result = edc.staticSafeEncrypt(
                            0x10,
                            content,
                            key);
                }
            }
        }catch (Exception e){
          if(key != null && !key.isEmpty()){
              result = edc.staticSafeEncrypt(
                      0x10,
                      defaultKey,
                      key);
          }
        }
        return  result;
    }

    public static String decrypt(Context context, String content, String key){
        String result = "";
        IStaticDataEncryptComponent edc = null;
        try{
            com.taobao.wireless.security.sdk.SecurityGuardManager smgr = com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(context);
            if(smgr != null){
                edc = smgr.getStaticDataEncryptComp();
                if(edc != null){
                    result = edc.staticSafeDecrypt(
                            0x10,
                            content,
                            key);
                    // A null decryption result triggers a second call that decrypts defaultKey
                    // with the same key.
                    if(result == null){
                        result = edc.staticSafeDecrypt(
                                0x10,
                                defaultKey,
                                key);
                    }
                }
            }
        }catch (Exception e){
           if(key != null && !key.isEmpty()){
                 result = edc.staticSafeDecrypt(
                        0x10,
                        defaultKey,
                       key);
           }
        }
        return  result;
    }

}
