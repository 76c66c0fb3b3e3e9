/*
 * Holds an image (bytes or a path), a title, a link and a text as message type 4, and round-trips
 * them through an Android Bundle. Setters fill the fields. toBundle writes the base type key and
 * then the five values, and fromBundle reads the same keys back after the base class restores the
 * type. checkArgs accepts the message only when an image source is present and the link, text and
 * title are all non-empty and within their limits.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WWVerticalMessage extends WWMessage {
    private static final int TYPE = 4;
    private static final String TAG;
    private byte[] mImageData;
    private String mImagePath;
    private String mLink;
    private String mText;
    private String mTitle;
    private static final String VERTICAL_MESSAGE_DATA = "vertical_message_data";
    private static final String VERTICAL_MESSAGE_IMAGE = "vertical_message_image";
    private static final String VERTICAL_MESSAGE_LINK = "vertical_message_link";
    private static final String VERTICAL_MESSAGE_TEXT = "vertical_message_text";
    private static final String VERTICAL_MESSAGE_TITLE = "vertical_message_title";

    static {
        Class cls = WWVerticalMessage.class;
        TAG = cls.getSimpleName();
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setImagePath(String path) {
        this.mImagePath = path;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public void setImageData(byte[] data) {
        this.mImageData = data;
    }

    /**
     * Encodes the bitmap as JPEG at quality 85 and replaces any earlier image bytes. If compress
     * throws, for example on a null bitmap, the trace is printed and the old bytes remain.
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

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        // These string literals equal the VERTICAL_MESSAGE_* constants, so changing a constant
        // alone would not change the keys used here or in toBundle.
        this.mImageData = bundle.getByteArray("vertical_message_data");
        this.mTitle = bundle.getString("vertical_message_title");
        this.mLink = bundle.getString("vertical_message_link");
        this.mImagePath = bundle.getString("vertical_message_image");
        this.mText = bundle.getString("vertical_message_text");
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("vertical_message_image", this.mImagePath);
        bundle.putString("vertical_message_link", this.mLink);
        bundle.putString("vertical_message_text", this.mText);
        bundle.putString("vertical_message_title", this.mTitle);
        bundle.putByteArray("vertical_message_data", this.mImageData);
    }

    public WWVerticalMessage() {
        // mType is assigned here; a later fromBundle call replaces it with the bundle's stored
        // value.
        this.mType = 4;
    }

    @Override
    protected boolean checkArgs() {
        // Checks run in order and stop at the first failure: image source present, path at most
        // 10240 characters, data at most 10485760 bytes, and then link, text and title, each
        // non-empty and at most 10240 characters. For example, a valid image, link and text with
        // an empty title fails only at the title check.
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
            if (this.mTitle != null && this.mTitle.length() != 0 && this.mTitle.length() <= 10240) {
                return true;
            }
            Log.w(TAG, "checkArgs fail, title invalid");
            return false;
        } else {
            Log.w(TAG, "checkArgs fail, text invalid");
            return false;
        }
    }

    @Override
    protected int getSupportVersion() {
        return 270;
    }
}
