/*
 * Builds request signatures and picks a video path. Both signature methods join the logged-in user
 * id, an app secret, an app id and a caller-supplied timestamp with colons, then hash the result
 * through getMD5 and getHashString into lowercase hex. getPathFromList chooses one URL from a map
 * keyed by quality labels.
 */
package com.alibaba.wireless.video.shortvideo.util;

import android.text.TextUtils;

import com.alibaba.wireless.video.shortvideo.VideoConfig;
import com.alibaba.wireless.video.shortvideo.VideoConfigNew;
import com.taobao.login4android.Login;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class VideoUtil {

    /**
     * Returns "" when there is no user id or no secret, and null if the MD5 algorithm is missing.
     */
    public static String getSecret(long ts) {
        if (TextUtils.isEmpty(Login.getUserId()) || TextUtils.isEmpty(VideoConfig.appSecret)) {
            return "";
        }
        String orginString = Login.getUserId() + ":" + VideoConfig.appSecret + ":" + VideoConfig.appId + ":" + ts;
        return getMD5(orginString);
    }


    /**
     * Same format as getSecret, but reads its secret and app id from VideoConfigNew.
     */
    public static String getSecretNew(long ts) {
        if (TextUtils.isEmpty(Login.getUserId()) || TextUtils.isEmpty(VideoConfigNew.appSecret)) {
            return "";
        }
        String orginString = Login.getUserId() + ":" + VideoConfigNew.appSecret + ":" + VideoConfigNew.appId + ":" + ts;
        return getMD5(orginString);
    }

    private static String getMD5(String val) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            return getHashString(md5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getHashString(MessageDigest digest) {
        StringBuilder builder = new StringBuilder();
        // Each byte becomes exactly two hex digits, high nibble first, so leading zeros survive;
        // byte -81 (0xAF) gives 10 then 15, which is "af".
        for (byte b : digest.digest()) {
            //  每次右移移动4位，然后和0x0f做位与运算
            builder.append(Integer.toHexString((b >> 4) & 0x0f));
            builder.append(Integer.toHexString(b & 0x0f));
        }
        return builder.toString();
    }

    /**
     * Keys are tried in the order ld, sd, ud, hd, and the first non-null value wins, so {hd:x,
     * sd:y} yields y; a null or empty map, or no match, gives "".
     */
    public static String getPathFromList(Map<String, String> videoPathMap) {
        String pathFromList = "";
        if (videoPathMap == null || videoPathMap.size() == 0) {
            return pathFromList;
        } else {
            pathFromList = videoPathMap.get("ld");
            if (pathFromList == null) {
                pathFromList = videoPathMap.get("sd");
                if (pathFromList == null) {
                    pathFromList = videoPathMap.get("ud");
                    if (pathFromList == null) {
                        pathFromList = videoPathMap.get("hd");
                        if (pathFromList == null) {
                            pathFromList = "";
                        }
                    }
                }
            }
        }

        return pathFromList;
    }

}
