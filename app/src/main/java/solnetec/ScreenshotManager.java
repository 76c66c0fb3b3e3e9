/*
 * Detects screens dominated by one colour and reports them. checkSolneTec filters an event by
 * duration and by page prefix, then copies the activity window into a screen-sized bitmap. It
 * shrinks that bitmap with scaleBitmap and measures it with calculateDominantRatio. A positive
 * ratio either notifies the listeners directly or goes through uploadScreenshot, whose
 * UploadListener notifies them once the upload ends. The static listeners and excludedPages lists
 * are shared by all instances. Every method first asks InstrumentAPI whether its $surgeonFlag hook
 * supports the given id; if so, it hands the call to surgeon$dispatch and skips its own body.
 */
package solnetec;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.PixelCopy;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.fileuploader.FileUploadListener;
import com.alibaba.wireless.fileuploader.FileUploader;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.whitepage.ISolneTecListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import logging.AppLog;
import logging.GlobalFlags;

public final class ScreenshotManager {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Prefixes matched with startsWith against the event's page. The list mixes URLs and activity
     * class names, so a page value of either kind can be excluded.
     */
    public static final ArrayList excludedPages = new ArrayList();
    /**
     * Receivers of every reported event. The list is filled through addListener and iterated
     * directly, with no copy or lock.
     */
    public static final ArrayList listeners;

    /**
     * Carries the event that triggered an upload and reports it to the listeners when the upload
     * ends.
     */
    public static final class UploadListener implements FileUploadListener {
        private static transient ISurgeon $surgeonFlag;
        public final SolneTecEvent event;

        public UploadListener(SolneTecEvent solneTecEvent) {
            this.event = solneTecEvent;
        }

