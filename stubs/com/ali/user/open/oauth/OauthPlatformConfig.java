// Stand-in for the account-member SDK (com.ali.user.open) class OauthPlatformConfig: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.oauth;

public class OauthPlatformConfig {

    public static void setOauthConfig(java.lang.String p0, com.ali.user.open.oauth.AppCredential p1) {
        
    }
}
