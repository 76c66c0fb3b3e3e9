/*
 * Rotates camera frames in YUV 4:2:0 layouts by copying bytes into a new order. The NV21 methods
 * handle a full-size luma plane followed by interleaved chroma pairs at half resolution. They
 * rotate both by walking the source column by column. The planar method does the same for a luma
 * plane followed by two separate quarter-size chroma planes. Width and height are the source
 * dimensions and should be even, and the output has them swapped.
 */
package com.taobao.av.util;

public class FrameUtil {

    /**
     * Rotates clockwise by 90 degrees: each source column, read bottom to top, becomes an output
     * row. A 4x2 luma with rows abcd and efgh becomes rows ea, fb, gc and hd. Chroma pairs move as
     * units, so V and U stay together.
     */
    public static byte[] NV21Rotate90(byte[] src, int mWidth, int mHeight) {
        byte[] des = new byte[src.length];
        int k = 0;
        int i = 0;        int j = 0;
        int temp = mWidth * (mHeight - 1);
        for (i = 0; i < mWidth; i++) {
            int pos = temp + i;
            for (j = mHeight - 1; j >= 0; j--) {
                des[k] = src[pos];
                k++;
                pos -= mWidth;
            }
        }
        int wh = mWidth * mHeight;
        int tempHeight = (mHeight >> 1) - 1;
        temp = wh + mWidth * tempHeight;
        for (i = 0; i < mWidth; i += 2) {
            int pos = temp + i;
            for (j = tempHeight; j >= 0; j--) {
                des[k] = src[pos];
                k++;
                des[k] = src[pos + 1];
                k++;
                pos -= mWidth;
            }
        }
        return des;

    }

    /**
     * Like the 90° rotation, but the columns are walked from right to left and each column from the
     * top down, which gives a 270° rotation.
     */
    public static byte[] NV21Rotate270(byte[] src, int mWidth, int mHeight) {
        byte[] des = new byte[src.length];
        int k = 0;
        int i = 0;
        int j = 0;
        int wh = mWidth * mHeight;
        int temp = mWidth * (mHeight - 1);
        for (i = mWidth - 1; i >= 0; i--) {
            int pos = i;
            for (j = 0; j < mHeight; j++) {
                des[k] = src[pos];
                k++;
                pos += mWidth;
            }
        }
        int tempHeight = (mHeight >> 1) - 1;
        temp = wh + mWidth * tempHeight;
        // Chroma pairs are walked from the rightmost pair leftwards, each from the first chroma
        // row down, mirroring the luma walk.
        for (i = mWidth - 2; i >= 0; i -= 2) {
            int pos = wh + i;
            for (j = 0; j <= tempHeight; j++) {
                des[k] = src[pos];
                k++;
                des[k] = src[pos + 1];
                k++;
                pos += mWidth;
            }
        }
        return des;

    }

    /**
     * Planar variant that writes into a caller-supplied des at least w*h*3/2 long. Luma is rotated
     * clockwise as in NV21Rotate90. The chroma plane starting at w*h*5/4 is written first and the
     * one at w*h is written deta bytes later, so the two chroma planes trade places.
     */
    public void  YUV420pR90AndCuv(byte[] src,byte[] des,int w,int h){
        int k=0;
        int i=0;int j=0;
        for(i=0;i<w;i++){
            int temp=(h-1)*w+i;
            for(j=h-1;j>=0;j--){
                des[k]=src[temp];
                k++;
                temp-=w;
            }
        }
        int wh1=w*h;
        // For w=4 and h=2 this gives wh1=8, wh2=10 and deta=2.
        int wh2=wh1*5>>2;
        int deta=wh1>>2;
        int tempwidth=w>>1;
        int tempheight=(h>>1)-1;
        int tempwh=tempwidth*tempheight;
        int tempwh1=wh1+tempwh;
        int tempwh2=wh2+tempwh;
        for(i=0;i<tempwidth;i++){
            int m=tempwh2+i;
            int n=tempwh1+i;
            for(j=tempheight;j>=0;j--){
                des[k]=src[m];
                des[k+deta]=src[n];
                m-=tempwidth;
                n-=tempwidth;
                k++;
            }
        }
    }
}
