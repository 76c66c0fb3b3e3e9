/*
 * Declares an APNG MIME type that shares the png extension and accepts a header only when it
 * starts with the PNG signature and contains an acTL chunk.
 */
package com.taobao.pexode.decoder;

import com.taobao.pexode.mimetype.MimeType;
import com.taobao.pexode.mimetype.MimeTypeCheckUtil;

public class APngMimeType {

    public static final MimeType APNG = new MimeType(
        "PNG",
        "apng",
        true,
        new String[]{"png"},
        new MimeType.MimeTypeChecker() {
            @Override
            public int requestMinHeaderSize() {
                // Matches the length check in isMyHeader.
                return 41;
            }

            @Override
            public boolean isMyHeader(byte[] header) {
                // at least 41 header bytes are needed to look for the acTL chunk
                return header != null && header.length >= 41
                    && MimeTypeCheckUtil.matchBytePattern(header, 0, MimeTypeCheckUtil.PNG_HEADER)
                    && MimeTypeCheckUtil.containActlChunk(header);
            }
        });

}
