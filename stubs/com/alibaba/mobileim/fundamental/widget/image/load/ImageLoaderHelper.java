// Stand-in for the IM SDK class ImageLoaderHelper (com.alibaba.mobileim.fundamental.widget.image.load.ImageLoaderHelper), with the members that the app calls.
package com.alibaba.mobileim.fundamental.widget.image.load;

public class ImageLoaderHelper {
}
