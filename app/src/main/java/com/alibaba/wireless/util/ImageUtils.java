/*
 * Static helpers that turn encoded bytes, files and drawables into Bitmaps and back, and reshape
 * them: proportional or stretched scaling, a center square crop, a grayscale copy with a centered
 * text label, and a square copy with a solid border. The decoders catch OutOfMemoryError and
 * return null instead of throwing. getFrameBitmap and getSquareBimap both decode bytes and pass
 * the shorter side to centerSquareScaleBitmap, so their result is a center crop at the original
 * scale. isJpeg and isPng look only at leading signature bytes and never decode.
 */
package com.alibaba.wireless.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.ut.UTLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * This document provides utility methods for operating the image. eg:
 * 1. Byte[] <=> Bitmap transform
 * 2. Proportional and fixed-size scaling of images
 * 3. Grayscale marking, framed pictures and center square cropping
 */
public class ImageUtils {
    private static final String TAG = "ImageUtils";

    /**
     * Private so the class is used only through its static methods.
     */
    private ImageUtils() {
        // nothing
    }

    /**
     * Bitmap conversion of byte[]
     *
     * @param b
     * @return
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        // decodeByteArray returns null for bytes it cannot decode, so callers get null for null
        // input, undecodable data and an OutOfMemoryError alike.
        try {
            if (b != null) {
                return BitmapFactory.decodeByteArray(b, 0, b.length);
            } else {
                return null;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap URI2Bimap(String filePatch) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            // A null preferred config lets the decoder choose the pixel format from the source.
            // decodeFile gives null for a missing or undecodable file, and an OutOfMemoryError
            // also ends in null.
            options.inPreferredConfig = null;
            bitmap = BitmapFactory.decodeFile(filePatch, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Conversion from image URI to Bimap
     *
     * @param filePatch
     * @return
     */
    public static Bitmap URI2BimapWithCompress(String filePatch) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 takes two bytes per pixel and drops alpha, and a sample size of 2 halves
            // each side, so a 4000x3000 file decodes to 2000x1500, a quarter of the pixels.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(filePatch, options);
        } catch (OutOfMemoryError e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
            // An OutOfMemoryError is reported as a custom event with empty properties, and the
            // method returns null.
            UTLog.customEvent("imageSearchURI2BimapOOM", new HashMap<String, String>());
        }
        return bitmap;
    }


    /**
     * Convert Bitmap to byte[]
     *
     * @param b
     * @return
     */
    public static byte[] Bitmap2BytesJpeg(Bitmap b) {
        byte[] res = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (b != null) {
                // Quality 100 is the highest JPEG quality. A null bitmap or an OutOfMemoryError
                // leaves res null, and the stream is closed afterwards either way.
                b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                res = bos.toByteArray();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Convert Bitmap to PNG byte[]
     *
     * @param b
     * @return
     */
    public static byte[] Bitmap2BytesPng(Bitmap b) {
        byte[] res = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (b != null) {
                // PNG is lossless, so the quality argument has no effect here. Null input and
                // out-of-memory behave as in the JPEG variant.
                b.compress(Bitmap.CompressFormat.PNG, 100, bos);
                res = bos.toByteArray();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Convert Drawable to Bitmap
     *
     * @param d
     * @return
     */
    public static Bitmap drawableToBitmap(Drawable d) {
        // Both intrinsic sizes must be positive: a drawable that reports -1 because it has no
        // intrinsic size makes createBitmap throw, and a null drawable throws at once.
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        // Any opacity other than OPAQUE keeps an alpha channel with ARGB_8888, while opaque
        // drawables use the smaller RGB_565.
        Bitmap bitmap = Bitmap
                .createBitmap(
                        w,
                        h,
                        d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set before drawing, otherwise the drawable would paint into whatever bounds
        // it already had.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        d.draw(canvas);

        return bitmap;

    }


    /**
     * Image scaling
     * @param src
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap bitmapToScaleBitmap(Bitmap src, int maxWidth,
                                             int maxHeight) {
        if (src == null) {
            return null;
        }
        int bmWidth = src.getWidth();
        int bmHeight = src.getHeight();
        // Both factors divide by the longer side, so with equal limits the aspect ratio is kept: a
        // 400x200 source with limits 100 and 100 gets 0.25 on both axes and becomes 100x50.
        float scaleWidth = ((float) maxWidth) / Math.max(bmWidth, bmHeight);
        float scaleHeight = ((float) maxHeight) / Math.max(bmWidth, bmHeight);

        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);

        // Filtering is on, so the scaled pixels are smoothed rather than sampled.
        return Bitmap.createBitmap(src, 0, 0, bmWidth, bmHeight, m, true);
    }


    /**
     * Stretches to exactly maxWidth by maxHeight without keeping the ratio: 400x200 with limits
     * 100 and 100 gives factors 0.25 and 0.5, so the result is 100x100. A null source gives null.
     */
    public static Bitmap bitmapToFixedBitmap(Bitmap src, int maxWidth,
                                             int maxHeight) {
        if (src == null) {
            return null;
        }
        int bmWidth = src.getWidth();
        int bmHeight = src.getHeight();
        float scaleWidth = ((float) maxWidth) / bmWidth;
        float scaleHeight = ((float) maxHeight) / bmHeight;
        Matrix m = new Matrix();
        m.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(src, 0, 0, bmWidth, bmHeight, m, true);
    }

    /**
     * True only when there are at least three bytes and the first two match the JPEG
     * start-of-image marker. Null or shorter input gives false.
     */
    public static boolean isJpeg(byte[] imageData) {
        if (imageData != null && imageData.length > 2) {
            if (imageData[0] == (byte) 0xFF && imageData[1] == (byte) 0xD8) {
                return true;
            }
        }
        return false;    }

    public static boolean isPng(byte[] imageData) {
        // Requires at least nine bytes, then compares the eight-byte PNG signature.
        if (imageData != null && imageData.length > 8) {
            if (imageData[0] == (byte) 0x89 && imageData[1] == (byte) 0x50 &&   //0x89 P
                    imageData[2] == (byte) 0x4E && imageData[3] == (byte) 0x47 && //NG
                    imageData[4] == (byte) 0x0D && imageData[5] == (byte) 0x0A && //DOS 行结束符
                    imageData[6] == (byte) 0x1A && imageData[7] == (byte) 0x0A //Unix 行结束符
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a non-null bitmap and text. The result is RGB_565, so any transparency in the
     * original is lost.
     */
    public static Bitmap toGrayscaleAndMark(Context context, Bitmap bmpOriginal, String markText) {
        int height = bmpOriginal.getHeight();
        int width = bmpOriginal.getWidth();
        float density = context.getResources().getDisplayMetrics().density;
        // Draw the original image into a grayscale Bitmap.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 makes the filter turn every pixel gray while the original is drawn.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);

        // Resetting drops the gray color filter, so the label and its box keep their own colors.
        paint.reset();// 重置  
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);// 去除锯齿  

        Rect textBounds = new Rect();
        // The text is 14 density-independent units, for example 28 px at density 2, and its
        // measured bounds size the box.
        paint.setTextSize((int) (14 * density));
        paint.getTextBounds(markText, 0, markText.length(), textBounds);


        paint.setColor(Color.WHITE);
        // The box is centered on the measured text, with 5 px of padding on the right and bottom
        // only. For a 300x200 image and 80x20 text it spans 110..195 by 90..115.
        int rectLeft = (bmpGrayscale.getWidth() - textBounds.width()) / 2;
        int rectTop = (bmpGrayscale.getHeight() - textBounds.height()) / 2;
        c.drawRect(rectLeft, rectTop, rectLeft + textBounds.width() + 5,
                rectTop + textBounds.height() + 5, paint);
        paint.setColor(Color.RED);
        // drawText takes the baseline as y, so the text sits on the box's bottom edge minus the
        // padding.
        c.drawText(markText, rectLeft, rectTop + textBounds.height(), paint);
        return bmpGrayscale;
    }

    /**
     * Delegates to ImageUtil.getType and returns its result unchanged.
     */
    public static String getType(byte[] imgBytes) {
        return ImageUtil.getType(imgBytes);
    }

    /**
     * 给图片添加边框
     *
     * @param bytes
     * @return
     */
    public static Bitmap getFrameBitmap(Context context, byte[] bytes) {
        // Bytes that do not decode to a bitmap give null. The image is first cut to a center
        // square on its shorter side.
        Bitmap bitmapbg = Bytes2Bimap(bytes);
        if (bitmapbg == null) {
            return null;
        }
        int width = bitmapbg.getWidth();//获取宽度
        int height = bitmapbg.getHeight();//获取高度
        Bitmap bitmapOld = null;//得到图片

        // Using the shorter side as the edge means centerSquareScaleBitmap only crops the middle
        // of the longer side. For example, 400x300 becomes the 300x300 region starting at x 50.
        if (width >= height) {
            bitmapOld = ImageUtils.centerSquareScaleBitmap(bitmapbg, height);
        } else {
            bitmapOld = ImageUtils.centerSquareScaleBitmap(bitmapbg, width);
        }
        Bitmap bitmapNew = null;

        try {
            bitmapNew = Bitmap.createBitmap(bitmapOld.getWidth(),
                    bitmapOld.getHeight(), Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError here yields null, the same as a failed decode.
            return null;
        }
        Canvas canvas = new Canvas(bitmapNew);


        int color = Color.parseColor("#FF7300");//边框颜色
        // The whole canvas is filled with the border color first, and the image drawn next covers
        // everything except a strip along each edge.
        canvas.drawColor(color);//为Canvas的背景色

        // The destination rectangle is inset by dipToPixel(2) on every side and the image is
        // stretched to fill it, so that strip is the border.
        Rect frameToDraw = new Rect(DisplayUtil.dipToPixel(2), DisplayUtil.dipToPixel(2), bitmapNew.getWidth() - DisplayUtil.dipToPixel(2),
                bitmapNew.getHeight() - DisplayUtil.dipToPixel(2));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps source pixels only where the destination has alpha. Because the fill made
        // every pixel opaque, the image is drawn in full over it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmapOld, null, frameToDraw, paint);

        canvas.save();
        canvas.restore();
        return bitmapNew;
    }





    /*************************************************
     *************按边长进行边框的缩进，并截掉超出区域*******
     *根据边框的长度，从原图的中心区域截取正方形图片
     *
     * @param bmp
     * @return
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bmp, int edgeLength) {
        // A null bitmap or a non-positive edge gives null.
        if (null == bmp || edgeLength <= 0) {
            return null;
        }
        Bitmap result = null;
        int widthOrg = bmp.getWidth();
        int heightOrg = bmp.getHeight();
        // A bitmap smaller than the edge on either side is returned as it is, neither square nor
        // copied.
        if (widthOrg >= edgeLength && heightOrg >= edgeLength) {

            // The short side is scaled to edgeLength and the long side in proportion. For example,
            // 400x300 with edge 150 gives afterLength 400*150/300 = 200, so the result is 200x150.
            int afterLength = Math.max(widthOrg, heightOrg) * edgeLength / Math.min(widthOrg, heightOrg);
            int afterHeight = afterLength;
            int afterWidth = afterLength;

            // Square inputs take the else branch and end up edge by edge.
            if (widthOrg > heightOrg) {
                afterHeight = edgeLength;
            } else {
                afterWidth = edgeLength;
            }

            Bitmap scaledBitmap = null;
            int xTopLeft, yTopLeft;
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bmp, afterWidth, afterHeight, true);
                // These offsets center the crop. For 200x150 and edge 150, x is 25 and y is 0.
                xTopLeft = (afterWidth - edgeLength) / 2;
                yTopLeft = (afterHeight - edgeLength) / 2;

                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
            } catch (Exception e) {
                result = null;
            }
        } else {
            result = bmp;
        }
        return result;
    }

    /**
     * 根据边框的长度，从原图的中心区域截取正方形图片
     *
     * @param bytes  图片字节码
     */
    public static Bitmap getSquareBimap(byte[] bytes) {
        Bitmap bitmap = null;
        try {
            if (bytes != null) {
                Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // Undecodable bytes give null right away, and null bytes leave bitmap null. An
                // OutOfMemoryError from decoding or cropping is caught below and also yields null.
                if (decoded == null) {
                    return null;
                }
                int width = decoded.getWidth();//获取宽度
                int height = decoded.getHeight();//获取高度
                // Passing the shorter side means there is no real rescale, only a center crop.
                if (width >= height) {
                    bitmap = ImageUtils.centerSquareScaleBitmap(decoded, height);
                } else {
                    bitmap = ImageUtils.centerSquareScaleBitmap(decoded, width);
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
