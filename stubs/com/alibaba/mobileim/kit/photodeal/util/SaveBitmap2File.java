// Stand-in for the IM SDK class SaveBitmap2File (com.alibaba.mobileim.kit.photodeal.util.SaveBitmap2File): only the members that the app calls.
package com.alibaba.mobileim.kit.photodeal.util;

public class SaveBitmap2File {
}
