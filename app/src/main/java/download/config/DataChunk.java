/*
 * Holds a byte array, with an offset and length marking its slice.
 */
package download.config;

public final class DataChunk {
    public byte[] data;
    public int offset;
    public int length;
}
