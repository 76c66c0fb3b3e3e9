// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.BitmapSize: a picture's width and height in pixels, as BitmapSizeUtil gives it to the image pages.
package com.taobao.taopai.business.image.external;

public class BitmapSize {
    private int width;
    private int height;
    public BitmapSize() { }
    public BitmapSize(int width, int height) { this.width = width; this.height = height; }
    public int getHeight() { return height; }
    public int getWidth() { return width; }
}
