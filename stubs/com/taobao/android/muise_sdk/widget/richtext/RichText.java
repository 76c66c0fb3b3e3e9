// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.widget.richtext.RichText: the rich-text node
// that the tree's rich-text spans (BaseRichTextNode) are attached to. The engine itself is not here: the node keeps the
// font families its spans ask for.
package com.taobao.android.muise_sdk.widget.richtext;

public class RichText extends com.taobao.android.muise_sdk.ui.UINode {
    private final java.util.Set<String> fontFamilies = new java.util.LinkedHashSet<>();

    /** A font family one of the node's spans uses. */
    public void addFontFamily(String fontFamily) {
        if (fontFamily != null) fontFamilies.add(fontFamily);
    }

    public java.util.Set<String> getFontFamilies() { return fontFamilies; }
}
