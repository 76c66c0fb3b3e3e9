/*
 * Base for bitmap converters; the default methods return null or do nothing unless overridden.
 */
package com.alibaba.wireless.util;

import android.graphics.Bitmap;

abstract  public class BitmapConvertor{

        public Bitmap convertTo(Bitmap original){
            return null;
        }
        public void convertTo(Bitmap source, Bitmap target){
        }
}
