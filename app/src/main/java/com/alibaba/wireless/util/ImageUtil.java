package com.alibaba.wireless.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;

/** Bitmap helpers: decoding, loading resources, scaling, files in the app's storage, view shots. */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** Decodes image bytes; null for null, empty or undecodable data. */
    public static Bitmap convertBytesToBitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap Bytes2Bimap(byte[] data) {
        return convertBytesToBitmap(data);
    }

    /** Decodes a drawable resource into a bitmap; null if it is not a bitmap resource. */
    public static Bitmap getBitmap(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }

    /** The resource's bitmap, held softly. */
    public static SoftReference<Bitmap> getLocalBitmap(Context context, int resId) {
        return new SoftReference<Bitmap>(getBitmap(context, resId));
    }

    /** The resource's drawable, held softly. */
    public static SoftReference<Drawable> getDrawable(Context context, int resId) {
        Drawable drawable = null;
        if (context != null && resId != 0) {
            try {
                drawable = context.getResources().getDrawable(resId, context.getTheme());
            } catch (RuntimeException e) {
                drawable = null;
            }
        }
        return new SoftReference<Drawable>(drawable);
    }

    /** Scales the bitmap to exactly width x height. */
    public static Bitmap scaleToSizeOrign(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap as PNG to the file of that name in the app's files directory. */
    public static boolean saveBitmapToFile(Context context, String name, Bitmap bitmap) {
        if (context == null || name == null || bitmap == null) {
            return false;
        }
        File file = new File(context.getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the bitmap saved under that name, subsampled so that it is not much larger than
     * reqWidth x reqHeight; null if there is no such file.
     */
    public static Bitmap readBitmapFromFile(Context context, String name, int reqWidth, int reqHeight) {
        if (context == null || name == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Draws the view into a bitmap and saves it to the device's pictures; returns the saved
     * image's uri, or throws if it could not be saved.
     */
    public static String takeViewShot(Context context, View view) {
        if (context == null || view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new IllegalStateException("the view has no size to shoot");
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "shot_" + System.currentTimeMillis(), null);
        if (uri == null) {
            throw new IllegalStateException("the image could not be saved");
        }
        return uri;
    }

    /**
     * The image format that the bytes start with: "jpg", "png", "gif", "webp" or "bmp"; null when
     * the header is none of these.
     */
    public static String getType(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        int b0 = data[0] & 0xff, b1 = data[1] & 0xff, b2 = data[2] & 0xff, b3 = data[3] & 0xff;
        if (b0 == 0xff && b1 == 0xd8) {
            return "jpg";
        }
        if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G') {
            return "png";
        }
        if (b0 == 'G' && b1 == 'I' && b2 == 'F') {
            return "gif";
        }
        if (data.length >= 12 && b0 == 'R' && b1 == 'I' && b2 == 'F' && b3 == 'F'
                && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
            return "webp";
        }
        if (b0 == 'B' && b1 == 'M') {
            return "bmp";
        }
        return null;
    }
}
