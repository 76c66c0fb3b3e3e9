/*
 * Builds signed request URLs for log transfer and A/B-test calls. Both public builders feed
 * _wrapUrl, which gathers the app key, channel, app version, platform, device id, a millisecond
 * timestamp and a secure flag. It joins these with any extra query and data strings, hashes the
 * result with MD5, has the configured request authenticator sign the hash, and formats everything
 * into a query string. Transfer URLs also put a digest of each data payload into the signed text
 * and may carry a debug key.
 */
package com.alibaba.mtl.log.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.mtl.log.UTDC;
import com.alibaba.mtl.log.config.Config;
import com.alibaba.mtl.log.model.LogField;
import com.alibaba.mtl.log.sign.IRequestAuth;
import com.alibaba.mtl.log.sign.SecurityRequestAuth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UrlWrapper {
    
    private static final String TAG                 = UrlWrapper.class.getSimpleName();
    
    public static final String  FIELD_APPKEY        = "appkey";
    public static final String  FIELD_CHANNEL       = "channel";
    public static final String  FIELD_APPVERSION    = "app_version";
    public static final String  FIELD_PLATFORM      = "platform";
    public static final String  FIELD_SDK_VERSION   = "sdk_version";
    public static final String  FIELD_UTDID         = "utdid";
    public static final String  FIELD_V             = "v";
    public static final String  FIELD_T             = "t";
    
    public static String getSignedTransferUrl(String pUrl, Map<String,Object> pQueryMap,Map<String,Object> pDataMap)throws Exception {
        String lSignDataStr = "";
        String result = null;
        // Each value in the data map must be a byte array; any other type fails the cast, and the
        // exception propagates.
        if (pDataMap != null && pDataMap.size() > 0) {
            Set<String> keys = pDataMap.keySet();
            int count = keys.size();
            int index = 0;
            String[] lKeysArr = new String[count];
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                lKeysArr[index++] = iterator.next();
            }
            // Keys are put in the sorter's order before hashing, so the signed text does not
            // depend on the map's iteration order. With keys a and b in that order, the data
            // string is "a" + MD5 hex of a's bytes + "b" + MD5 hex of b's bytes.
            lKeysArr = KeyArraySorter.getInstance().sortResourcesList(lKeysArr, true);
            for (String key : lKeysArr) {
                byte[] lValue = (byte[]) pDataMap.get(key);
                lSignDataStr += key + MD5Utils.getMd5Hex(lValue);
            }
        }
        try {
            result = _wrapUrl(pUrl,null,null,lSignDataStr);
        } catch (Throwable e) {
            // If wrapping throws for the given URL, it is retried once with Config.G_TRANSFER_URL,
            // and a second failure propagates.
            result = _wrapUrl(Config.G_TRANSFER_URL,null,null,lSignDataStr);
        }
        String debugkey = Config.mDebugKey;
        if(!TextUtils.isEmpty(debugkey)){
            // The debug key is appended after signing, so the signature does not cover it.
            result += "&dk="+ URLEncoder.encode(debugkey,"UTF-8");
        }
        return result;
    }
    
    public static String getSignedABTestUrl(String pUrl, Map<String,Object> map,Map<String,Object> pDataMap)throws Exception {

        String lUrlQueryStr = "";
        String lSignQueryStr = "";
        String lSignDataStr = "";
        if (map != null && map.size() > 0) {
            String lLogId = (String) map.get("logid");
            // A non-empty map without a logid aborts and returns null; a null or empty map still
            // yields a URL, just without the logid part.
            if (TextUtils.isEmpty(lLogId)) {
                Logger.d(TAG, "getSignedABTestUrl logid is null,return abtest!");
                return null;
            }
            lUrlQueryStr = "logid=" + lLogId;
            // The logid goes into the query as logid=<id> and into the signed text as the bare id.
            lSignQueryStr = lLogId;
        }
        
        return _wrapUrl(pUrl,lUrlQueryStr,lSignQueryStr,lSignDataStr);
    }
    
    private static String _getDebugIDValue() {
        String lDebugId = AppInfoUtil.getLongLoginUsernick();
        if (lDebugId != null) {
            byte[] lBMd5;
            try {
                lBMd5 = MD5Utils.getMd5(lDebugId.getBytes("UTF-8"));
                if (lBMd5 != null && lBMd5.length > 0) {
                    // Flag 2 is Base64.NO_WRAP, so the digest encodes to a single line with no
                    // newline.
                    return Base64.encodeToString(lBMd5, 2);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
    
    private static String _wrapUrl(String url, String pUrlQueryStr,String pSignQueryStr,String pSignDataStr) throws Exception{
        Context lContext = UTDC.getContext();
        String lAppkey = AppInfoUtil.getAppkey();
        String lChannel = AppInfoUtil.getChannel();
        // A null channel is replaced by an empty string so it does not enter the signed text as
        // "null".
        lChannel = lChannel == null ? "" : lChannel;
        String lAppVersion = DeviceUtil.getDeviceInfo(lContext).get(
                                                                             LogField.APPVERSION.toString());
        String lPlatform = DeviceUtil.getDeviceInfo(lContext).get(LogField.OS.toString());
        String lSdkVersion = "2.3.9";
        String lUtdid = DeviceUtil.getDeviceInfo(lContext).get(LogField.UTDID.toString());
        String v = "3.0";
        String t = String.valueOf(System.currentTimeMillis());
        IRequestAuth lRequestAuthentication = UTDC.getRequestAuthentication();
        String lisSecureflag = "0";
        if (lRequestAuthentication instanceof SecurityRequestAuth) {
            lisSecureflag = "1";
        }
        // The concatenation order fixes the signed text, so reordering changes every signature.
        // Null query and data parts add nothing, while other null fields join as "null".
        String ltoBeSignedStr = lAppkey + lChannel + lAppVersion + lPlatform + lSdkVersion + lUtdid
                                + t + v + lisSecureflag + (pSignQueryStr == null ? "" : pSignQueryStr) + (pSignDataStr == null ? "" : pSignDataStr);
        ltoBeSignedStr = MD5Utils.getMd5Hex(ltoBeSignedStr.getBytes());
        String lSignValue = lRequestAuthentication.getSign(ltoBeSignedStr);
        String lUrlQueryStr = "";
        // A non-empty extra query gets a trailing ampersand so it sits before ak; for example,
        // "logid=42" yields "url?logid=42&ak=...".
        if (!TextUtils.isEmpty(pUrlQueryStr)) {
            lUrlQueryStr = pUrlQueryStr + "&";
        }
        // Only ak, av, c, v, s and d are URL-encoded; sv, p and t go in as they are, and u is
        // always empty.
        return String
            .format(
                    "%s?%sak=%s&av=%s&c=%s&v=%s&s=%s&d=%s&sv=%s&p=%s&t=%s&u=%s&is=%s",
                    url,
                    lUrlQueryStr,
                    _getEncoded(lAppkey),
                    _getEncoded(lAppVersion),
                    _getEncoded(lChannel),
                    _getEncoded(v),
                    _getEncoded(lSignValue),
                    _getEncoded(lUtdid),
                    lSdkVersion,
                    lPlatform,
                    t,
                    "",
                    lisSecureflag);
    }
    
    private static String _getEncoded(String aValue) {
        // Null becomes an empty string, so a missing field appears as "ak=" rather than "ak=null".
        if (aValue == null) {
            aValue = "";
        } else {
            try {
                aValue = URLEncoder.encode(aValue, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return aValue;
    }
}
