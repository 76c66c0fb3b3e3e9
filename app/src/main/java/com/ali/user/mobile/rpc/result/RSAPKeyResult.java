/*
 * A serializable result holding an RSA public key string and its timestamp string.
 */
package com.ali.user.mobile.rpc.result;

import java.io.Serializable;

/**
 * 获取rsa公钥结果
 *
 */
public class RSAPKeyResult implements Serializable {

    /**
     * The fixed UID keeps serialized instances readable after compatible changes to the class.
     */
    private static final long   serialVersionUID = -2078393028412335482L;

    /** rsa公钥 */
    public String               rsaPK;

    /** 时间戳 */
    public String               rsaTS;
}
