// Stand-in for the account-login SDK (com.ali.user.mobile) class CountryCodeUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.utils;

public class CountryCodeUtil {

    public static java.util.ArrayList<com.ali.user.mobile.model.RegionInfo> fillData(java.lang.String p0, java.lang.Object p1, java.util.HashMap<java.lang.String, java.lang.Integer> p2, java.util.ArrayList<java.lang.String> p3) {
        return null;
    }

    public static com.ali.user.mobile.model.RegionInfo convertDefaultCountryToRegionInfo(java.lang.Object p0) {
        return null;
    }
}
