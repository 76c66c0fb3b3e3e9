// Stand-in for the security guard SDK (com.alibaba.wireless.security.open) interface IDynamicDataEncryptComponent: encrypts and decrypts text with a key of the device.
package com.alibaba.wireless.security.open.dynamicdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataEncryptComponent {
    String dynamicEncrypt(String data) throws SecException;

    String dynamicDecrypt(String data) throws SecException;

    String dynamicEncryptDDp(String data) throws SecException;

    String dynamicDecryptDDp(String data) throws SecException;
}
