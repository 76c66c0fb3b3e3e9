/*
 * Builds a home-screen shortcut whose icon is either a downloaded image rounded to the app icon's
 * size or the app icon itself, with a corner tag drawn over it. The public entry calls
 * createShortCut, which posts a progress toast through Handler_ and runs the icon work on a
 * one-thread executor. That executor is shut down right after submission, so its thread ends once
 * the task finishes. The background task does nothing if LauncherUtil already reports a shortcut
 * named actionName. Otherwise it passes the composed bitmap, plus a Bundle carrying actionValue
 * under ACTION_KEY, to LauncherUtil.createShortCut. Each method first checks InstrumentAPI.support
 * with its own index and, when that holds, forwards its arguments to $surgeonFlag and skips its
 * own body.
 */
package com.alibaba.wireless.mellerel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.LauncherUtil;
import com.alibaba.wireless.mellerel.config.WNConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WNShortCutHelper {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Passes no intent and drawableId -1, so the icon can only come from logoUrl or the app icon;
     * any exception thrown while scheduling the work is swallowed.
     */
    public static void createShortCut2Desktop(Context ctx, String logoUrl, String name, String url) {
        if(InstrumentAPI.support($surgeonFlag,"1")){
            $surgeonFlag.surgeon$dispatch("1",new Object[]{ctx,logoUrl,name,url});
            return;
        }
        try {
            createShortCut(ctx, null, -1, logoUrl, name, url);
        } catch (Exception e) {
        }
    }


    private static final String ACTION_KEY = "action_key";
    /**
     * Corner radius in pixels for the rounded download, computed once from 5dp when the class is
     * loaded.
     */
    private static int roundPx = DisplayUtil.dipToPixel(5f);

    /**
     * A non-null intent supplies the extras stored in the shortcut, and a drawableId above zero
     * selects a bundled resource instead of downloading iconURL.
     */
    private static void createShortCut(final Context context, final Intent intent, final int drawableId, final String iconURL, final String actionName, final String actionValue) {
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{context,intent,new Integer(drawableId),iconURL,actionName,actionValue});
            return;
        }
        if (context == null) {
            return;
        }
        // Posted through Handler_ so the toast is raised on that handler's thread whichever thread
        // called this method.
        Handler_.getInstance().post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                Toast.makeText(context, R.string.wn_doing_create_short_cut, Toast.LENGTH_SHORT).show();
            }
        });
        // A fresh one-thread executor per call keeps the blocking download in getBitmapUseImgPool
        // off the caller's thread, and shutdown lets the queued task run to the end before the
        // thread stops.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.submit(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                if(InstrumentAPI.support($surgeonFlag,"1")){
                    $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                    return;
                }
                // The duplicate check is by label alone: a repeat request with the same actionName
                // creates nothing and shows no error.
                if (LauncherUtil.hasShortcut(context, actionName)) {
                    return;
                }
                Bitmap bitmap = null;
                if (drawableId > 0) {
                    // The cast requires drawableId to name a bitmap resource; any other drawable
                    // type throws ClassCastException here.
                    bitmap = ((BitmapDrawable) context.getResources().getDrawable(drawableId)).getBitmap();
                } else {
                    // Falls back to the app's own icon when the download or decode yields nothing
                    // or a recycled bitmap.
                    bitmap = getBitmapUseImgPool(context, iconURL);
                    if (bitmap == null || bitmap.isRecycled()) {
                        Drawable appIcon = getAppIcon(context);
                        if (appIcon != null && appIcon instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) appIcon).getBitmap();
                        }
                    }
                }
                // Reached when both sources failed, for example when the app icon is not a
                // BitmapDrawable; an error toast is posted and no shortcut is made.
                if (bitmap == null || bitmap.isRecycled()) {
                    Handler_.getInstance().post(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            if(InstrumentAPI.support($surgeonFlag,"1")){
                                $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
                                return;
                            }
                            Toast.makeText(context, R.string.wn_shortcut_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // 复制图标，并在左上角叠加店铺标签
                Bitmap tempBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                // Draws onto a new ARGB_8888 bitmap, since a Canvas needs a mutable bitmap and a
                // resource or app-icon bitmap may not be one; the WNConfig tag is then drawn at
                // the top-left at its natural size.
                Canvas canvas = new Canvas(tempBitmap);
                canvas.drawBitmap(bitmap, 0, 0, null);
                Drawable leftDrawable = context.getResources().getDrawable(WNConfig.getLogoLeftTag());
                if (leftDrawable != null) {
                    canvas.drawBitmap(((BitmapDrawable) leftDrawable).getBitmap(), 0, 0, null);
                }
                canvas.save();
                canvas.restore();
                // Extras come from the given intent first, then from the launching Activity's
                // intent, then from an empty Bundle; actionValue overwrites any ACTION_KEY already
                // in the chosen bundle.
                Bundle bundle = null;
                if (intent != null) {
                    bundle = intent.getExtras();
                }
                if (bundle == null && context instanceof Activity) {
                    bundle = ((Activity) context).getIntent().getExtras();
                }
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putString(ACTION_KEY, actionValue);
                LauncherUtil.createShortCut(context, drawableId, tempBitmap, actionName, bundle);
            }
        });
        executor.shutdown();

    }

    /**
     * Downloads logoId synchronously through ImageService, so it must run off the main thread. It
     * returns null on empty data or a failed decode. It rounds the image to the app icon's width
     * and height only when the app icon is a BitmapDrawable; otherwise the image keeps its decoded
     * size.
     */
    private static Bitmap getBitmapUseImgPool(Context context, String logoId) {
        if(InstrumentAPI.support($surgeonFlag,"3")){
            return (Bitmap)$surgeonFlag.surgeon$dispatch("3",new Object[]{context,logoId});
        }
        Drawable appIcon = getAppIcon(context);
        Bitmap appIconBmp = null;
        if (appIcon != null && appIcon instanceof BitmapDrawable) {
            appIconBmp = ((BitmapDrawable) appIcon).getBitmap();
        }
        ImageService imgService = ServiceManager.get(ImageService.class);
        byte[] imgData = imgService.syncDownloadImageData(logoId);
        Bitmap srcBitmap = null;
        if (imgData != null && imgData.length != 0) {
            srcBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
            if (srcBitmap != null && appIconBmp != null) {
                srcBitmap = disposeBmpToRound(srcBitmap, appIconBmp.getWidth(), appIconBmp.getHeight(), roundPx);
            }
        }
        return srcBitmap;
    }

    /**
     * Fills a rounded rectangle of width by height, then draws src scaled into the same rectangle
     * with SRC_IN, so only pixels inside the rounded shape remain. For example, a 200x200 source
     * with width and height 144 and radius 5 comes out 144x144 with transparent corners of 5px
     * radius.
     */
    private static Bitmap disposeBmpToRound(Bitmap src, int width, int height, float radius) {
        if(InstrumentAPI.support($surgeonFlag,"4")){
            return (Bitmap)$surgeonFlag.surgeon$dispatch("4",new Object[]{src,new Integer(width),new Integer(height),new Float(radius)});
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), rect, paint);
        return output;
    }

    /**
     * Returns null rather than throwing when the context, package manager or package name is
     * missing or the lookup fails; callers check for a BitmapDrawable before casting.
     */
    private static Drawable getAppIcon(Context context) {
        if(InstrumentAPI.support($surgeonFlag,"5")){
            return (Drawable)$surgeonFlag.surgeon$dispatch("5",new Object[]{context});
        }
        if (context == null) {
            return null;
        }
        if (context.getPackageManager() == null) {
            return null;
        }
        if (TextUtils.isEmpty(context.getPackageName())) {
            return null;
        }

        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    private WNShortCutHelper() {

    }
}
