// Stand-in for the IM SDK class ImageItem (com.alibaba.mobileim.ui.multi.common.ImageItem): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.ui.multi.common;

public class ImageItem {
}
