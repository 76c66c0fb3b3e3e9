/*
 * Encrypts or decrypts a byte array with the RC4 stream cipher. rc4 builds a fresh key state from
 * the string key through _prepareKey, then _rc4 XORs each byte with the keystream. Since every
 * call starts from a fresh state, calling rc4 again with the same key on the result restores the
 * original bytes.
 */
package com.alibaba.motu.crashreporter.utils;

public class RC4 {

    /**
     * Cipher state: a permutation of 0..255 plus the two keystream indices, which _rc4 writes back
     * after each run.
     */
    private static class RC4Key {
        public int[] state;
        public int x;
        public int y;

        public RC4Key() {
            state = new int[256];
        }
    }

    public static byte[] rc4(byte[] pData, String pPrivateKey) {
        if (pData == null || pPrivateKey == null) {
            return null;
        }

        // A null state means key scheduling failed, for example for an empty key string.
        RC4Key lRC4Key = _prepareKey(pPrivateKey);
        if (lRC4Key == null) {
            return null;
        }

        return _rc4(pData, lRC4Key);
    }

    private static RC4Key _prepareKey(String pPrivateKey) {
        if (pPrivateKey == null) {
            return null;
        }

        RC4Key key = new RC4Key();
        for (int counter = 0; counter < 256; counter++)
            key.state[counter] = counter;
        key.x = 0;
        key.y = 0;

        int y = 0;
        int i = 0;
        int counter = 0;
        int lSwapInt = 0;
        try {
            for (counter = 0; counter < 256; counter++) {
                // Each char value is added as is, so chars above 255 still give an index in 0..255
                // after % 256. For key "ab", the first pass gives i = (97 + 0 + 0) % 256 = 97 and
                // swaps state[0] with state[97]. An empty key throws at charAt(0), and the catch
                // returns null.
                i = (pPrivateKey.charAt(y) + key.state[counter] + i) % 256;
                lSwapInt = key.state[counter];
                key.state[counter] = key.state[i];
                key.state[i] = lSwapInt;
                // y walks the key positions and wraps, so a key shorter than 256 chars is
                // repeated.
                y = (y + 1) % (pPrivateKey.length());
            }
        } catch (Exception e) {
            return null;
        }
        return key;
    }

    private static byte[] _rc4(byte[] pData, RC4Key pKey) {
        if (pData == null || pKey == null) {
            return null;
        }

        int x = pKey.x;
        int y = pKey.y;
        int lSwapInt = 0;
        for (int counter = 0; counter < pData.length; counter++) {
            x = (x + 1) % 256;
            y = (pKey.state[x] + y) % 256;
            lSwapInt = pKey.state[x];
            pKey.state[x] = pKey.state[y];
            pKey.state[y] = lSwapInt;
            int xorIndex = (pKey.state[x] + pKey.state[y]) % 256;
            // The XOR is done in place, so the caller's pData array holds the result and is also
            // the returned value.
            pData[counter] ^= pKey.state[xorIndex];
        }

        pKey.x = x;
        pKey.y = y;
        return pData;
    }
}
