// Stand-in for the IM SDK class ColorPickBox (com.alibaba.mobileim.kit.photodeal.widget.ColorPickBox): only the members that the app calls.
package com.alibaba.mobileim.kit.photodeal.widget;

public class ColorPickBox {
}
