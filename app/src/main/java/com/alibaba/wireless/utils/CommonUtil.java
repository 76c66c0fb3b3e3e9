/*
 * Supplies the consent sentences shown at sign-in and the maps from bracketed agreement titles to
 * their page URLs, turns a title and a map into a styled SpannableString, and checks whether the
 * WebView cookie store holds a consistent session. The title and protocol map are lazily filled
 * static fields that setTitle and setProtocolItems can replace. getSpan takes a title and a map
 * separately, so callers pair a title getter with a map getter whose keys appear in that title.
 * The one-key variants add one extra bracketed title and a matching map entry so getSpan can find
 * it. checkCookie stands apart and only reads the cookie manager.
 */
package com.alibaba.wireless.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.content.Context;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.MapUtil;
import com.alibaba.wireless.widget.view.AliUrlSpan;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CommonUtil {

    /**
     * Lazily fills the shared Title field with the long default sentence; because getTitleNew uses
     * the same field, whichever of the two runs first fixes the text both return until setTitle
     * changes it.
     */
    public static String getTitle() {
        if (TextUtils.isEmpty(Title)) {
            Title = "我已充分理解，1688平台是一个商业贸易采购平台，而并非面向消费者的消费购买市场，我同意《阿里巴巴服务条款》  《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》，并已清晰理解上述文件中粗体或下划线标示条款，愿同步创建支付宝账户。";
        }
        return Title;
    }
    public static String getTitleNew() {
        if (TextUtils.isEmpty(Title)) {
            Title = "我同意《阿里巴巴服务条款》  《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》";
        }
        return Title;
    }

    /**
     * A non-empty phonePrivacy is appended in the same 《》 brackets that
     * getProtocolItemsOneKeyLogin uses for its map key, so getSpan can locate and link it; null or
     * empty gives the four-title text.
     */
    public static String getTitleOneKey(String phonePrivacy) {
        if (!TextUtils.isEmpty(phonePrivacy)) {
            return "我同意《阿里巴巴服务条款》  《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》 《"+phonePrivacy+"》";

        }
        return "我同意《阿里巴巴服务条款》  《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》";
    }
    /**
     * Returns the same text as getTitleOneKey for the same argument.
     */
    public static String getContentDialogOneKey(String phonePrivacy) {
        if (!TextUtils.isEmpty(phonePrivacy)) {
            return "我同意《阿里巴巴服务条款》  《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》 《" + phonePrivacy + "》";
        }
        return "我同意《阿里巴巴服务条款》  《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》";
    }

    /**
     * The four-entry map is built only when the cache is null or MapUtil reports it empty, and the
     * cached instance itself is returned, so a caller that modifies the result changes what later
     * calls see.
     */
    public static Map<String, String> getProtocolItems() {
        if (MapUtil.isEmpty(protocolItems)) {
            protocolItems = new HashMap<>();
            protocolItems.put("《阿里巴巴服务条款》", "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271338_74297.html");
            protocolItems.put("《隐私政策》", "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271337_94551.html");
            protocolItems.put("《淘宝平台服务协议》", "https://terms.alicdn.com/legal-agreement/terms/TD/TD201609301342_19559.html");
            protocolItems.put("《支付宝服务协议》", "https://render.alipay.com/p/f/fd-jm7jym6r/alipay/multi-agreement.html");
        }
        return protocolItems;
    }

    /**
     * Builds a fresh map on every call; the fifth entry is added only when both name and URL are
     * non-empty, so a name without a URL stays plain text in getSpan.
     */
    public static Map<String, String> getProtocolItemsOneKeyLogin(String phonePrivacy, String phonePrivacyUrl) {
        Map<String, String> items = new HashMap<>();
        items.put("《阿里巴巴服务条款》", "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271338_74297.html");
        items.put("《隐私政策》", "https://terms.alicdn.com/legal-agreement/terms/suit_bu1_b2b/suit_bu1_b2b201703271337_94551.html");
        items.put("《淘宝平台服务协议》", "https://terms.alicdn.com/legal-agreement/terms/TD/TD201609301342_19559.html");
        items.put("《支付宝服务协议》", "https://render.alipay.com/p/f/fd-jm7jym6r/alipay/multi-agreement.html");
        if (!TextUtils.isEmpty(phonePrivacy) && !TextUtils.isEmpty(phonePrivacyUrl)) {
            items.put("《" + phonePrivacy + "》", phonePrivacyUrl);
        }
        return items;
    }

    /**
     * The international-site forms: the same consent title, protocol links and dialog text.
     */
    public static String getTitleGlobal(Context context) {
        return getTitleNew();
    }

    public static Map<String, String> getProtocolItemsGlobal(Context context) {
        return getProtocolItems();
    }

    public static String getContentDialogGlobal(Context context) {
        return getContentDialog();
    }

    public static String getContentDialog() {
        return "为了更好地保障您的合法权益，请您阅读并同意以下协议《阿里巴巴服务条款》 《隐私政策》 《淘宝平台服务协议》 《支付宝服务协议》";
    }

    /**
     * Replaces the text read by getTitle and getTitleNew; passing null or empty makes the next
     * getter call restore its own default.
     */
    public static void setTitle(String title) {
        Title = title;
    }

    /**
     * Shared cache for getTitle, getTitleNew and setTitle; null until one of them assigns it.
     */
    private static String Title;
    private static String TitleOperator;

    /**
     * Filled by getProtocolItems or set by setProtocolItems, which stores the given reference as
     * is.
     */
    private static Map<String, String> protocolItems;

    public static void setProtocolItems(Map<String, String> protocolitems) {
        protocolItems = protocolitems;
    }

    /**
     * 富文本
     */
    public static SpannableString getSpan(String title, Map<String, String> protocolItems, String color, boolean isClickable) {
        SpannableString spannableString = new SpannableString(title);
        if (protocolItems != null) {
            // Each key gets two spans over its first occurrence in title: an AliUrlSpan carrying
            // the key's mapped value, then a ClickableSpan that only styles the text; later
            // occurrences of the same key stay plain.
            for (String key : protocolItems.keySet()) {
                try {
                    // A key missing from title gives index -1, so setSpan rejects the negative
                    // start; the catch below prints it and only that key is skipped while the rest
                    // are still styled.
                    int index = title.indexOf(key);
                    spannableString.setSpan(new AliUrlSpan(protocolItems.get(key)), index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // An empty color keeps the paint color set by super.updateDrawState; a
                            // non-empty one must be a form Color.parseColor accepts, such as
                            // "#FF6600", and is parsed on every draw.
                            if (!TextUtils.isEmpty(color)) {
                                ds.setColor(Color.parseColor(color));
                            }
                            // isClickable only decides the underline; it does not change how
                            // clicks are handled.
                            ds.setUnderlineText(isClickable);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    };
                    spannableString.setSpan(clickableSpan, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Throwable p) {
                    p.printStackTrace();
                }

            }
        }
        return spannableString;
    }


    /**
     * 检测cookie是否存在问题
     */
    public static boolean checkCookie() {
        CookieManager cookieManager = null;
        try {
            cookieManager = CookieManager.getInstance();
        } catch (Exception e) {
            Log.e("CommonUtils", "checkCookie: ", e);
        }
        if (cookieManager == null) {
            return false;
        }
        // Reads the cookie header the WebView would send to this fixed site; null or empty means
        // no session, so the check fails early.
        String cookie = cookieManager.getCookie("http://www.1688.com");
        if (TextUtils.isEmpty(cookie)) {
            return false;
        }
        String[] splitArray = cookie.split(";");
        if (splitArray == null || splitArray.length == 0) {
            return false;
        }
        Map<String, String> cookieMap = new HashMap<>();
        int len = splitArray.length;
        // Only these four names are kept; every other cookie is ignored.
        Set<String> factorKeys = new HashSet<>();
        factorKeys.add("sid");
        factorKeys.add("_wap_session_id_");
        factorKeys.add("cookie2");
        factorKeys.add("cookie17");
        for (int i = 0; i < len; i++) {
            String cookieWithKey = splitArray[i];
            if (TextUtils.isEmpty(cookieWithKey)) {
                continue;
            }
            cookieWithKey = cookieWithKey.trim();
            // An entry must split into exactly two parts: "sid=a=b" gives three and "sid=" gives
            // one, so both count as absent.
            String[] cookieEntry = cookieWithKey.split("=");
            if (cookieEntry == null || cookieEntry.length != 2) {
                continue;
            }
            String cookieKey = cookieEntry[0];
            // A later duplicate of the same name overwrites the earlier value.
            if (factorKeys.contains(cookieKey) && !TextUtils.isEmpty(cookieEntry[1])) {
                cookieMap.put(cookieEntry[0], cookieEntry[1]);
            }
        }

        // sid and _wap_session_id_ must both be present and, checked below, equal; otherwise the
        // result is false.
        if (!cookieMap.containsKey("sid")) {
            Log.e("AliMemberServiceSupport", "sid is null");
            return false;
        } else {
            Log.e("AliMemberServiceSupport", "sid is set");
        }

        if (!cookieMap.containsKey("_wap_session_id_")) {
            Log.e("AliMemberServiceSupport", "_wap_session_id_ is null");
            return false;
        } else {
            Log.e("AliMemberServiceSupport", "_wap_session_id_ is set");
        }

        // Neither get returns null here because both keys were confirmed above and only non-empty
        // values are stored.
        if (!cookieMap.get("sid").equals(cookieMap.get("_wap_session_id_"))) {
            Log.e("AliMemberServiceSupport", "_wap_session_id_ is not same sid");
            return false;
        }

        // A missing cookie2 or cookie17 is only logged; the method still returns true.
        if (!(cookieMap.containsKey("cookie2") && cookieMap.containsKey("cookie17"))) {
            Log.e("AliMemberServiceSupport", "cookie2 is " + (cookieMap.containsKey("cookie2") ? "set" : "null")
                    + "cookie17 is " + (cookieMap.containsKey("cookie17") ? "set" : "null"));
        }

        return true;
    }
}
