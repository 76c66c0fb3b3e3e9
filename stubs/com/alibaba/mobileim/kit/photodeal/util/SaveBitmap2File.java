// Stand-in for the IM SDK class SaveBitmap2File (com.alibaba.mobileim.kit.photodeal.util.SaveBitmap2File): an IM SDK model or part; the values the app sets are kept and handed back; the app calls no member of it (a type it names).
package com.alibaba.mobileim.kit.photodeal.util;

public class SaveBitmap2File {
}
