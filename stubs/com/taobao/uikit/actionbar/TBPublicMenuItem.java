// Stand-in for the UI kit class TBPublicMenuItem: one entry of the public menu, with the icon (a web image, a drawable,
// or an icon-font glyph before ':' in the title), the title and the badge message that TBListPopupWindowAdapter shows.
package com.taobao.uikit.actionbar;

import android.graphics.drawable.Drawable;

public class TBPublicMenuItem {
    /** How the badge message is shown: a dot, a dot with the count, the text itself, or not at all. */
    public enum MessageMode {
        DOT_ONLY,
        DOT_WITH_NUMBER,
        TEXT,
        NONE
    }

    public String mIconUrl;
    public Drawable mIconDrawable;
    public String mTitle;
    public String mMessage;
    private MessageMode mMessageMode;

    public String getTitle() {
        return mTitle;
    }

    public MessageMode getMessageMode() {
        return mMessageMode;
    }

    public TBPublicMenuItem setMessageMode(MessageMode messageMode) {
        this.mMessageMode = messageMode;
        return this;
    }
}
