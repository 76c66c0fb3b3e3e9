// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.external.AspectRatio: a crop aspect
// ratio, width part and height part; keeps them.
package com.taobao.taopai.business.image.external;

public class AspectRatio implements java.io.Serializable {
    private int aspectRatioX;
    private int aspectRatioY;

    public AspectRatio() { }

    public AspectRatio(int x, int y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
    }

    public int getAspectRatioX() { return aspectRatioX; }
    public void setAspectRatioX(int x) { this.aspectRatioX = x; }
    public int getAspectRatioY() { return aspectRatioY; }
    public void setAspectRatioY(int y) { this.aspectRatioY = y; }
}
