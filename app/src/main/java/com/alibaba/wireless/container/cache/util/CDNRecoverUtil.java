/*
 * Helpers for MTOP response recovery. They read the recovery parameters header, build a cache key
 * from an API's name, version and chosen request parameters, and hash text with MD5 to lowercase
 * hex. Request parameter values are resolved through RequestDoUtil key paths.
 */
package com.alibaba.wireless.container.cache.util;

import android.text.TextUtils;

import com.alibaba.wireless.net.NetRequest;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class CDNRecoverUtil {
    public static final String MTOP_RECOVERY_PARAMS = "MTOP-recoveryParams";
    public static final String MTOP_IS_RECOVERY_RESULT = "MTOP-isRecoveryResult";

    /**
     * Looks up the header under its exact name first, then all lower-case, and returns its first
     * value. A null response, a missing header or an empty value list gives null.
     */
    public static String getBasicConfig(MtopResponse response) {
        if (response != null && response.getHeaderFields() != null) {
            if (response.getHeaderFields().containsKey(MTOP_RECOVERY_PARAMS) && response.getHeaderFields().get(MTOP_RECOVERY_PARAMS).size() > 0) {
                return response.getHeaderFields().get(MTOP_RECOVERY_PARAMS).get(0);
            } else if (response.getHeaderFields().containsKey(MTOP_RECOVERY_PARAMS.toLowerCase()) && response.getHeaderFields().get(MTOP_RECOVERY_PARAMS.toLowerCase()).size() > 0) {
                return response.getHeaderFields().get(MTOP_RECOVERY_PARAMS.toLowerCase()).get(0);
            }
        }
        return null;
    }

    /**
     * Null keys, a null request or null request data give an empty string. Otherwise the key is
     * api_version_ followed by the parameter pairs, or by default when the key list is empty.
     * Example: api a.b, version 1.0 and keys [page] with page 2 give a.b_1.0_page=2.
     */
    public static String getAPIConfigKey(List<String> keys, NetRequest request, MtopResponse response) {
        StringBuilder keyBuffer = new StringBuilder();
        if(keys == null || request == null || request.getRequestDO() == null) {
            return keyBuffer.toString();
        }
        keyBuffer.append(response.getApi()+"_"+response.getV()+"_");
        if(keys.size() > 0) {
            keyBuffer.append(getParamsAsKV(keys, request.getRequestDO()));
        } else {
            keyBuffer.append("default");
        }
        return keyBuffer.toString();
    }

    public static String getParamsAsKV(List<String> paramKeyPath, Object obj){
        StringBuilder result = new StringBuilder();
        if(paramKeyPath != null){
            for(int i = 0; i < paramKeyPath.size(); ++i){
                String keyPath = paramKeyPath.get(i);
                String value = RequestDoUtil.getValueByParams(obj, keyPath);
                //TODO 参数为空 是否需要拼接null
                if(TextUtils.isEmpty(keyPath) || TextUtils.isEmpty(value)){
                    continue;
                }
                if(i > 0) {
                    result.append("_");
                }
                result.append(keyPath);
                result.append("=" + value);
            }
        }
        return result.toString();
    }

    /**
     * Returns 32 hex characters for the 16-byte digest, or null when MD5 is unavailable.
     */
    public static String getMD5(String cpnText){
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(cpnText.getBytes(Charset.forName("UTF-8")));
            return getHashString(md);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder();
        for (byte b: digest.digest()) {
            // Each byte gives two hex digits, high nibble then low. Masking with 0xF drops sign
            // extension, so byte -1 yields ff and byte 10 yields 0a.
            builder.append(Integer.toHexString((b >> 4) & 0xF));
            builder.append(Integer.toHexString((b >> 0) & 0xF));
        }
        return builder.toString();
    }
}
