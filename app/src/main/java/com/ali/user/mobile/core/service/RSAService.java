/*
 * Fetches an RSA public key result, with an option to ask for the default key.
 */
package com.ali.user.mobile.core.service;

import com.ali.user.mobile.rpc.result.RSAPKeyResult;

public interface RSAService {

    RSAPKeyResult getRSAPKey();

    RSAPKeyResult getRSAPKey(boolean isDefaultKey);

}
