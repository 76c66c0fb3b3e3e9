/*
 * Compresses and decompresses whole byte arrays in memory with the JDK gzip streams, copying data
 * through a 4 KB buffer. toGzip returns a complete gzip stream and unGzip returns the inflated
 * payload. Both close their streams in finally blocks and ignore errors from closing, so only
 * IOExceptions raised while reading or writing reach the caller.
 */
package com.alipay.android.app.statistic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipImpl {

    public static byte[] toGzip(byte[] bys) throws IOException {
        ByteArrayOutputStream outStream = null;
        GZIPOutputStream gzipStream = null;
        ByteArrayInputStream inStream = null;
        try {
            inStream = new ByteArrayInputStream(bys);
            outStream = new ByteArrayOutputStream();
            gzipStream = new GZIPOutputStream(outStream);
            byte[] data = new byte[1024 * 4];
            int count = -1;
            // read returns -1 at the end of input, so an empty array writes no data and yields
            // only the gzip header and trailer.
            while ((count = inStream.read(data)) != -1) {
                gzipStream.write(data, 0, count);
            }
            gzipStream.flush();
            // finish writes the remaining deflated data and the gzip trailer (CRC and length);
            // without it toByteArray would return a truncated stream that unGzip could not read.
            gzipStream.finish();
            return outStream.toByteArray();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                }
            }
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                }
            }
            if (gzipStream != null) {
                try {
                    gzipStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static byte[] unGzip(byte[] bys) throws IOException {
        ByteArrayOutputStream output = null;
        GZIPInputStream gzipInput = null;
        ByteArrayInputStream inStream = null;

        try {
            inStream = new ByteArrayInputStream(bys);
            // The GZIPInputStream constructor reads the header at once, so input that is not gzip
            // makes it throw an IOException that propagates to the caller.
            gzipInput = new GZIPInputStream(inStream);
            byte[] data = new byte[1024 * 4];
            int count = -1;
            output = new ByteArrayOutputStream();

            // Each read returns up to 4096 inflated bytes; the loop ends only at the end of the
            // compressed stream.
            while ((count = gzipInput.read(data, 0, data.length)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            return output.toByteArray();

        } finally {
            try {
                output.close();
            } catch (Exception e) {
            }
            try {
                gzipInput.close();
            } catch (Exception e) {
            }
            try {
                inStream.close();
            } catch (Exception e) {
            }
        }
    }

}
