// Stand-in for the IM SDK class MasicSizePickBox (com.alibaba.mobileim.kit.photodeal.widget.MasicSizePickBox): only the members that the app calls.
package com.alibaba.mobileim.kit.photodeal.widget;

public class MasicSizePickBox {
}
