// Stand-in for the security guard SDK (com.alibaba.wireless.security.open) interface IStaticDataEncryptComponent: encrypts
// and decrypts text with a key the security image holds, named by the key name. The security engine is not here, and
// SecurityGuardManager hands out no such component.
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String keyName, String data, String authCode) throws SecException;

    String staticSafeDecrypt(int mode, String keyName, String data, String authCode) throws SecException;
}
