// Stand-in for the Tixel media SDK class com.taobao.tixel.dom.text.FontStyle: the style of a text node's font, as DefaultText2D and TextElement default it.
package com.taobao.tixel.dom.text;

public enum FontStyle {
    normal
}
