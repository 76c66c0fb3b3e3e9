/*
 * Holds a single text content as message type 1 and copies it to and from an Android Bundle after
 * the base type key.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;
import android.util.Log;

public class WWTextMessage extends WWMessage {
    private static final String TAG;
    private static final String TEXT_MESSAGE_TEXT = "text_message_text";
    private static final int TYPE = 1;
    private String mContent;

    static {
        Class cls = WWTextMessage.class;
        TAG = cls.getSimpleName();
    }

    public WWTextMessage() {
        this.mType = 1;
    }

    @Override
    public void fromBundle(Bundle bundle) {
        super.fromBundle(bundle);
        this.mContent = bundle.getString(TEXT_MESSAGE_TEXT);
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString(TEXT_MESSAGE_TEXT, this.mContent);
    }

    @Override
    protected boolean checkArgs() {
        // Content must be non-null, non-empty and at most 10240 characters, so exactly 10240
        // passes and 10241 logs "too long". A bundle missing the key leaves the content null,
        // which fails here.
        if (this.mContent == null || this.mContent.length() == 0) {
            Log.w(TAG, "message content empty");
            return false;
        } else if (this.mContent.length() <= 10240) {
            return true;
        } else {
            Log.w(TAG, "message content is too long");
            return false;
        }
    }

    public void setText(String text) {
        this.mContent = text;
    }

    @Override
    protected int getSupportVersion() {
        return 270;
    }
}
