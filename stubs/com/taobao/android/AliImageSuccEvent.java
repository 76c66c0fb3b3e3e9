// Stand-in for the outside class AliImageSuccEvent (com.taobao.android, not served): the members that the app calls, with plain default answers.
package com.taobao.android;

public class AliImageSuccEvent {
    public AliImageSuccEvent() {
    }

    /** The loaded image; no image is loaded here, so none. */
    public android.graphics.drawable.Drawable getDrawable() {
        return null;
    }
}
