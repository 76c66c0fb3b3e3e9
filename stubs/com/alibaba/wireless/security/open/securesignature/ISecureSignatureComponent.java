// Stand-in for the security guard SDK (com.alibaba.wireless.security.open) interface ISecureSignatureComponent: signs a request with the app's secret.
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext paramContext, String authCode) throws SecException;

    /** The signed ("safe") form of a cookie value; the guard's secret is not here, so there is none (null). */
    default String getSafeCookie(String value, String appKey, String authCode) {
        return null;
    }
}