        @Override // com.alibaba.wireless.fileuploader.FileUploadListener
        public final void onStart() {
            // With no hook support, start and progress notifications do nothing.
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this});
            }
        }

        @Override // com.alibaba.wireless.fileuploader.FileUploadListener
        public final void onProgress(int i) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
            }
        }

        @Override // com.alibaba.wireless.fileuploader.FileUploadListener
        public final void onCanceled() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "5")) {
                iSurgeon.surgeon$dispatch("5", new Object[]{this});
                return;
            }
            // A cancelled upload still reports the event, just without an image URL.
            Iterator it = ScreenshotManager.listeners.iterator();
            while (it.hasNext()) {
                ((ISolneTecListener) it.next()).onSolneTecHappen(this.event);
            }
        }

        @Override // com.alibaba.wireless.fileuploader.FileUploadListener
        public final void onFailed(String str) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "4")) {
                iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
                return;
            }
            // A failed upload also reports the event; the error text is dropped and no image URL
            // is set.
            Iterator it = ScreenshotManager.listeners.iterator();
            while (it.hasNext()) {
                ((ISolneTecListener) it.next()).onSolneTecHappen(this.event);
            }
        }

        @Override // com.alibaba.wireless.fileuploader.FileUploadListener
        public final void onSucceed(String str) {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "3")) {
                iSurgeon.surgeon$dispatch("3", new Object[]{this, str});
                return;
            }
            SolneTecEvent solneTecEvent = this.event;
            // The URL returned by the uploader is stored on the event before listeners see it, so
            // only this path delivers an image URL.
            solneTecEvent.setImageUrl(str);
            Iterator it = ScreenshotManager.listeners.iterator();
            while (it.hasNext()) {
                ((ISolneTecListener) it.next()).onSolneTecHappen(solneTecEvent);
            }
        }
    }

    static {
        ArrayList arrayList = new ArrayList();
        // Because matching uses startsWith, any longer page under a prefix also matches, such as a
        // query string or subpath.
        excludedPages.addAll(Arrays.asList("https://photosearch.market.example/index.htm", "https://scan.m.market.example/index.htm", "https://search.m.market.example/input/index.htm", "http://im.m.market.example/index.htm", "http://im.m.market.example/chat", "http://search.m.market.example/input/index.htm", "http://live.m.market.example/page/playview.html", "https://newdetail.m.market.example/index.html", "https://air.market.example/kapp/cbu-kraken", "https://air.market.example/kapp/cbu-kraken/private-moments/home", "https://live.m.market.example/page/playview.html", "https://air.market.example/pages/od/app-desc/d7p56fw2w/index.html", "https://m.market.example/offer/"));
        excludedPages.addAll(Arrays.asList("com.alibaba.wireless.permission.PermissionAskActivity", "com.taobao.message.chat.page.chat.ChatActivity", "com.alibaba.wireless.mediadetail.avtivity.OfferImageDetailActivity", "com.taobao.message.chat.interactive.InteractiveDetailActivity", "com.alibaba.wireless.microsupply.flutter.CustomALiFlutterActivity", "com.alibaba.wireless.privatedomain.home.DynamicDetailActivity", "com.alipay.mobile.verifyidentity.module.password.pay.ui.PayPwdDialogActivity", "com.alipay.android.msp.ui.views.MspContainerActivity", "com.taobao.login4android.membercenter.account.MultiAccountActivity", "com.alibaba.wireless.launch.LandingActivity"));
        listeners = arrayList;
    }

    /**
     * Appends with no duplicate check, so adding the same listener twice makes it receive each
     * event twice.
     */
    public static void addListener(DefaultSolneTecListener defaultSolneTecListener) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{defaultSolneTecListener});
        } else {
            listeners.add(defaultSolneTecListener);
        }
    }

    public final void checkSolneTec(Activity activity, SolneTecEvent solneTecEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, activity, solneTecEvent});
            return;
        }
        // Only pages whose duration reaches 8000 are checked
        if (activity != null && !(solneTecEvent.getDuration() < 8000)) {
            String page = solneTecEvent.getPage();
            // A null or empty page ends the check before any capture, just as a null activity or a
            // short duration does above.
            if (TextUtils.isEmpty(page)) {
                return;
            }
            Iterator it = excludedPages.iterator();
            while (it.hasNext()) {
                if (page.startsWith((String) it.next())) {
                    return;
                }
            }
            // Taken now because the upload runs later, inside the copy callback.
            Application application = activity.getApplication();
            // PixelCopy needs API 26, so on older systems the method returns without capturing or
            // reporting.
            if (Build.VERSION.SDK_INT >= 26) {
                // RGB_565 uses two bytes per pixel instead of four and drops alpha, which the
                // colour count does not need.
                Bitmap screenshot = Bitmap.createBitmap(DensityUtil2.getScreenWidth(), DensityUtil2.getScreenHeight(), Bitmap.Config.RGB_565);
                PixelCopy.request(activity.getWindow(), screenshot, new PixelCopy.OnPixelCopyFinishedListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public final void onPixelCopyFinished(int i) {
                        ISurgeon iSurgeon1 = $surgeonFlag;
                        if (InstrumentAPI.support(iSurgeon1, "1")) {
                            iSurgeon1.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
                            return;
                        }
                        // Only a successful copy is measured; any other result just frees the
                        // bitmap.
                        if (i == PixelCopy.SUCCESS) {
                            try {
                                Bitmap scaled = ScreenshotManager.this.scaleBitmap(screenshot);
                                // The full-size bitmap is freed right after scaling, since only
                                // the scaled copy is measured or uploaded.
                                screenshot.recycle();
                                AppLog.logDebug("WhiteScreenshotManager", "scaled screenshot finished");
                                float ratio = ScreenshotManager.this.calculateDominantRatio(scaled);
                                AppLog.logDebug("WhiteScreenshotManager", "pixel ratio finished");
                                // calculateDominantRatio returns either -1 or a value above 0.9,
                                // so this test means one colour covers over 90% of the shrunk
                                // screen.
                                if (ratio > 0.0f) {
                                    AppLog.logDebug("WhiteScreenshotManager", "white screen happened");
                                    solneTecEvent.setPixelRatio(ratio);
                                    double random = Math.random();
                                    // Upload the screenshot when the flag is set or for roughly 10% of cases
                                    if (!GlobalFlags.isDebuggable() && !(random <= 0.1f)) {
                                        // In this branch, listeners get the event at once with its
                                        // pixel ratio but no image URL.
                                        Iterator listenerIt = listeners.iterator();
                                        while (listenerIt.hasNext()) {
                                            ((ISolneTecListener) listenerIt.next()).onSolneTecHappen(solneTecEvent);
                                        }
                                    } else {
                                        ScreenshotManager.this.uploadScreenshot(application, solneTecEvent, scaled);
                                    }
                                }
                            } catch (Exception e) {
                                // Exceptions from scaling, counting or listeners are printed and
                                // swallowed, so none leave the callback.
                                e.printStackTrace();
                            }
                        } else {
                            screenshot.recycle();
                        }
                    }
                }, Handler_.getHandler(false));
            }
        }
    }

    // Returns the share of a colour covering more than 90% of the bitmap, or -1
    public final float calculateDominantRatio(Bitmap bitmap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return ((Float) iSurgeon.surgeon$dispatch("6", new Object[]{this, bitmap})).floatValue();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float f = (float) (width * height);
            // Maps each colour int to how many pixels have it.
            SparseArray sparseArray = new SparseArray();
            // Every pixel is read with getPixel, so cost grows with width times height; the caller
            // passes the scaled bitmap to keep that small.
            for (int i = 0; i < width; i++) {
                for (int i2 = 0; i2 < height; i2++) {
                    int pixel = bitmap.getPixel(i, i2);
                    if (sparseArray.get(pixel) == null) {
                        sparseArray.put(pixel, 1);
                    } else {
                        sparseArray.put(pixel, Integer.valueOf(((Integer) sparseArray.get(pixel)).intValue() + 1));
                    }
                }
            }
            for (int i3 = 0; i3 < sparseArray.size(); i3++) {
                // Only one colour can exceed 90%, so the first match is the answer. For example, a
                // 108 by 240 bitmap has 25,920 pixels; if 24,000 share a colour, 24000/25920 ≈
                // 0.926 is returned.
                float intValue = ((float) ((Integer) sparseArray.get(sparseArray.keyAt(i3))).intValue()) / f;
                if (intValue > 0.9f) {
                    return intValue;
                }
            }
        }
        // Reached for a null or recycled bitmap, for a zero-size bitmap, or when no colour passes
        // 0.9.
        return -1.0f;
    }

    /**
     * Returns a filtered copy at one tenth of each side, so 1080 by 2400 becomes 108 by 240 and
     * the pixel count drops a hundredfold.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (Bitmap) iSurgeon.surgeon$dispatch("4", new Object[]{this, bitmap});
        }
        Matrix matrix = new Matrix();
        matrix.setScale(0.1f, 0.1f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Passes the event's name and an UploadListener bound to that event. Listeners hear about the
     * event only when its onSucceed, onFailed or onCanceled runs.
     */
    public final void uploadScreenshot(Application application, SolneTecEvent solneTecEvent, Bitmap bitmap) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, application, solneTecEvent, bitmap});
        } else {
            FileUploader.upload(application, bitmap, "1688wapsearch", solneTecEvent.getName(), new UploadListener(solneTecEvent));
        }
    }
}
