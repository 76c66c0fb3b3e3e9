/*
 * Compresses a slice of a byte array with zlib deflate, priming the compressor with a fixed
 * 1024-byte preset dictionary. The dictionary is derived from a constant string the first time it
 * is needed and cached in a static field. Compress validates the arguments, gets the dictionary,
 * copies out the slice and hands it to deflate, returning null on any failure.
 */
package com.alibaba.motu.crashreporter.sender.restApi.compress;

import com.alibaba.motu.crashreporter.logger.MotuLogger;

import java.util.Arrays;
import java.util.zip.Deflater;

public class CompressData {

    /**
     * Sets both the dictionary size and the modulus of the index arithmetic.
     */
    private static int ENCRYDATA_LENGTH = 1024;
    /**
     * The dictionary is built from this string's bytes in the platform default charset, so it must
     * give at least 1024 bytes.
     */
    private static String encryptData = "YnBsaXN0MDDUAQIDBAUGFRZYJHZlJHZlcnNpb25YJG9iamVjdHNZJGFyY2hpY2hpdmVyVCR0b3ASAAGGoKMHCA9VJG51JG51bGzTCQoLDA0OViRjbGFzc1xOU0NvU0NvbG9yU3BhY2VVTlNSR0KAAhACTxAgTxAgMC4wNzQ1MDk4MDcgMC40NjY2NjY3NjY3IDAuMjM5MjE1NwDSEBESE1okY2xhY2xhc3NuYW1lWCRjbGFzc2VzV05TQ29sQ29sb3KiEhRYTlNPYmplY3RfEA9OU0tlU0tleWVkQXJjaGl2ZXLRFxhUcm9vdIABdIABCBEaIy0yNztBSE9cYmRmiY6ZoqqtoqqttsjL0AAAAAAAAAEBAAAAAAAAABkAABkAAAAAAAAAAAAAAAAAAADSYnBsaXN0aXN0MDDUAQIDBAUGFRZYJHZlcnNpb25Yb25YJG9iamVjdHNZJGFyY2hpdmVyVCR0VCR0b3ASAAGGoKMHCA9VJG51bGzTCQoLCQoLDA0OViRjbGFzc1xOU0NvbG9yU3BhU3BhY2VVTlNSR0KAAhACTxAYMC41NTY4NTY4NjI3NyAwLjE1Njg2Mjc1IDAA0hAR0hAREhNaJGNsYXNzbmFtZVgkY2xhc3Nlc3Nlc1dOU0NvbG9yohIUWE5TT2JqZWN0ZWN0XxAPTlNLZXllZEFyY2hpdmVy0RcY0RcYVHJvb3SAAQgRGiMtMjc7QUhPXGJkXGJkZoGGkZqipa7Aw8gAAAAAAAABAQAAAQAAAAAAAAAZAAAAAAAAAAAAAAAAAA==AA==eWVkQXJjaGl2ZXLRFxhUcm9vdIABdIABCBEaIy0yNztBSE9cYmRmiY6ZoqqtoqqttsjL0AAAAAAAAAEBAAAAAAAAABkAABkAAAAAAAAAAAAAAAAAAADSYnBsaXN0aXN0MDDUAQIDBAUGFRZYJHZlcnNpb25Yb25YJG9iamVjdHNZJGFyY2hpdmVyVCR0VCR0b3ASAAGGoKMHCA9VJG51bGzTCQoLCQoL";
    /**
     * Cache shared by all callers; it is written only inside the synchronized builder.
     */
    private static byte[] dictionary = null;

    // Derives the preset deflate dictionary from encryptData once and caches it
    private static synchronized byte[] buildDictionary() {
        byte[] dictionary = null;
        try {
            // The check runs under the class lock, so concurrent first calls build the array only
            // once.
            if (null == CompressData.dictionary) {
                CompressData.dictionary = new byte[ENCRYDATA_LENGTH];
                for (int i = 0; i < ENCRYDATA_LENGTH; i++) {
                    byte[] encrypt = encryptData.getBytes();
                    // Each byte mixes two source positions, for example i=1000 gives encrypt[309]
                    // ^ encrypt[500], since 1333 % 1024 = 309.
                    byte tmp = (byte) (encrypt[(i + 333) % ENCRYDATA_LENGTH] ^ encrypt[i / 2]);
                    CompressData.dictionary[i] = tmp;
                }
            }
            dictionary = CompressData.dictionary;
        } catch (Exception e) {
            MotuLogger.e("build deflate dic err", e);
            dictionary = null;
        }

        return dictionary;
    }

    /**
     * Returns null for a null array, negative offset, non-positive sizes, a range past the array
     * end, or any failure.
     */
    public static byte[] Compress(byte[] content, int off, int contentSize, int tempBufferSize) {
        byte[] endFlagIndex = null;
        try {
            if (content == null || off < 0 || contentSize <= 0 || tempBufferSize <= 0) {
                return null;
            }

            long length = content.length;
            // With a 10-byte array, off 4 and size 6 end exactly at the end; size 7 needs 11 and
            // is rejected.
            if (length < off + contentSize) {
                return null;
            }

            byte[] aboutCompress = buildDictionary();
            if (aboutCompress == null)
                return null;

            byte[] result = deflate(Arrays.copyOfRange(content, off, off + contentSize), aboutCompress, tempBufferSize);
            if (result == null) {
                return null;
            }
            // deflate already sized the result to the bytes written, so all of it is kept
            int end = result.length;

            byte[] realResult = new byte[end];
            System.arraycopy(result, 0, realResult, 0, realResult.length);
            endFlagIndex = realResult;
        } catch (Exception e) {
            MotuLogger.e("compress err!");
        }
        return endFlagIndex;
    }

    /**
     * Makes only one deflate call, so compressed output beyond tmpBufSize is not returned.
     */
    private static byte[] deflate(byte[] source, byte[] dic, int tmpBufSize) {
        try {
            // 创建Deflater
            byte[] end = new byte[tmpBufSize];
            Deflater compresser = new Deflater();
            // A matching Inflater must be given these same 1024 bytes to decompress the output.
            compresser.setDictionary(dic);
            compresser.setInput(source);
            compresser.finish();
            int written = compresser.deflate(end);
            // Frees the compressor's native memory right away.
            compresser.end();
            return Arrays.copyOf(end, written);
        } catch (Exception e) {
            MotuLogger.e("deflate err", e);
        }
        return null;
    }
}
