/*
 * Static helpers for work around the engine: copying files or whole directory trees out of the APK
 * assets, creating, filling and deleting OpenGL ES 2.0 textures, decoding bitmaps from files or
 * assets with downscaling and EXIF rotation, reading the current framebuffer back into a Bitmap or
 * PNG file, and converting pixels and text encodings. The GL helpers act on whatever GL context is
 * current on the calling thread, so they must be called where one is current. The class keeps no
 * state beyond its log tag, and each method stands alone, except that generateTextureWithImage
 * builds on getBitmapByImagePath and copyFiles forwards to copyFilesFromAssets.
 */
package com.taobao.android.librace;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*
Race Engine Java utils
 */
public class RaceUtil {
    public static String TAG = "RaceUtil";

    /*
    Copy asset resource file to file space in device.

    @param context Application context
    @param strInAsset Input path in asset
    @param strOutFile Output file path in device
     */
    public static void copyAssetResource2File(Context context, String strInAsset, String strOutFile) throws IOException {
        // The input is opened before the try, so if creating the output stream throws, the finally
        // block still closes it; the nested finally closes the output even when in.close throws.
        InputStream in = context.getAssets().open(strInAsset);
        File outFile = new File(strOutFile);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1 at end of stream, writing only the len
            // bytes actually read.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } finally {
            try {
                in.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        // Runs after both streams are closed; its boolean result is not checked.
        outFile.setReadable(true);
    }

    /**
     * Copy assets file to device. Please use #copyFilesFromAssets.
     *
     * @param context    Application context
     * @param oldPath    Input path in assets
     * @param newPath    Output file path in device
     */
    @Deprecated
    public static void copyFiles(Context context, String oldPath, String newPath) {
        copyFilesFromAssets(context, oldPath, newPath);
    }

    /**
     * 检查Asset目录下的文件是否存在
     */
    public static boolean fileExistAssets(Context context, String filePath) {
        try {
            // A successful open counts as existing; any exception, such as a missing path, falls
            // through to false.
            InputStream is = context.getAssets().open(filePath);
            if (is != null) {
                is.close();
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * 将Assets/inPath路径下文件或文件夹内容拷贝至路径outPath下
     */
    public static void copyFilesFromAssets(Context context, String inPath, String outPath) {
        Log.i(TAG, "copyFiles() inPath:" + inPath + ", outPath:" + outPath);
        try {
            // list returns the children of an asset directory; an empty result is treated as a
            // file and opened directly.
            String fileNames[] = context.getAssets().list(inPath);
            if (fileNames.length > 0) {// 如果是目录
                File file = new File(outPath);
                // The mkdirs result is not checked, so a directory that already exists is not an
                // error.
                file.mkdirs();// 递归创建目录
                for (String fileName : fileNames) {
                    // Each recursive call has its own try, so one failing entry prints its trace
                    // and its siblings are still copied.
                    copyFilesFromAssets(context, inPath + "/" + fileName, outPath + "/" + fileName);
                }
            } else {// 如果是文件
                InputStream is = context.getAssets().open(inPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(new File(outPath));
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    while ((byteCount = is.read(buffer)) != -1) {// 循环从输入流读取buffer字节
                        fos.write(buffer, 0, byteCount);// 将读取的输入流写入到输出流
                    }
                    fos.flush();// 刷新缓冲区
                } finally {
                    try {
                        is.close();
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are printed, not thrown, so the caller cannot tell whether the copy
            // completed.
            e.printStackTrace();
        }
    }

    /*
    Get a texture name by generate texture.

    @param bOes True means generate a oes texture
    @return texture name
     */
    public static int createTexture2D(boolean bOes) {
        // Only a name is generated and configured; no pixel storage is allocated, so the texture
        // needs a later upload or a render into it.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        int textureTarget;
        if (bOes) {
            textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        } else {
            textureTarget = GLES20.GL_TEXTURE_2D;
        }

        GLES20.glBindTexture(textureTarget, textures[0]);
        // Minification uses nearest and magnification linear, with edge clamping on both axes;
        // clamping is also the wrap mode that external OES textures accept.
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(textureTarget, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);

        // Unbinding keeps later calls on this target from changing the new texture by accident.
        GLES20.glBindTexture(textureTarget, 0);

        return textures[0];
    }

    public static void deleteTexture(int textureName) {
        int[] textures = new int[1];
        textures[0] = textureName;
        GLES20.glDeleteTextures(1, textures, 0);
    }

    /*
    Get a bitmap by image path.

    @param path Image path
    @return Bitmap
     */
    public static Bitmap getBitmapByImagePath(String path) {
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        // Make the bitmap has transparent channel.
        bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Returns null when the file cannot be decoded.
        return BitmapFactory.decodeFile(path, bitmapFactoryOptions);
    }

    /**
     * Doubles the divisor while both divided sides still exceed their limits, giving a power of
     * two for inSampleSize; for a 4000x3000 image with limits 1000x750 it goes 1 to 2 to 4 and
     * stops because 3000/4 = 750 is not above 750.
     */
    private static int getSuitableScale(int maxWidth, int maxHeight,
                                        int realWidth, int realHeight) {
        int scale = 1;
        while (realHeight / scale > maxHeight && realWidth / scale > maxWidth) {
            scale *= 2;
            continue;
        }
        return scale;
    }

    /*
    Get a bitmap and rotate image orientition according EXIF info.

    @param context Application context
    @param strPath Image path; a path not starting with "/" is read from assets
    @param bAlphaPremultiplied  A stands of ARGB whether to be PreMultiplied
    @param bCorrectOrientation false means not to read the image EXIF to correct image orientition
    @param maxWidth Not used
    @param maxHeight Size limit applied to the image sides
    @return Bitmap
     */
    public static Bitmap createBitmapByPath(Context context, String strPath,
                                            boolean bAlphaPremultiplied, boolean bCorrectOrientation,
                                            int maxWidth, int maxHeight) {
        boolean isAssets = false;
        // A leading "/" selects a file path; anything else is read from assets.
        if (!strPath.startsWith("/")) {
            isAssets = true;
        }
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        // The first pass reads only the image bounds into outWidth and outHeight, without
        // allocating pixels.
        bitmapFactoryOptions.inJustDecodeBounds = true;
        bitmapFactoryOptions.inDither = true;
        // inPremultiplied exists only from KitKat on; older versions skip the flag.
        if(android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.KITKAT) {
            bitmapFactoryOptions.inPremultiplied = bAlphaPremultiplied;
        }
        InputStream is = null;
        if (isAssets) {
            try {
                is = context.getAssets().open(strPath);
                BitmapFactory.decodeStream(is, null,
                        bitmapFactoryOptions);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            BitmapFactory.decodeFile(strPath, bitmapFactoryOptions);
        }

        // A non-positive size means the bounds pass failed, for example a missing file or data
        // that is not an image, so null is returned.
        if (bitmapFactoryOptions.outWidth > 0
                && bitmapFactoryOptions.outHeight > 0) {
            int realWidth = bitmapFactoryOptions.outWidth;
            int realHeight = bitmapFactoryOptions.outHeight;
            int dstWidth = realWidth;
            int dstHeight = realHeight;

            // maxHeight is the single side limit and width is checked first: 4000x3000 with limit
            // 1000 gives 1000x750 and a sample size of 4; 1000x500 enters this branch but neither
            // inner test changes it, so the sample size is 1.
            if (maxHeight > 0
                    && (realWidth >= maxHeight || realHeight >= maxHeight)) {
                if (realWidth > maxHeight && maxHeight > 0) {
                    dstHeight = Math.round(realHeight * 1.0f / realWidth
                            * maxHeight);
                    dstWidth = maxHeight;
                } else if (realHeight > maxHeight && maxHeight > 0) {
                    dstWidth = Math.round(realWidth * 1.0f / realHeight
                            * maxHeight);
                    dstHeight = maxHeight;
                }

                bitmapFactoryOptions.inJustDecodeBounds = false;
                bitmapFactoryOptions.inDither = true;

                bitmapFactoryOptions.inSampleSize = getSuitableScale(dstWidth,
                        dstHeight, bitmapFactoryOptions.outWidth,
                        bitmapFactoryOptions.outHeight);
            } else {
                // Images under the limit are decoded at full size with no sample size set.
                bitmapFactoryOptions.inJustDecodeBounds = false;
            }

            Bitmap dstBmp = null;
            if (isAssets) {
                // the stream used for reading the bounds is already closed
                is = null;
                try {
                    is = context.getAssets().open(strPath);
                    dstBmp = BitmapFactory.decodeStream(is, null,
                            bitmapFactoryOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                dstBmp = BitmapFactory.decodeFile(strPath,
                        bitmapFactoryOptions);
            }
            // A failed full decode also returns null.
            if (dstBmp == null) {
                return null;
            }

            boolean needRotateByExif = bCorrectOrientation;
            // Paths ending in .png or .PNG skip the EXIF lookup even when correction was
            // requested.
            if (strPath.endsWith(".png") || strPath.endsWith(".PNG")) {
                needRotateByExif = false;
            }

            int rotate = 0;
            if (needRotateByExif) {
                try {
                    ExifInterface exif=null;
                    if (isAssets) {
                        // Reading EXIF from a stream needs API 24; below that, assets are never
                        // rotated. This stream is closed once the EXIF data is read.
                        if (android.os.Build.VERSION.SDK_INT >= 24) {
                            InputStream exifIs = context.getAssets().open(strPath);
                            try {
                                exif =  new ExifInterface(exifIs);
                            } finally {
                                exifIs.close();
                            }
                        }
                    } else {
                        exif = new ExifInterface(strPath);
                    }
                    // Without EXIF data, and for orientations other than the three rotations
                    // (normal or mirrored), rotate stays 0.
                    int exifOri = 0;
                    if(exif != null) {
                        exifOri = exif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                    }
                    switch (exifOri) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                    }
                } catch (IOException e) {

                }
            }
            if (rotate != 0 && dstBmp != null) {
                int bmpWidth = dstBmp.getWidth();
                int bmpHeight = dstBmp.getHeight();


                Matrix matrix = new Matrix();
                // Rotates about the centre; createBitmap sizes the result to the rotated bounds,
                // so 90 and 270 degrees swap width and height.
                matrix.setRotate(rotate, (float) (bmpWidth / 2),
                        (float) (bmpHeight / 2));
                Bitmap tempBmp = dstBmp;
                dstBmp = Bitmap.createBitmap(tempBmp, 0, 0, bmpWidth, bmpHeight,
                        matrix, false);
                // The unrotated source is recycled, so only the rotated copy is still usable.
                tempBmp.recycle();

                Log.i(TAG, "rotate = " + rotate);
            }

            return dstBmp;
        } else {
            return null;
        }
    }

    /*
    Get a texture name by image path.

    @param strPath Image path
    @return Texturename
     */
    public static int generateTextureWithImage(String strPath) {
        // -1 is returned on decode failure; on success the new texture is left bound to
        // GL_TEXTURE_2D.
        int textureName = -1;

        Bitmap bitmap = getBitmapByImagePath(strPath);

        if (bitmap == null) {
            Log.e(TAG, "Gen bitmap failed!");
            return textureName;
        }

        int[] tex_id = new int[1];
        GLES20.glGenTextures(1, tex_id, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex_id[0]);

        // Use Nearest filter to improve pixel rendering performance
        // if no need to scale the image.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // Uploads only level 0 with no mipmaps, which is why the minification filter is
        // non-mipmapped; a mipmap filter would leave the texture incomplete.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        textureName = tex_id[0];

        return textureName;
    }

    /**
     * 根据bitmap返回一个新的textureId，bitmap为null时返回-1
     */
    public static int generateTextureWithBitmap(Bitmap bitmap) {
        // Same upload as generateTextureWithImage but from a caller's bitmap, which stays with the
        // caller.
        int textureName = -1;
        if (bitmap == null) {
            Log.e(TAG, "Gen bitmap failed!");
            return textureName;
        }

        int[] tex_id = new int[1];
        GLES20.glGenTextures(1, tex_id, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex_id[0]);

        // Use Nearest filter to improve pixel rendering performance
        // if no need to scale the image.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        textureName = tex_id[0];

        return textureName;
    }

    /*
    Update a texture buffer by image path.

    @param strPath Image path
    @param textureName Texture name
     */
    public static void updateTextureWithImage(String strPath, int textureName) {
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        // Make the bitmap has transparent channel.
        bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decodes the same way as getBitmapByImagePath, forcing ARGB_8888.
        Bitmap bitmap = BitmapFactory.decodeFile(strPath, bitmapFactoryOptions);

        if (bitmap == null) {
            Log.e(TAG, "Gen bitmap failed!");
            return;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureName);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        // Re-specifies the whole of level 0, so the texture takes the new bitmap's size and
        // format.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    public static void updateTextureWithBitmap(Bitmap bitmap, int textureId) {
        if (bitmap == null) {
            Log.e(TAG, "Gen bitmap failed!");
            return;
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // Filters are not set here, so the texture keeps whatever parameters it already had.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /*
    Save the pixels of the current framebuffer with the given width and height to a PNG file.

    @param strFile Image path
    @param weight Image width
    @param height Image height
     */
    public static void saveTextureDataToFile(String strFile, int weight, int height) throws IOException {
        ByteBuffer pixelMapBuf = ByteBuffer
                .allocateDirect(weight * height * 4);
        pixelMapBuf.order(ByteOrder.LITTLE_ENDIAN);
        pixelMapBuf.rewind();
        // Reads from the bound framebuffer starting at its lower-left corner; GL returns the
        // bottom row first and the bytes are copied unchanged, so the saved image keeps that row
        // order.
        GLES20.glReadPixels(0, 0, weight, height, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, pixelMapBuf);

        BufferedOutputStream outputBuffer = null;
        try {
            outputBuffer = new BufferedOutputStream(new FileOutputStream(
                    strFile));
            Bitmap bmp = Bitmap.createBitmap(weight, height, Bitmap.Config.ARGB_8888);
            pixelMapBuf.rewind();
            // copyPixelsFromBuffer copies bytes as they are, and GL's R, G, B, A bytes match the
            // byte layout of ARGB_8888 pixels, so no channel swap is needed.
            bmp.copyPixelsFromBuffer(pixelMapBuf);
            // PNG is lossless, so the quality value has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, outputBuffer);
            bmp.recycle();
        } finally {
            if (outputBuffer != null) {
                outputBuffer.close();
            }
        }
    }

    public static Bitmap getBitmapFromTexture(String id, int weight, int height) {
        // Same readback as saveTextureDataToFile, but the bitmap is returned and the caller owns
        // it.
        ByteBuffer pixelMapBuf = ByteBuffer
                .allocateDirect(weight * height * 4);
        pixelMapBuf.order(ByteOrder.LITTLE_ENDIAN);
        pixelMapBuf.rewind();
        GLES20.glReadPixels(0, 0, weight, height, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, pixelMapBuf);
        Bitmap bmp = Bitmap.createBitmap(weight, height, Bitmap.Config.ARGB_8888);
        pixelMapBuf.rewind();
        bmp.copyPixelsFromBuffer(pixelMapBuf);
        return bmp;
    }

    public static byte[] rgbaValuesFromBitmap(Bitmap bmp) {
        // Drawing through an identity color matrix into a new ARGB_8888 bitmap converts any source
        // config to 32-bit pixels, so getPixels returns uniform ARGB ints.
        ColorMatrix cm = new ColorMatrix();
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        Bitmap argbBitmap = Bitmap.createBitmap(bmp.getWidth(),
                bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(argbBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(f);
        canvas.drawBitmap(bmp, 0, 0, paint);

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Four output bytes per pixel, laid out R, G, B, A.
        int length = width * height * 4;
        byte[] rgbaValues = new byte[length];

        int[] colors = new int[width * height];
        argbBitmap.getPixels(colors, 0, width, 0, 0, width, height);

        for (int n = 0; n < width * height; ++n) {
            final int color = colors[n];
            final byte red = (byte) Color.red(color);
            final byte green = (byte) Color.green(color);
            final byte blue = (byte) Color.blue(color);
            // Alpha is always -1, which is 0xFF, so every output pixel is fully opaque whatever
            // the source alpha.
            final byte alpha = -1;
            // Pixel n fills bytes n*4 to n*4+3; pixel 2, for example, occupies bytes 8 to 11.
            rgbaValues[n * 4 + 0] = red;
            rgbaValues[n * 4 + 1] = green;
            rgbaValues[n * 4 + 2] = blue;
            rgbaValues[n * 4 + 3] = alpha;
        }

        return rgbaValues;
    }

    public static byte[] conversionEncoding(byte[] src, String srcCharset, String targetCharset) {
        try {
            // Decodes with the source charset, then encodes with the target one; an unknown name
            // on either side leads to a null return.
            String strResult = new String(src, srcCharset);
            return strResult.getBytes(targetCharset);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static void writeBitmapToPng(Bitmap bmp, String path) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(path);
            // The quality argument is ignored for PNG, and the boolean result of compress is not
            // checked.
            bmp.compress(Bitmap.CompressFormat.PNG, 0, fileOutputStream);
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            Log.e(TAG, "writeBitmapToPng: ", exception);
        } finally {
            try {
                if (fileOutputStream != null) {
                    // Flushes and closes in the finally block, so the stream is closed even when
                    // compress throws.
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException exception) {
                Log.e(TAG, "writeBitmapToPng: ", exception);
                exception.printStackTrace();
            }
        }
    }
}
