// Stand-in for the IM SDK class StickerView (com.alibaba.mobileim.kit.photodeal.widget.StickerView): only the members that the app calls.
package com.alibaba.mobileim.kit.photodeal.widget;

public class StickerView {
}
