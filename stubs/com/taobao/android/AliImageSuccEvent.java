// Stand-in for the outside interface AliImageSuccEvent (com.taobao.android, not served): a loaded image's event,
// as the tree's SuccPhenixEventAdapter implements it and image listeners receive it.
package com.taobao.android;

public interface AliImageSuccEvent {
    /** The loaded image. */
    android.graphics.drawable.Drawable getDrawable();
}
