// Stand-in for the IM SDK class CropImage (com.alibaba.mobileim.widget.avatar.CropImage): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.widget.avatar;

public class CropImage {
}
