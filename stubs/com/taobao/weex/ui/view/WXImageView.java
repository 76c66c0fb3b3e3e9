// Stand-in for the Weex SDK class com.taobao.weex.ui.view.WXImageView: the image view that hosts a Weex image component.
// The engine itself is not here.
package com.taobao.weex.ui.view;

public class WXImageView extends android.widget.ImageView {
    public WXImageView(android.content.Context context) { super(context); }

    /** Lets go of the image. */
    public void destroy() { setImageDrawable(null); }
}
