// Stand-in for the outside class AESCipher (com.taobao.android.alinnkit.help, not served): AliNN kit; no neural network runs here: the members that the app calls, with plain default answers.
package com.taobao.android.alinnkit.help;

public class AESCipher {
    /** The kit's cipher is not here, so no auth code decrypts (null), and every auth check that needs one fails. */
    public static String aesDecryptString(String content, String key) {
        return null;
    }
}
