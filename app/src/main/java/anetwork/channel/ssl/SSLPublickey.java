/*
 * Plain holder for public-key material passed from the SSL callback to the spdy adapter: module
 * and exponent byte arrays stored by reference, plus a version sequence number and an error code.
 */
package anetwork.channel.ssl;

import java.util.Arrays;

/**
 * SSL公钥
 */
public class SSLPublickey {
    private final static String TAG = "ANet.SSL-ParcelablePublickey";

    public byte[] module;
    public byte[] exponent;
    public int versionSeqNum = 1; //公钥的序列号
    public int errorCode = -1; // 错误码


    private int dataSize;

    /**
     * This form keeps the defaults versionSeqNum 1 and errorCode -1.
     */
    public SSLPublickey() {

    }

    public SSLPublickey(byte[] module, byte[] exponent, int seqnum, int errorCode) {
        this.module = module;
        this.exponent = exponent;
        this.versionSeqNum = seqnum;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Module bytes are shown by decoding them as text in the default charset, while the
        // exponent is listed as numbers.
        return "ParcelableSslPublickey [module=" + (module == null ? "" : new String(module))
                + ", exponent=" + Arrays.toString(exponent) + ", seqnum=" + versionSeqNum + ", error=" + errorCode
                + ", dataSize=" + dataSize + "]";
    }
}
