/*
 * Extends EncodedImage with the source uri, content length, progressive and cacheable flags, file
 * extension, mutable width and height, and a MIME type. The MIME type is resolved lazily from the
 * extension on the first getMimeType call by scanning a static list of MimeType entries.
 * setMimeType can override it.
 */
package imagedata;

import android.text.TextUtils;

import com.taobao.pexode.mimetype.MimeType;

import java.util.ArrayList;

public final class MimeEncodedImage extends EncodedImage
{
    public final boolean cacheable;
    public final String extension;
    public int height;
    public final int contentLength;
    public MimeType mimeType;
    public final boolean progressive;
    public final String uri;
    public int width;
    public boolean flag;

    public MimeEncodedImage(EncodedImage baseImage, String uri, int contentLength, boolean progressive, String extension)
    {
        this(baseImage, uri, contentLength, progressive, extension, false);
    }

    public MimeEncodedImage(EncodedImage baseImage, String uri, int contentLength, boolean progressive, String extension, boolean cacheable)
    {
        // a missing base image is replaced by an empty one
        this(baseImage != null ? baseImage : new EncodedImage(0, null, false), cacheable, uri, contentLength, progressive, extension);
    }

    /**
     * Passes the base image's type, completion flag, data, offset, stream, length and TypedValue
     * to the superclass constructor. Width and height start at 0.
     */
    private MimeEncodedImage(EncodedImage baseImage, boolean cacheable, String uri, int contentLength, boolean progressive, String extension)
    {
        super(baseImage.type, baseImage.completed, baseImage.bytes, baseImage.offset, baseImage.stream, baseImage.length, baseImage.typedValue);
        this.width = 0;
        this.height = 0;
        this.uri = uri;
        this.contentLength = contentLength;
        this.progressive = progressive;
        this.extension = extension;
        this.cacheable = cacheable;
    }

    public static MimeType findMimeType(String extension)
    {
        // A null or empty extension returns null without scanning.
        if (!TextUtils.isEmpty(extension)) {
            // drop a leading '.'
            if (extension.indexOf(46) == 0) {
                extension = extension.substring(1);
            }
            // Any exception during the scan, such as a failed cast, is swallowed, and the method
            // then returns null.
            try {
                // Returns the first non-null entry whose string array matches the extension,
                // ignoring case. For example, ".JPG" is trimmed to "JPG" and would match an entry
                // that lists "jpg".
                for (MimeType type : (ArrayList<MimeType>) com.taobao.pexode.mimetype.a_2.i) {
                    if (type != null) {
                        String[] extensions = type.c;
                        int count = extensions.length;
                        boolean matched = false;
                        for (int index = 0; index < count; index++) {
                            if (extensions[index].equalsIgnoreCase(extension)) {
                                matched = true;
                                break;
                            }
                        }
                        if (matched) {
                            return type;
                        }
                    }
                }
            }
            catch(Exception ignored) {
            }
        }
        return null;
    }

    public final MimeType getMimeType()
    {
        // A null lookup result is not cached, so later calls run the scan again. A value set
        // through setMimeType is returned as is.
        if (this.mimeType == null) {
            this.mimeType = MimeEncodedImage.findMimeType(this.extension);
        }
        return this.mimeType;
    }

    public final void setMimeType(MimeType mimeType)
    {
        this.mimeType = mimeType;
    }

    @Override
    public final void finalize()
    {
        // Calls releaseResources(false) before the superclass finalizer and swallows any Throwable
        // so that finalization never fails.
        try {
            this.releaseResources(false);
            super.finalize();
        }
        catch(Throwable ignored) {
        }
    }
}
