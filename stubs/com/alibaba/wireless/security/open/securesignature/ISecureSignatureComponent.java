// Stand-in for the security guard SDK (com.alibaba.wireless.security.open) interface ISecureSignatureComponent: signs a request with the app's secret.
package com.alibaba.wireless.security.open.securesignature;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;

public interface ISecureSignatureComponent {
    String signRequest(SecurityGuardParamContext paramContext, String authCode) throws SecException;
}
