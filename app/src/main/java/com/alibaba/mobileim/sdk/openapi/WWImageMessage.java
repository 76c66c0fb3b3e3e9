/*
 * Carries an image as raw bytes or a file path, plus an optional MIME type, and copies it into and
 * out of an Android Bundle as message type 2. Setters fill the fields, toBundle writes the base
 * type key and then the three keyed values, and fromBundle reads them back. checkArgs looks only
 * at the two image fields, so the MIME type is carried but never validated.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WWImageMessage extends WWMessage {
    private static final String IMAGE_MESSAGE_DATA = "image_message_data";
    private static final String IMAGE_MESSAGE_MIME = "image_message_mime";
    private static final String IMAGE_MESSAGE_PATH = "image_message_path";
    private static final String TAG;
    private static final int TYPE = 2;
    private byte[] mImageData;
    private String mImagePath;
    private String mMimeType;

    static {
        Class cls = WWImageMessage.class;
        TAG = cls.getSimpleName();
    }

    public WWImageMessage() {
        this.mType = 2;
    }

    public void setMimeType(String mimeType) {
        this.mMimeType = mimeType;
    }

    public void setImagePath(String path) {
        this.mImagePath = path;
    }

    public void setImageData(byte[] data) {
        this.mImageData = data;
    }

    /**
     * Compresses to JPEG at quality 85 and overwrites any bytes set through setImageData. On any
     * exception, such as a null bitmap, the old bytes stay.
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

    @Override
    protected int getSupportVersion() {
        return 270;
    }

    @Override
    public void fromBundle(Bundle bundle) {
        // Called first so that a null bundle throws IllegalArgumentException before the keys below
        // are read.
        super.fromBundle(bundle);
        this.mImageData = bundle.getByteArray(IMAGE_MESSAGE_DATA);
        this.mImagePath = bundle.getString(IMAGE_MESSAGE_PATH);
        this.mMimeType = bundle.getString(IMAGE_MESSAGE_MIME);
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putByteArray(IMAGE_MESSAGE_DATA, this.mImageData);
        bundle.putString(IMAGE_MESSAGE_PATH, this.mImagePath);
        bundle.putString(IMAGE_MESSAGE_MIME, this.mMimeType);
    }

    @Override
    protected boolean checkArgs() {
        // Fails if neither source is set. Next, a path over 10240 characters fails, and only after
        // that is the data size checked against 10485760 bytes. For example, a 5-character path
        // with 20000000 bytes of data fails on size.
        if ((this.mImageData == null || this.mImageData.length == 0) && (this.mImagePath == null || this.mImagePath.length() == 0)) {
            Log.w(TAG, "checkArgs fail, all arguments are empty");
            return false;
        } else if (this.mImagePath == null || this.mImagePath.length() <= 10240) {
            if (this.mImageData != null && this.mImageData.length > 10485760) {
                Log.w(TAG, "checkArgs fail, content is too large");
                return false;
            }
            return true;
        } else {
            Log.w(TAG, "checkArgs fail, image path is invalid");
            return false;
        }
    }
}
