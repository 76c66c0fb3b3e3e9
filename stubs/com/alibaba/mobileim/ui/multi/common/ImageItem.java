// Stand-in for the IM SDK class ImageItem (com.alibaba.mobileim.ui.multi.common.ImageItem), with the members that the app calls.
package com.alibaba.mobileim.ui.multi.common;

public class ImageItem {
}
