// Stand-in for the IM SDK class ImageLoaderHelper (com.alibaba.mobileim.fundamental.widget.image.load.ImageLoaderHelper): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.fundamental.widget.image.load;

public class ImageLoaderHelper {
}
