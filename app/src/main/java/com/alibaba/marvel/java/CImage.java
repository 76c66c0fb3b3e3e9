/*
 * Loads a bitmap from an app asset (any path not starting with "/") or from an absolute file path,
 * in two phases that share one BitmapFactory.Options. loadInfo decodes only the bounds and reads
 * the EXIF rotation, so that getOriginWidth and getOriginHeight report the image as displayed.
 * loadBmp then decodes the pixels, using the bounds left in options to pick a power-of-two
 * subsample, and updateBmpIfNeeded rotates and scales the result. load runs these phases in that
 * order, and setLimitSize and setGoalSize must be called before load(false) for them to take
 * effect.
 */
package com.alibaba.marvel.java;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

public class CImage {

    private final Context context;
    private final String path;
    private final BitmapFactory.Options options;
    private boolean isAssets = false;
    /**
     * These flags make repeated load calls reuse the earlier result instead of decoding again.
     */
    private boolean isInfoLoadSuccess = false;
    private boolean isBmpLoadSuccess = false;

    /**
     * 0 means the longer edge has no cap.
     */
    private int limitSize = 0;
    private int degrees = 0;
    private Bitmap bmp = null;
    private int wOrigin = 0;
    private int hOrigin = 0;
    /**
     * A goal of 0 keeps the rotated bitmap's size on that axis.
     */
    private int wGoal = 0;
    private int hGoal = 0;

    public CImage(Context context, String path)
    {
        this.context = context;
        this.path = path;
        this.options = new BitmapFactory.Options();
        this.options.inPremultiplied = true;
    }

    public void setLimitSize(int limitSize)
    {
        this.limitSize = limitSize;
    }

    public void setGoalSize(int width, int height)
    {
        this.wGoal = width;
        this.hGoal = height;
    }

    /**
     * Passing true loads only the dimensions; false also decodes the pixels. Any IOException, such
     * as a missing asset, gives false.
     */
    public boolean load(boolean info)
    {
        try {
            boolean flag = loadInfo();
            if(!info && flag) flag = loadBmp();
            return flag;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int  getOriginWidth()
    {
        return wOrigin;
    }

    public int  getOriginHeight()
    {
        return hOrigin;
    }

    public Bitmap getBitmap()
    {
        return bmp;
    }

    /**
     * Recycles only a bitmap that this instance decoded; afterwards getBitmap returns null and
     * load(false) will decode again.
     */
    public void release()
    {
        if(isBmpLoadSuccess && bmp != null) {
            bmp.recycle(); bmp = null;
            isBmpLoadSuccess = false;
        }
    }

    private boolean loadInfo() throws IOException
    {
        if(isInfoLoadSuccess) return true;
        isAssets = !path.startsWith("/");

        options.inJustDecodeBounds = true;
        options.inDither = true;
        Bitmap bmpTest = null;

        if(isAssets) {
            InputStream inputStream = context.getAssets().open(path);
            bmpTest = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        }
        else {
            bmpTest = BitmapFactory.decodeFile(path, options);
        }

        // A bounds-only decode returns no bitmap, so success is judged by the sizes it writes into
        // options.
        if(options.outWidth > 0 && options.outHeight > 0) {

            fetchDegrees();
            // A 4000x3000 image with EXIF rotation 90 reports wOrigin 3000 and hOrigin 4000.
            if(degrees % 180 != 0) {
                wOrigin = options.outHeight; hOrigin = options.outWidth;
            }
            else {
                wOrigin = options.outWidth; hOrigin = options.outHeight;
            }

            isInfoLoadSuccess = true;
            if(bmpTest != null) bmpTest.recycle();
        }
        else {
            isInfoLoadSuccess = false;
        }

        return isInfoLoadSuccess;
    }

    private boolean loadBmp() throws IOException
    {
        if(isBmpLoadSuccess) return true;
        options.inJustDecodeBounds = false;
        // These are still the raw, unrotated sizes from the bounds decode.
        int w = options.outWidth; int h = options.outHeight;
        int max = Math.max(w, h);
        if(limitSize > 0 && max > limitSize) {
            int min = Math.min(w, h);
            int newMin = Math.round(1.0f * limitSize / max * min);
            int newMax = limitSize;
            // newMin bounds the height, newMax bounds the width
            if(w <= h) {int tmp = newMin; newMin = newMax; newMax = tmp;}
            options.inDither = true;
            int inSampleSize = 1;
            // Doubles the sample size until both edges fit. Example: 4000x3000 with limit 1000
            // gives newMin 750 and newMax 1000; sizes 1 and 2 are too big, and 4 gives 1000x750,
            // so the loop stops at 4.
            while (options.outHeight * 1.0f / inSampleSize > newMin
                    || options.outWidth * 1.0f / inSampleSize > newMax) inSampleSize *= 2;
            options.inSampleSize = inSampleSize;
        }

        if(isAssets) {
            InputStream inputStream = context.getAssets().open(path);
            bmp = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        }
        else {
            bmp = BitmapFactory.decodeFile(path, options);
        }

        // A failed decode returns false and leaves isBmpLoadSuccess unset, so a later call tries
        // again.
        if (bmp == null) return false;
        updateBmpIfNeeded();

        isBmpLoadSuccess = true;
        return true;
    }

    private void fetchDegrees() throws IOException
    {
        // PNG paths skip EXIF, so degrees stays 0.
        if(path.endsWith(".png") || path.endsWith(".PNG")) return;
        ExifInterface exifInterface = null;
        if(isAssets) {
            // ExifInterface(InputStream) requires API 24, so on older devices assets are treated
            // as unrotated.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
            InputStream inputStream = context.getAssets().open(path);
            try {
                exifInterface = new ExifInterface(inputStream);
            } finally {
                inputStream.close();
            }
        }
        else {
            exifInterface = new ExifInterface(path);
        }

        int orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // Other orientation values, such as flips, leave degrees at 0.
        switch(orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
            case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
            case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
        }
    }

    /**
     * Rotates about the centre, then swaps w and h so the goal is compared with the displayed
     * size. For example, a 1000x750 bitmap at 90 degrees becomes 750x1000, and a goal of 375x500
     * scales both axes by 0.5.
     */
    private void updateBmpIfNeeded()
    {
        int w = bmp.getWidth(); int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        boolean flag = false;
        if(degrees != 0) {
            matrix.setRotate(degrees, w / 2f, h / 2f);
            if(degrees % 180 != 0) {int tmp = h; h = w; w = tmp;}
            flag = true;
        }
        int wGoal = this.wGoal; if(wGoal == 0) wGoal = w;
        int hGoal = this.hGoal; if(hGoal == 0) hGoal = h;
        if(wGoal != w || hGoal != h) {
            float xScale = 1.0f * wGoal / w;
            float yScale = 1.0f * hGoal / h;
            matrix.postScale(xScale, yScale); flag = true;
        }

        // With no rotation and no size change, the decoded bitmap is kept and no copy is made.
        if(!flag) return;

        Bitmap bmpNew = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        bmp.recycle();
        bmp = bmpNew;
    }
}
