/*
 * Detects screens that are almost one solid colour on an activity and reports them to registered
 * listeners. inputScreenshot rejects disabled, short, URL-less and blacklisted cases, then on API
 * 26 and above copies the window with PixelCopy; the callback scales the copy to a tenth per side,
 * optionally binarizes it, and measures the share of its most common pixel value with isSolneTec.
 * When that share passes the threshold, a sampled fraction of cases first uploads the scaled
 * bitmap and notifies listeners from the upload callbacks, while the rest notify them at once. The
 * blacklist, thresholds and listener list are static and shared by every instance.
 */
package com.alibaba.wireless.whitepage;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.PixelCopy;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.fileuploader.FileUploadListener;
import com.alibaba.wireless.fileuploader.FileUploader;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class WhiteScreenshotManager {
    /**
     * Checked at the top of each method: when InstrumentAPI.support reports the method's string
     * key, the arguments (plus this for instance methods) go to surgeon$dispatch and the method's
     * own body is skipped, returning the dispatched value where one is expected; the anonymous
     * callbacks carry their own field and keys.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Read first in inputScreenshot; false turns every call into a no-op.
     */
    private static boolean isEnable = true;
    private static final String TAG = "WhiteScreenshotManager";

    /**
     * 上传截图的采样比
     */
    private static float sampleRatio = 0.1F;

    /**
     * 默认不开启二值化
     */
    private static boolean isBinarizationEnable = false;

    /**
     * Business type passed to FileUploader.upload for every screenshot upload.
     */
    private static String screenshotAUSBizType = "1688wapsearch";

    /**
     * Exclusive minimum share of one pixel value for isSolneTec to report a hit; because it is
     * above 0.5, at most one value can pass it.
     */
    private static float solneTecPixelThreshold = 0.9f;

    /**
     * Cases whose getDuration is below this value are ignored; a duration equal to it is analysed.
     */
    private static int solneTecTimeThreshold = 8000;

    /**
     * Holds both web URLs and fully qualified activity class names, each tested with startsWith
     * against the case's page URL.
     */
    private static List<String> blackList;

    /**
     * Notified with the case, in registration order, from inside the PixelCopy callback or the
     * upload callbacks.
     */
    private static final List<ISolneTecListener> WHITE_SCREEN_LISTENERS;

    static {
        // Runs once at class load, so both lists exist before any register or input call reads
        // them.
        WhiteScreenshotManager.blackList = new ArrayList<String>();
        final String[] COMMON_BLACK_URLS = { "https://photosearch.market.example/index.htm", "https://scan.m.market.example/index.htm", "https://search.m.market.example/input/index.htm", "http://im.m.shop.example/index.htm", "http://im.m.shop.example/chat", "http://search.m.market.example/input/index.htm", "http://live.m.shop.example/page/playview.html", "https://newdetail.m.shop.example/index.html", "https://air.shop.example/kapp/cbu-kraken", "https://air.shop.example/kapp/cbu-kraken/private-moments/home", "https://live.m.shop.example/page/playview.html", "https://air.shop.example/pages/od/app-desc/d7p56fw2w/index.html", "https://m.shop.example/offer/" };
        WhiteScreenshotManager.blackList.addAll(Arrays.asList(COMMON_BLACK_URLS));
        final String[] COMMON_BLACK_NATIVES = { "com.alibaba.wireless.permission.PermissionAskActivity", "com.taobao.message.chat.page.chat.ChatActivity", "com.alibaba.wireless.mediadetail.avtivity.OfferImageDetailActivity", "com.taobao.message.chat.interactive.InteractiveDetailActivity", "com.alibaba.wireless.microsupply.flutter.CustomALiFlutterActivity", "com.alibaba.wireless.privatedomain.home.DynamicDetailActivity", "com.alipay.mobile.verifyidentity.module.password.pay.ui.PayPwdDialogActivity", "com.alipay.android.msp.ui.views.MspContainerActivity", "com.taobao.login4android.membercenter.account.MultiAccountActivity", "com.alibaba.wireless.launch.LandingActivity" };
        WhiteScreenshotManager.blackList.addAll(Arrays.asList(COMMON_BLACK_NATIVES));
        WHITE_SCREEN_LISTENERS = new ArrayList<ISolneTecListener>();
    }

    /**
     * Appends without a duplicate check, so a listener added twice is notified twice per case.
     */
    public static void registerSolneTecListener(final ISolneTecListener solneTecListener) {
        final ISurgeon surgeon = WhiteScreenshotManager.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new java.lang.Object[] { solneTecListener });
            return;
        }
        WhiteScreenshotManager.WHITE_SCREEN_LISTENERS.add(solneTecListener);
    }

    /**
     * List.remove drops only the first matching entry; removing a listener that was never added
     * does nothing.
     */
    public static void unregisterSolneTecListener(final ISolneTecListener solneTecListener) {
        final ISurgeon surgeon = WhiteScreenshotManager.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new java.lang.Object[] { solneTecListener });
            return;
        }
        WhiteScreenshotManager.WHITE_SCREEN_LISTENERS.remove(solneTecListener);
    }


    /**
     * Filters run before any bitmap is allocated, and the analysis happens later in the PixelCopy
     * callback, so this method returns before any result exists.
     */
    public void inputScreenshot(final Activity activity, final SolneTecCase solneTecCase) {
        final ISurgeon surgeon = WhiteScreenshotManager.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new java.lang.Object[] { this, activity, solneTecCase });
            return;
        }

        if (WhiteScreenshotManager.isEnable == false) {
            return;
        }
        // solneTecCase must not be null; only activity is checked here.
        if (activity == null || solneTecCase.getDuration() < WhiteScreenshotManager.solneTecTimeThreshold) {
            return;
        }
        final String pageUrl = solneTecCase.getPageUrl();
        if (TextUtils.isEmpty((CharSequence)pageUrl)) {
            return;
        }
        final Iterator<String> iterator = WhiteScreenshotManager.blackList.iterator();
        while (iterator.hasNext()) {
            if (pageUrl.startsWith(iterator.next())) {
                return;
            }
        }
        // Captured for the callback, which passes it to uploadScreenshot.
        final Application application = activity.getApplication();
        // Below API 26 the method returns without copying or reporting anything.
        if (Build.VERSION.SDK_INT >= 26) {
            // API >= 26才有该方法
            final Bitmap originScreenshot = Bitmap.createBitmap(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), Bitmap.Config.RGB_565);
            // Copies the window's current contents into the screen-sized RGB_565 bitmap; the
            // listener runs on the handler from Handler_.getInstance(false).
            PixelCopy.request(activity.getWindow(), originScreenshot, new PixelCopy.OnPixelCopyFinishedListener() {
                private static transient ISurgeon $surgeonFlag;

                public void onPixelCopyFinished(final int copyResult) {
                    final ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new java.lang.Object[] { this, copyResult });
                        return;
                    }

                    // 0 is PixelCopy.SUCCESS; on any other result the full-size bitmap is recycled
                    // and nothing is reported.
                    if (copyResult == 0) {
                        try {
                            final Bitmap bitmap = scaleBitmap(originScreenshot);
                            // The full-size copy is freed as soon as the scaled bitmap exists,
                            // before the slower pixel analysis.
                            originScreenshot.recycle();
                            Log.d("WhiteScreenshotManager", "scaled screenshot finished");
                            float pixelRatio = -1.0f;
                            // With binarization the analysed bitmap is pure black and white, so
                            // the ratio is the share of whichever of the two dominates; the bitmap
                            // passed to uploadScreenshot is still the scaled colour one.
                            if (WhiteScreenshotManager.isBinarizationEnable == true) {
                                pixelRatio = isSolneTec(binarizationBitmap(bitmap));
                            }
                            else {
                                pixelRatio = isSolneTec(bitmap);
                            }
                            Log.d("WhiteScreenshotManager", "pixel ratio finished");
                            // isSolneTec returns -1 when no color dominates, so only a positive
                            // ratio is treated as a white screen.
                            if (pixelRatio > 0.0f) {
                                Log.d("WhiteScreenshotManager", "white screen happened");
                                solneTecCase.setPixelRatio(pixelRatio);
                                // Math.random is in [0,1), so with sampleRatio 0.1 about one case
                                // in ten is uploaded; when Global.isDebug() is true every case is.
                                final double p = Math.random();
                                if (Global.isDebug() || p <= WhiteScreenshotManager.sampleRatio) {
                                    uploadScreenshot(application, solneTecCase, bitmap);
                                }
                                else {
                                    // Unsampled cases reach listeners straight away with no
                                    // screenshot URL set.
                                    final Iterator<ISolneTecListener> iterator = WhiteScreenshotManager.WHITE_SCREEN_LISTENERS.iterator();
                                    while (iterator.hasNext()) {
                                        final ISolneTecListener solneTecListener = iterator.next();
                                        solneTecListener.onSolneTecHappen(solneTecCase);
                                    }
                                }
                            }
                        }
                        catch (Exception e) {
                            // An exception from scaling, analysis or any listener is printed and
                            // swallowed, so listeners later in the list are not called for that
                            // case.
                            e.printStackTrace();
                        }
                    }
                    else {
                        originScreenshot.recycle();
                    }
                }
            }, Handler_.getInstance(false));
        }
    }

    /**
     * Scales both sides by 0.1 with filtering, so a 1080x2340 copy becomes 108x234; the source
     * bitmap is left for the caller to recycle.
     */
    public Bitmap scaleBitmap(final Bitmap originScreenshot) {
        final ISurgeon surgeon = WhiteScreenshotManager.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap)surgeon.surgeon$dispatch("4", new java.lang.Object[] { this, originScreenshot });
        }

        final float widthScale = 0.1f;
        final float heightScale = 0.1f;

        final Matrix matrix = new Matrix();
        matrix.setScale(widthScale, heightScale);
        return Bitmap.createBitmap(originScreenshot, 0, 0, originScreenshot.getWidth(), originScreenshot.getHeight(), matrix, true);
    }

    /**
     * Picks the black/white threshold with the largest between-class variance, searching only
     * integer thresholds between the mean grey of the darker and of the lighter pixels. Every
     * candidate threshold rescans all pixels, so cost grows with the width of that range.
     */
    public Bitmap binarizationBitmap(final Bitmap originScreenshot) {
        final ISurgeon surgeon = WhiteScreenshotManager.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Bitmap)surgeon.surgeon$dispatch("5", new java.lang.Object[] { this, originScreenshot });
        }
        Log.d("WhiteScreenshotManager", "binarizationBitmap start");

        final int col = originScreenshot.getWidth();
        final int row = originScreenshot.getHeight();
        final int total = col * row;
        // Indexed [x][y] while pixels is row-major at y * col + x; the loops convert between the
        // two.
        final int[][] greyMatrix = new int[col][row];
        final int[] pixels = new int[total];
        originScreenshot.getPixels(pixels, 0, col, 0, 0, col, row);

        // grey value of each pixel and the overall mean grey value
        int greySum = 0;
        for (int x = 0; x < col; ++x) {
            for (int y = 0; y < row; ++y) {
                final int pixel = pixels[y * col + x];
                final int red = pixel >> 16 & 0xFF;
                final int green = pixel >> 8 & 0xFF;
                final int blue = pixel & 0xFF;
                // Weighted luminance truncated to int; for example red 100, green 200, blue 50
                // gives 30 + 118 + 5.5 = 153.5, stored as 153.
                final int grey = (int)(red * 0.3 + green * 0.59 + blue * 0.11);
                // Packs the grey into all three colour bytes; every later read takes it back with
                // & 0xFF.
                greyMatrix[x][y] = (grey << 16) + (grey << 8) + grey;
                greySum += grey;
            }
        }
        // Integer division over all pixels, so the mean is rounded down.
        final int greyMean = greySum / total;

        // mean grey value of the pixels below and above the overall mean
        int highSum = 0;
        int highNum = 0;
        int lowSum = 0;
        int lowNum = 0;
        for (int x = 0; x < col; ++x) {
            for (int y = 0; y < row; ++y) {
                final int grey = greyMatrix[x][y];
                // Pixels equal to the mean go to the high side, and the brightest pixel is never
                // below the mean, so highNum is never zero for a non-empty bitmap.
                if ((grey & 0xFF) < greyMean) {
                    lowSum += grey & 0xFF;
                    lowNum++;
                }
                else {
                    highSum += grey & 0xFF;
                    highNum++;
                }
            }
        }
        final int highMean = highSum / highNum;
        // When every pixel equals the mean, lowNum is zero and the search shrinks to the single
        // threshold highMean.
        final int lowMean = lowNum == 0 ? highMean : lowSum / lowNum;

        // between-class variance for every candidate threshold in [lowMean, highMean]
        final int range = highMean - lowMean + 1;
        // One slot per integer threshold from lowMean to highMean inclusive; for example lowMean
        // 40 and highMean 200 give 161 slots.
        final float[] variance = new float[range];
        int index = 0;
        for (int threshold = lowMean; threshold < highMean + 1; ++threshold) {
            int bNum = 0;
            int fSum = 0;
            int fNum = 0;
            int bSum = 0;
            for (int x = 0; x < col; ++x) {
                for (int y = 0; y < row; ++y) {
                    final int grey = greyMatrix[x][y];
                    if ((grey & 0xFF) < threshold + 1) {
                        bSum += grey & 0xFF;
                        bNum++;
                    }
                    else {
                        fSum += grey & 0xFF;
                        fNum++;
                    }
                }
            }
            final int fMean = fNum == 0 ? 0 : fSum / fNum;
            // bNum is at least one, since some pixel lies at or below lowMean, the mean of the low
            // group or of the high group when the low one is empty; fNum can be zero at the top
            // threshold and is handled above.
            final int bMean = bSum / bNum;
            final float pixelCount = total;
            final float bDiff = bMean - greyMean;
            final float fDiff = fMean - greyMean;
            // Sum of the squared distances of each class mean from the overall mean, weighted by
            // class share; a larger value means the threshold splits the pixels more cleanly.
            variance[index] = bNum / pixelCount * bDiff * bDiff + fNum / pixelCount * fDiff * fDiff;
            index++;
        }

        float maxVariance = variance[0];
        int bestIndex = 0;
        for (int i = 1; i < range; ++i) {
            final float value = variance[i];
            // The strict comparison keeps the lowest threshold among equal maxima.
            if (maxVariance < value) {
                bestIndex = i;
                maxVariance = value;
            }
        }

        for (int x = 0; x < col; ++x) {
            for (int y = 0; y < row; ++y) {
                final int indexOfPixel = y * col + x;
                // Index bestIndex maps back to the grey threshold lowMean + bestIndex; grey at or
                // below it turns black.
                if ((greyMatrix[x][y] & 0xFF) < bestIndex + lowMean + 1) {
                    pixels[indexOfPixel] = Color.rgb(0, 0, 0);
                }
                else {
                    pixels[indexOfPixel] = Color.rgb(255, 255, 255);
                }
            }
        }
        // A new RGB_565 bitmap of the same size; the input bitmap is neither changed nor recycled.
        final Bitmap binarizationBitmap = Bitmap.createBitmap(col, row, Bitmap.Config.RGB_565);
        binarizationBitmap.setPixels(pixels, 0, col, 0, 0, col, row);


        Log.d("WhiteScreenshotManager", "binarizationBitmap finish");

        return binarizationBitmap;
    }

    /**
     * Returns the share of the most common pixel value when it exceeds solneTecPixelThreshold,
     * otherwise -1; any dominant color counts, not only white. For 108x234 = 25272 pixels, one
     * value must fill more than 22745 of them.
     */
    public float isSolneTec(final Bitmap bitmap) {
        final ISurgeon surgeon = WhiteScreenshotManager.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Float)surgeon.surgeon$dispatch("6", new java.lang.Object[] { this, bitmap })).floatValue();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            return -1.0f;
        }
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int pixelSize = width * height;
        // Counts pixels per distinct ARGB value; keys are the int colours, negative ones included.
        final SparseArray<Integer> pixelArray = new SparseArray<Integer>();
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                final int pixel = bitmap.getPixel(x, y);
                if (pixelArray.get(pixel) == null) {
                    pixelArray.put(pixel, 1);
                }
                else {
                    pixelArray.put(pixel, (int)pixelArray.get(pixel) + 1);
                }
            }
        }
        // Key order does not matter, because with a threshold above half no two values can both
        // pass.
        for (int i = 0; i < pixelArray.size(); ++i) {
            final float ratio = (int)pixelArray.get(pixelArray.keyAt(i)) / (float)pixelSize;
            if (ratio > WhiteScreenshotManager.solneTecPixelThreshold) {
                return ratio;
            }
        }
        return -1.0f;
    }

    /**
     * Uploads the scaled bitmap under the case's screenshot file name; listeners are notified when
     * the upload succeeds, fails or is canceled, and only success sets the screenshot URL.
     */
    public void uploadScreenshot(final Application application, final SolneTecCase solneTecCase, final Bitmap screenshot) {
        final ISurgeon surgeon = WhiteScreenshotManager.$surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new java.lang.Object[] { this, application, solneTecCase, screenshot });
            return;
        }
        FileUploader.upload(application, screenshot, screenshotAUSBizType, solneTecCase.getScreenshotFileName(), new FileUploadListener() {
            private static transient ISurgeon $surgeonFlag;

            // Start and progress events do nothing beyond the hook check.
            public void onStart() {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new java.lang.Object[] { this });
                }
            }

            public void onProgress(final int n) {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new java.lang.Object[] { this, n });
                }
            }

            public void onSucceed(final String screenshotUrl) {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new java.lang.Object[] { this, screenshotUrl });
                    return;
                }
                // The returned URL is stored on the case before any listener sees it.
                solneTecCase.setScreenshotUrl(screenshotUrl);
                final Iterator<ISolneTecListener> iterator = WhiteScreenshotManager.WHITE_SCREEN_LISTENERS.iterator();
                while (iterator.hasNext()) {
                    final ISolneTecListener solneTecListener = iterator.next();
                    solneTecListener.onSolneTecHappen(solneTecCase);
                }
            }

            public void onFailed(final String s) {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new java.lang.Object[] { this, s });
                    return;
                }
                // A failed upload still reports the case, without a screenshot URL; the error text
                // is not used.
                final Iterator<ISolneTecListener> iterator = WhiteScreenshotManager.WHITE_SCREEN_LISTENERS.iterator();
                while (iterator.hasNext()) {
                    final ISolneTecListener solneTecListener = iterator.next();
                    solneTecListener.onSolneTecHappen(solneTecCase);
                }
            }

            public void onCanceled() {
                final ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    surgeon.surgeon$dispatch("5", new java.lang.Object[] { this });
                    return;
                }
                // Cancellation reports the case the same way as a failure.
                final Iterator<ISolneTecListener> iterator = WhiteScreenshotManager.WHITE_SCREEN_LISTENERS.iterator();
                while (iterator.hasNext()) {
                    final ISolneTecListener solneTecListener = iterator.next();
                    solneTecListener.onSolneTecHappen(solneTecCase);
                }
            }
        });
    }
}
