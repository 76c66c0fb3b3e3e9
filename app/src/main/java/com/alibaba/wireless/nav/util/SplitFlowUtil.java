/*
 * Picks one of two target URLs for a source URL by bucketing the device. The device ID is hashed
 * to a lowercase MD5 hex string. A rule sends the device to target_a when that string ends with
 * one of the rule's comma-separated suffixes, and otherwise to target_b. Rules are read as a JSON
 * array from the online setting "split_flow" and cached in the singleton. getSplitURl tries them
 * in order through disposeURL, and updateUrl copies the source URL's query onto the chosen target.
 */
package com.alibaba.wireless.nav.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.AliOnLineSettings;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.device.DeviceIDManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Set;

public class SplitFlowUtil {

    transient private final static String  SPLIT_RULE = "split_flow";
    transient private final static String  SOURECEURL_TAG = "source_url";
    transient private final static String  PARAMETER_TAG = "rule";
    transient private final static String  TARGETAURL_TAG = "target_a";
    transient private final static String  TARGETBURL_TAG = "target_b";

    transient private final static String strDigits[] = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    transient public final static String SPLIT_KEY_OFFER = "offer";
    /**
     * Created lazily under the class lock in getInstance, so all callers share one rule cache.
     */
    transient private static SplitFlowUtil instance;
    /**
     * A null or empty result is not kept, so the setting is read again on each call until it
     * yields at least one rule.
     */
    transient private  JSONArray mSplitRule;

    synchronized public static SplitFlowUtil getInstance(){
        if(instance == null){
            instance = new SplitFlowUtil();
        }
        return instance;
    }

    public String getMD5ByDeviceId(Context context){
        String deviceId = DeviceIDManager.getInstance().getDeviceID(
                context);
        return GetMD5Code(deviceId);
    }

    /**
     * An empty device ID is replaced by the current time in milliseconds, so the bucket can change
     * from call to call. If MD5 is unavailable, the input string comes back unhashed.
     */
    private String GetMD5Code(String strObj) {
        if(TextUtils.isEmpty(strObj)){
            strObj = String.valueOf(System.currentTimeMillis());
        }
        String resultString = null;
        try {
            resultString = new String(strObj);
            MessageDigest md = MessageDigest.getInstance("MD5");
            // md.digest() 该函数返回值为存放哈希值结果的byte数组
            resultString = byteToString(md.digest(strObj.getBytes()));
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return resultString;
    }


    private String byteToString(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToArrayString(bByte[i]));
        }
        return sBuffer.toString();
    }

    /**
     * Negative bytes are lifted into 0..255 first. Byte -1 becomes 255, split into 15 and 15,
     * giving "ff"; byte 10 gives "0a". A 16-byte digest thus yields 32 characters.
     */
    private String byteToArrayString(byte bByte) {
        int iRet = bByte;
        if (iRet < 0) {
            iRet += 256;
        }
        int iD1 = iRet / 16;
        int iD2 = iRet % 16;
        return strDigits[iD1] + strDigits[iD2];
    }


    public JSONArray getSplitRule(){
        if(mSplitRule != null && mSplitRule.size() >0){
            return mSplitRule;
        }
        mSplitRule = JSONArray.parseArray(AliOnLineSettings.instance().getOnlineEnvStr(SPLIT_RULE));
        return mSplitRule;
    }

    /**
     * The first rule whose result differs from sourceURL wins. A rule that maps the URL to itself
     * counts as no match, and the loop moves on.
     */
    public String getSplitURl(String sourceURL){
        getMD5ByDeviceId(AppUtil.getApplication());
        JSONArray splitRules = getSplitRule();
        if(splitRules != null){
            for(int i=0; i< splitRules.size(); i++){
                JSONObject rule = splitRules.getJSONObject(i);
                String splitUrl = disposeURL(rule, sourceURL);
                if(!sourceURL.equals(splitUrl)){
                    return splitUrl;
                }
            }
        }
        return sourceURL;
    }


    public String disposeURL(JSONObject rule, String sourceURL){
        String ruleSourceUrl = rule.getString(SOURECEURL_TAG);
        String parameter = rule.getString(PARAMETER_TAG);
        if(TextUtils.isEmpty(parameter)){
            return sourceURL;
        }
        Uri uriSourceURL = Uri.parse(sourceURL);
        if(ruleSourceUrl != null
                && !UrlParser.getUrlWithOutHttpScheme(ruleSourceUrl).equals(UrlParser.getUrlWithOutHttpScheme(UrlParser.getUrl(uriSourceURL.toString())))){
            return sourceURL;
        }
        String deviceId = getMD5ByDeviceId(AppUtil.getApplication());
        String[] deviceIds = parameter.split(",");
        String urlA = rule.getString(TARGETAURL_TAG);
        String urlB = rule.getString(TARGETBURL_TAG);
        // With the list "0,a", a hash ending in "3a" picks target_a.
        for(String id : deviceIds){
            if(deviceId.endsWith(id)){
                return updateUrl(urlA, uriSourceURL);
            }
        }
        if(TextUtils.isEmpty(urlB)){
            return sourceURL;
        }
        return updateUrl(urlB, uriSourceURL);
    }

    private String updateUrl(String url, Uri uriSourceURL){
        // Each non-empty name is written with the decoded first value from getQueryParameter: "?"
        // before the first pair and "&" before the rest. The target is not checked for a query of
        // its own.
        Set<String> queryNames = uriSourceURL.getQueryParameterNames();
        if(queryNames != null) {
            StringBuilder targetURL = new StringBuilder(url);
            int i = 0;
            for (String name : queryNames) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (i == 0) {
                    targetURL.append("?").append(name).append("=").append(uriSourceURL.getQueryParameter(name));
                } else {
                    targetURL.append("&").append(name).append("=").append(uriSourceURL.getQueryParameter(name));
                }
                i++;
            }
            url = targetURL.toString();
        }
        return url;
    }

}
