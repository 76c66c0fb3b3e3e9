/*
 * Carries a link and a text as message type 6 and round-trips them through an Android Bundle after
 * the base type key; checkArgs requires both to be set.
 */
package com.alibaba.mobileim.sdk.openapi;

import android.os.Bundle;
import android.util.Log;

public class WWLinkMessage extends WWMessage {
    private static final String LINK_MESSAGE_LINK = "link_message_link";
    private static final String LINK_MESSAGE_TEXT = "link_message_text";
    private static final String TAG;
    private static final int TYPE = 6;
    private String mLink;
    private String mText;

    static {
        Class cls = WWLinkMessage.class;
        TAG = cls.getSimpleName();
    }

    public WWLinkMessage() {
        this.mType = 6;
    }

    @Override
    protected int getSupportVersion() {
        return 270;
    }

    @Override
    public void fromBundle(Bundle bundle) {
        // Absent keys give null here, which checkArgs then rejects.
        super.fromBundle(bundle);
        this.mLink = bundle.getString(LINK_MESSAGE_LINK);
        this.mText = bundle.getString(LINK_MESSAGE_TEXT);
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public void setText(String text) {
        this.mText = text;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString(LINK_MESSAGE_LINK, this.mLink);
        bundle.putString(LINK_MESSAGE_TEXT, this.mText);
    }

    @Override
    protected boolean checkArgs() {
        // Link and text must both be non-empty and at most 10240 characters. The link is checked
        // first, so when both are empty only the link warning is logged. A 10240-character text
        // passes and a 10241-character one fails.
        if (this.mLink == null || this.mLink.length() == 0 || this.mLink.length() > 10240) {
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
