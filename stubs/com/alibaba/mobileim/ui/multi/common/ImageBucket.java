// Stand-in for the IM SDK class ImageBucket (com.alibaba.mobileim.ui.multi.common.ImageBucket): only the members that the app calls.
package com.alibaba.mobileim.ui.multi.common;

public class ImageBucket {
}
