// Stand-in for the Phenix image-loading SDK class ImageInitBusinss: only what the app calls.
package com.taobao.tao.image;

public class ImageInitBusinss {
    public static Object getInstance() { return null; }
}
