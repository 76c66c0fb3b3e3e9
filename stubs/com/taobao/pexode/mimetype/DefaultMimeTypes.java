// Stand-in for the Pexode image decoder's built-in image types: only the types that the app asks about.
package com.taobao.pexode.mimetype;

public class DefaultMimeTypes {
    public static final MimeType WEBP = new MimeType("WEBP", "WEBP", false, new String[]{"webp"}, null);
    public static final MimeType WEBP_A = new MimeType("WEBP", "WEBP_A", true, new String[]{"webp"}, null);
}
