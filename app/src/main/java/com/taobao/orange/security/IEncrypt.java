/*
 * Contract for producing a request signature from data, app key and auth code.
 */
package com.taobao.orange.security;

import android.content.Context;

public interface IEncrypt {
    String sign(Context context, String appkey, String data, String authCode);
}
