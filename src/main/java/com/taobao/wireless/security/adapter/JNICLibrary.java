/*
 * Funnels every operation into one native entry point, doCommandNative, which takes a command
 * number plus four parameter arrays (ints, strings, byte arrays, objects) and returns an untyped
 * Object. A lazily created singleton holds the one instance. Each wrapper packs its arguments into
 * those arrays, passes null for the arrays it does not use, and casts the returned Object to the
 * type it expects.
 */
package com.taobao.wireless.security.adapter;

public class JNICLibrary {
    private static JNICLibrary instance;

    private JNICLibrary() {
    }

    public static JNICLibrary getInstance() {
        if(instance == null) {
            instance = new JNICLibrary();
        }

        return instance;
    }

    /**
     * Implemented in native code. The command number selects the operation, and each wrapper's
     * cast depends on the native side returning the matching runtime type; a mismatch throws
     * ClassCastException.
     */
    public native Object doCommandNative(int cmd, int[] integerParams, String[] stringParams, Object[] byteArrayParams, Object[] objArrayParams);

    public final String executeStringCommand(int key, String content) {
        // The command code comes from a static field of AntiTrojanImpl rather than a literal.
        Object ret = this.doCommandNative(AntiTrojanImpl.stringCommand, new int[]{key}, new String[]{content}, (Object[]) null, (Object[]) null);
        return (String) ret;
    }

    public final String queryStringCommand(String content1, String content2, int key) {
        String[] stringParams = new String[]{content1, content2};
        Object ret = this.doCommandNative(301, new int[]{key}, stringParams, (Object[]) null, (Object[]) null);
        return (String) ret;
    }

    public final void submitCommand(String content, String key, String secretKey) {
        this.doCommandNative(2000, new int[]{2002}, new String[]{content, key, secretKey}, (Object[]) null, (Object[]) null);
    }

    public final byte[] executeBytesCommand(int key1, int key2, int key3, byte[] earray1, byte[] earray2, String content) {
        // The int order differs from the parameter order: key3 goes first, then key1 and key2, so
        // the native side sees the third argument in slot zero.
        Object earrays = this.doCommandNative(AntiTrojanImpl.bytesCommand, new int[]{key3, key1, key2}, new String[]{content}, new byte[][]{earray1, earray2}, (Object[]) null);
        return (byte[]) earrays;
    }

    public final byte[] executeByteArrayPairCommand(int ikey, int skey, byte[] earray1, byte[] earray2) {
        byte[][] byteArrayParams = new byte[][]{earray1, earray2};
        Object earrays = this.doCommandNative(700, new int[]{ikey, skey}, (String[]) null, byteArrayParams, (Object[]) null);
        return (byte[]) earrays;
    }

    public final byte[] executeByteArrayCommand(int firstKey, String secondKey, String[] stringParams, int leftKey) {
        // The single key string travels in the string slot, while the caller's whole string array
        // goes into the object slot below.
        String[] stringSecondKey = new String[]{secondKey};
        // The string array is passed as a single element of the object parameters
        Object objArrayParams = new Object[]{stringParams};
        Object earrays = this.doCommandNative(300, new int[]{firstKey, leftKey}, stringSecondKey, (Object[]) null, (Object[]) objArrayParams);
        return (byte[]) earrays;
    }

    public final boolean isSupported() {
        Object flag = this.doCommandNative(1101, (int[]) null, (String[]) null, (Object[]) null, (Object[]) null);
        // Unboxing throws NullPointerException if the native call returns null.
        return ((Boolean) flag).booleanValue();
    }
}
