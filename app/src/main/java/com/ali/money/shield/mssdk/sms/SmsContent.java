/*
 * Checks URLs and host names against simple patterns: a dotted-quad generate_204 URL, and a host
 * against a JSON array of rules, using exact case-insensitive equality, domain suffixes or the
 * PatData.LAN_PAT regexes. The methods are stateless, and matchesAnyRule combines the other three.
 */
package com.ali.money.shield.mssdk.sms;

import com.ali.money.shield.mssdk.bean.PatData;
import com.alibaba.fastjson.JSONArray;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContent {

    /**
     * The address may appear anywhere in url because find is used rather than matches, so the
     * first hit returns true.
     */
    public static boolean isGenerate204Url(String url) {
        if (url == null) {
            return false;
        }
        Matcher m = Pattern.compile("http://(\\d{1,3}\\.){3}\\d{1,3}/generate_204").matcher(url);
        String str = null;
        while (m.find()) {
            str = m.group();
            if (str != null) {
                break;
            }
        }
        if (str != null) {
            return true;
        }
        return false;
    }

    /**
     * The LAN check does not use the rule, so a LAN host matches whenever rules has at least one
     * entry. An empty array gives false.
     */
    public static boolean matchesAnyRule(String host, JSONArray rules) {
        if (host == null || host.length() == 0) {
            return false;
        }
        Iterator<Object> it = rules.iterator();
        while (it.hasNext()) {
            String str = it.next().toString();
            if (isSameIgnoreCase(str, host) || matchesDomainSuffix(str, host) || matchesLanPattern(host)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSameIgnoreCase(String str1, String str2) {
        return (str1 == null || str1.isEmpty() || str2 == null || str2.isEmpty()) ? false : str1.equalsIgnoreCase(str2);
    }

    public static boolean matchesLanPattern(String host) {
        for (String pattern : PatData.LAN_PAT) {
            if (Pattern.compile(pattern).matcher(host).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The rule "*.a.b" becomes "a.b", so host "x.a.b" matches through ".a.b" but "xa.b" does not.
     * A rule that starts with "." is used as the suffix as it stands.
     */
    public static boolean matchesDomainSuffix(String rule, String host) {
        if (rule == null || rule.isEmpty() || host == null || host.isEmpty()) {
            return false;
        }
        String domain = rule;
        // A leading wildcard such as "*." is stripped before the suffix comparison
        if (rule.charAt(0) == '*' && rule.length() > 3) {
            domain = rule.substring(2);
        }
        if (host.equals(domain)) {
            return true;
        }
        if (domain.charAt(0) == '.') {
            return host.endsWith(domain);
        }
        return host.endsWith("." + domain);
    }
}
