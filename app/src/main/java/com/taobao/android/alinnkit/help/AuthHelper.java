/*
 * Checks whether an auth code grants a model business code. Both check methods first pass any app
 * whose package name starts with one of three fixed prefixes. Otherwise they call decryptCode,
 * which derives an AES key from the MD5 hex digest of the package name plus a fixed suffix,
 * decrypts the auth code and parses the text as JSON. The "aiCode" entry of that map is then
 * compared with the requested code or codes. A null map, a missing aiCode, or a caught decryption
 * exception gives false.
 */
package com.taobao.android.alinnkit.help;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alinnkit.core.AliNNNet;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AuthHelper {

    /**
     * Returns true only when every entry of netBizCodes equals the decrypted aiCode, e.g.
     * {"A","A"} with aiCode "A" passes and {"A","B"} fails at "B". Because this catches Exception,
     * any failure inside decryptCode is printed and gives false.
     */
    public static Boolean authCodeWithNetBizCodes(Context context, String authCode, String... netBizCodes){
        Boolean flag = false;
        String BundleId_WhiteList = "com.taobao.alinnkit.test";//package name白名单
        String BundleId_WhiteList_Benchmark = "com.taobao.android.alinn.benchmark";//benchmark package name 白名单
        String BundleId_WhiteList_etest = "com.taobao.etestlite.android";// 秒测性能模块package name 白名单
        String bundleId = context.getPackageName();
        // 当bundleId以com.taobao.alinnkit.test开头时,默认为测试场景,走白名单逻辑
        if (bundleId.startsWith(BundleId_WhiteList) ||  bundleId.startsWith(BundleId_WhiteList_Benchmark) || bundleId.startsWith(BundleId_WhiteList_etest)) {
            flag = true;
            KLog.d("AliNNJava", "package is in white list: " + bundleId);
            return flag;
        }

        // With no codes to compare, the whitelist above is the only way to get true, and
        // decryption is never attempted.
        if (netBizCodes == null || netBizCodes.length == 0) {
            return flag;
        }

        Map authInfo = null;
        try {
            authInfo = decryptCode(context, authCode);
        } catch (Exception e) {
            e.printStackTrace();
            return flag;
        }

        if (authInfo == null) {
            return flag;
        }

        String bizCode = (String)authInfo.get("aiCode");
        if (bizCode == null || bizCode.length() == 0) {
            return flag;
        }

        // Comparison is case-sensitive, and the first mismatch ends the loop with false.
        for (String netbizCode : netBizCodes) {
            if (!bizCode.equals(netbizCode)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the code from the net itself, so net must be non-null, then applies the single-code
     * rules below.
     */
    public static boolean authNetCode(Context context, AliNNNet net, String authCode) {
        String bizCode = net.netBizCode();
        return authNetCode(context, bizCode, authCode);
    }

    public static boolean authNetCode(Context context, String netBizcode, String authCode) {
        boolean flag = false;
        String BundleId_WhiteList = "com.taobao.alinnkit.test";//package name白名单
        String BundleId_WhiteList_Benchmark = "com.taobao.android.alinn.benchmark";//benchmark package name 白名单
        String BundleId_WhiteList_etest = "com.taobao.etestlite.android";// 秒测性能模块package name 白名单
        String bundleId = context.getPackageName();
        if (bundleId.startsWith(BundleId_WhiteList) ||  bundleId.startsWith(BundleId_WhiteList_Benchmark) || bundleId.startsWith(BundleId_WhiteList_etest)) {
            flag = true;
            return flag;
        }

        String modelBizCode = netBizcode;
        if (modelBizCode == null || modelBizCode.length() == 0) {
            return false;
        }

        // The literal code "00003" is accepted without decrypting authCode at all.
        if ("00003".equals(modelBizCode)) {
            return true;
        }

        Map authInfo = null;
        try {
            authInfo = decryptCode(context, authCode);
            if (authInfo == null) {
                return false;
            }
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            return false;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            return false;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            return false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return false;
        }

        // Logs the whole decrypted map next to the requested code.
        KLog.d("AliNNJava", "authInfo: %s, model bizCode: %s",authInfo.toString(), modelBizCode);

        String bizCode = (String)authInfo.get("aiCode");
        if (bizCode == null || bizCode.length() == 0) {
            return false;
        }

        // Exact, case-sensitive match between the model's code and the decrypted aiCode.
        return modelBizCode.equals(bizCode);
    }

    /**
     * The key is 16 hex characters taken from the middle of the digest, so it depends on the
     * calling app's package name. If md5 yields anything other than 32 characters (it yields ""
     * when MD5 is unavailable), null is returned before decrypting. The decrypted text is parsed
     * with fastjson and cast to Map.
     */
    public static Map decryptCode(Context context, String authCode) throws NoSuchPaddingException , BadPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException {
        String bundleId = context.getPackageName();
        String key = bundleId + "593a72acbea15f60a25b05c7c505d93b";
        key = md5(key);
        if(key.length() != 32) {
            return null;
        }
        else {
            // Keeps characters 8 through 23 of the 32-character digest, i.e. exactly 16
            // characters.
            key = key.substring(8, 24);
        }
        Map authInfo = null;
        String res = AESCipher.aesDecryptString(authCode, key);
        authInfo = (Map) JSONObject.parse(res);
        return authInfo;
    }

    private static String md5(String string)
    {
        String ret;
        if (TextUtils.isEmpty(string))
        {
            ret = "";
        }
        else
        {
            ret = "";
            try
            {
                MessageDigest md = MessageDigest.getInstance("MD5");

                // getBytes uses the platform default charset, so the digest of non-ASCII package
                // names depends on it.
                byte[] result = md.digest(string.getBytes());
                for (byte b : result)
                {
                    // Masking turns a signed byte into 0..255, e.g. byte -128 becomes 128 and hex
                    // "80" instead of a sign-extended "ffffff80".
                    int number = (b & 0xFF);
                    String str = Integer.toHexString(number);
                    // Pads single digits, e.g. 0x0a gives "a" and becomes "0a", so 16 digest bytes
                    // always give the 32 characters decryptCode checks for.
                    if (str.length() == 1)
                    {
                        str = "0" + str;
                    }
                    ret += str;
                }

            }
            catch (NoSuchAlgorithmException e)
            {
                e.printStackTrace();
                ret = "";
            }
        }
        return ret;
    }

}
