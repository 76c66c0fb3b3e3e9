/*
 * Mutable holder for a single byte array, initially null.
 */
package app.security.util;

public final class ByteDataHolder {
    public byte[] data = null;
}
