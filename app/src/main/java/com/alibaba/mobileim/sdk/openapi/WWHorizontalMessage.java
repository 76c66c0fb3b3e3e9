/*
 * Holds an image (raw bytes or a path), a link and a text, and moves them into and out of an
 * Android Bundle as message type 3. Callers fill the fields through the setters. toBundle writes
 * the base type key and then the four keyed values, and fromBundle reads them back the same way on
 * the receiving side. checkArgs accepts the message only with an image source plus a non-empty
 * link and text, each within its size limit.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WWHorizontalMessage extends WWMessage {
    private static final String HORIZONTAL_MESSAGE_DATA = "horizotal_message_data";
    private static final String HORIZONTAL_MESSAGE_IMAGE = "horizotal_message_image";
    private static final String HORIZONTAL_MESSAGE_LINK = "horizotal_message_link";
    private static final String HORIZONTAL_MESSAGE_TEXT = "horizotal_message_text";
    private static final String TAG;
    private static final int TYPE = 3;
    private byte[] mImageData;
    private String mImagePath;
    private String mLink;
    private String mText;

    static {
        Class cls = WWHorizontalMessage.class;
        TAG = cls.getSimpleName();
    }

    public WWHorizontalMessage() {
        // Sets the type to 3, the same value as TYPE; a later fromBundle call overwrites it with
        // whatever type the bundle holds.
        this.mType = 3;
    }

    public void setImagePath(String path) {
        this.mImagePath = path;
    }

    public void setImageData(byte[] data) {
        this.mImageData = data;
    }

    /**
     * Encodes the bitmap as JPEG at quality 85 and replaces any earlier image bytes. If compress
     * throws, which includes the NullPointerException from a null bitmap, the trace is printed and
     * mImageData keeps its previous value.
     */
    public void setImageBitmap(Bitmap bitmap) {
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
            this.mImageData = output.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    @Override
    protected int getSupportVersion() {
        return 270;
    }

    @Override
    public void fromBundle(Bundle bundle) {
        // The base call reads the type first and throws on a null bundle before any key here is
        // read; keys absent from the bundle leave these fields null.
        super.fromBundle(bundle);
        this.mImageData = bundle.getByteArray(HORIZONTAL_MESSAGE_DATA);
        this.mImagePath = bundle.getString(HORIZONTAL_MESSAGE_IMAGE);
        this.mLink = bundle.getString(HORIZONTAL_MESSAGE_LINK);
        this.mText = bundle.getString(HORIZONTAL_MESSAGE_TEXT);
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString(HORIZONTAL_MESSAGE_LINK, this.mLink);
        bundle.putString(HORIZONTAL_MESSAGE_TEXT, this.mText);
        bundle.putString(HORIZONTAL_MESSAGE_IMAGE, this.mImagePath);
        bundle.putByteArray(HORIZONTAL_MESSAGE_DATA, this.mImageData);
    }

    @Override
    protected boolean checkArgs() {
        // Checks run in order and the first failure wins. At least one image source must be
        // non-empty. The path is limited to 10240 characters and the data to 10485760 bytes (10 ×
        // 1024 × 1024). For example, null data, path "a", link "x" and text "y" pass, while an
        // empty text fails at the last check.
        if ((this.mImageData == null || this.mImageData.length == 0) && (this.mImagePath == null || this.mImagePath.length() == 0)) {
            Log.w(TAG, "checkArgs fail, all arguments are empty");
            return false;
        } else if (this.mImagePath != null && this.mImagePath.length() > 10240) {
            Log.w(TAG, "checkArgs fail, image path is invalid");
            return false;
        } else if (this.mImageData != null && this.mImageData.length > 10485760) {
            Log.w(TAG, "checkArgs fail, content is too large");
            return false;
        } else if (this.mLink == null || this.mLink.length() == 0 || this.mLink.length() > 10240) {
            Log.w(TAG, "checkArgs fail, link invalid");
            return false;
        } else if (this.mText != null && this.mText.length() != 0 && this.mText.length() <= 10240) {
            return true;
        } else {
            Log.w(TAG, "checkArgs fail, text invalid");
            return false;
        }
    }
}
