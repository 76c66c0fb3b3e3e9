/*
 * Applies the RC4 stream cipher with a key fixed in the code, XORing the data in place. Because
 * XOR with the same keystream is its own inverse, one method both encrypts and decrypts. A new
 * Rc4State is built on every call, so each call starts the keystream from its beginning.
 */
package ui.dimen;

public final class Rc4Util {
    /**
     * Holds the permutation and the two stream indices; rc4Crypt builds a new one per call and
     * discards it afterwards.
     */
    public final static class Rc4State {
        public final int[] sbox = new int[256];
        public int iIndex;
        public int jIndex;
    }

    /**
     * rc4加密解密，失败返回空
     */
    public static byte[] rc4Crypt(byte[] code) {
        if (code == null) {
            return null;
        }
        Rc4State rc4State = null;
        try {
            String key = "QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK";
            rc4State = new Rc4State();
            // 初始化 S 盒
            for (int chArrIdx = 0; chArrIdx < 256; chArrIdx++) {
                rc4State.sbox[chArrIdx] = chArrIdx;
            }
            rc4State.iIndex = 0;
            rc4State.jIndex = 0;
            int loop = 0;
            int keyIdx = 0;
            // 密钥调度
            for (int chArrIdx = 0; chArrIdx < 256; chArrIdx++) {
                loop = ((int) (key.charAt(keyIdx)) + rc4State.sbox[chArrIdx] + loop) % 256;
                int tmp = rc4State.sbox[chArrIdx];
                rc4State.sbox[chArrIdx] = rc4State.sbox[loop];
                rc4State.sbox[loop] = tmp;

                keyIdx = (keyIdx + 1) % 256;
            }
        } catch (Exception e) {
            rc4State = null;
        }
        if (rc4State == null) {
            return null;
        }
        int i = rc4State.iIndex;
        int j = rc4State.jIndex;

        int tmp;
        // 生成密钥流并与数据异或
        for (int chArrIdx = 0; chArrIdx < code.length; chArrIdx++) {
            i = (i + 1) % 256;
            j = (j + rc4State.sbox[i]) % 256;
            tmp = rc4State.sbox[i];
            rc4State.sbox[i] = rc4State.sbox[j];
            rc4State.sbox[j] = tmp;

            int k = (rc4State.sbox[i] + rc4State.sbox[j]) % 256;
            // The caller's array is overwritten and returned; an empty array comes back unchanged.
            code[chArrIdx] = (byte) (code[chArrIdx] ^ rc4State.sbox[k]);
        }
        rc4State.iIndex = i;
        rc4State.jIndex = j;
        return code;
    }
}
