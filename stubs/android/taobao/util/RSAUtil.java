package android.taobao.util;

// Stand-in for the WindVane web container class android.taobao.util.RSAUtil: only what the app calls.
public class RSAUtil {
    public static java.security.interfaces.RSAPublicKey generateRSAPublicKey(String p0) { return null; }
}
