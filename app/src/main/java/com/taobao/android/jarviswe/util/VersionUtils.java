/*
 * Checks an app version string against a JSON rule tree, with the same logic as
 * BucketTestUtil.checkVersionRule. Leaves compare "app_ver" with a target version, either as
 * numbers packed by ParseUtil.parseVersionToLong or as string prefixes, and inner nodes combine
 * two sub-rules.
 */
package com.taobao.android.jarviswe.util;

import org.json.JSONObject;

public class VersionUtils {

    // 版本号规则匹配，"&" / "|" 组合左右子规则


    public static boolean checkVersionRule(JSONObject ovr, String appVersion) {
        // Stays false for an unknown operator or a leaf whose "l" is not "app_ver". ovr must not
        // be null.
        boolean ok = false;

        Object l = ovr.opt("l");
        Object o = ovr.opt("o");
        Object r = ovr.opt("r");
        if( l==null||o==null||r==null ) {
            return false;
        }
        if( o.equals("&") || o.equals("|") ) {
            boolean lResult = false;
            boolean rResult = false;
            // A sub-rule that is not itself a JSONObject, such as a string, evaluates as false.
            if( l.getClass()==JSONObject.class ) {
                lResult = checkVersionRule((JSONObject) l, appVersion);
            }
            if( r.getClass()==JSONObject.class ) {
                rResult = checkVersionRule((JSONObject) r, appVersion);
            }
            if( o.equals("&") ) {
                return lResult && rResult;
            } else {
                return lResult || rResult;
            }

        }
        // For example, appVersion "9.2.0" with {"l":"app_ver","o":">=","r":"9.1.0"} compares 9.2.0
        // and 9.1.0 as packed longs and gives true.
        if(l.getClass().equals(String.class) && l.equals("app_ver") && r.getClass().equals(String.class)) {
            long appVersionInt = ParseUtil.parseVersionToLong(appVersion, 0);
            long targetVersionInt = ParseUtil.parseVersionToLong((String) r, 0);

            if("=".equals(o)) {
                ok = appVersionInt==targetVersionInt;
            } else if(">".equals(o)) {
                ok = appVersionInt>targetVersionInt;
            } else if("<".equals(o)) {
                ok = appVersionInt<targetVersionInt;
            } else if(">=".equals(o)) {
                ok = appVersionInt>=targetVersionInt;
            } else if("<=".equals(o)) {
                ok = appVersionInt<=targetVersionInt;
            } else if("~=".equals(o)) {
                // A prefix test on the raw strings, so appVersion must not be null here.
                String targetVersionStr = (String) r;
                ok = appVersion.startsWith(targetVersionStr);
            } else if("!=".equals(o)) {
                ok = appVersionInt!=targetVersionInt;
            } else if("!~".equals(o)) {
                String targetVersionStr = (String) r;
                ok = !appVersion.startsWith(targetVersionStr);
            }
        }
        return ok;
    }

}
