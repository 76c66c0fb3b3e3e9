package android.taobao.util;

// Stand-in for the old Taobao SDK API request class android.taobao.util.RSAUtil: makes an RSA public key from its Base64 X.509 form; null when the text is not one.
public class RSAUtil {
    public static java.security.interfaces.RSAPublicKey generateRSAPublicKey(String base64) {
        if (base64 == null) return null;
        try {
            byte[] der = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
            java.security.KeyFactory kf = java.security.KeyFactory.getInstance("RSA");
            return (java.security.interfaces.RSAPublicKey) kf.generatePublic(new java.security.spec.X509EncodedKeySpec(der));
        } catch (Exception e) {
            return null;
        }
    }
}
