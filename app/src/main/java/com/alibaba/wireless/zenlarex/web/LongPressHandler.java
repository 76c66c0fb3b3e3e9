/*
 * Handles long presses on a UC web view. For image hits it shows a three-item popup that saves the
 * image, scans it for a QR code, or opens a similar-image search; other hits return true or false
 * to control the default handling. The image URL captured at press time is shared with the click
 * listener. QR scanning fetches or base64-decodes the image on a thread-pool thread, runs the
 * picture engine, and navigates through Navn when the text parses as a URI with a scheme. After
 * destroy drops the web view, handler and popup, presses are consumed without action and clicks do
 * nothing.
 */
package com.alibaba.wireless.zenlarex.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.util.ImageTool;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.interaction.LongPressInteraction;
import com.alibaba.wireless.zenlarex.layout.AliWVPopupWindow;
import com.alibaba.wireless.zenlarex.util.AliWvPermissionHelper;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.impl.MaPictureEngineServiceImpl;
import com.uc.webview.export.WebView;

import java.util.HashMap;

/**
 * H5 webview 长按事件处理类
 */
public class LongPressHandler implements LongPressInteraction {

    /**
     * Receives the decoded bitmap, or null when decoding failed, on whichever thread delivered the
     * image data.
     */
    interface BitmapGetCallback {
        void onGetBitmap(Bitmap bmp);
    }

    public static final String TAG = "LongPressHandler";

    private static final String QR_REC_SUCCEED_MSG = "二维码识别成功";
    private static final String QR_REC_ERR_MSG = "二维码识别失败";

    private AliWVPopupWindow mPopupWindowController;
    /**
     * Order matters here. The click listener picks its action by comparing the clicked view's tag
     * with index 0, 1 and 2.
     */
    private final String[] mPopupMenuTags = new String[]{"保存到相册", "识别二维码", "找相似"};
    /**
     * Each image long press overwrites this, and the click listener and the QR task read it later,
     * so a newer press changes the target of a pending action.
     */
    private String mImageUrl;

    private WVUCWebView mWebView;
    private Handler mWVHandler;

    /**
     * Fetched once when the handler is constructed. It is used only to download non-data URLs.
     */
    private final ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);

    public LongPressHandler(WVUCWebView webView, Handler wvHandler) {
        mWebView = webView;
        mWVHandler = wvHandler;
    }

    /**
     * Returning false keeps the web view's default long-press behaviour. True consumes the event,
     * and that includes the null-web-view case, the null-hit case and every hit type not listed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (mWebView == null) {
            return true;
        }
        WebView.HitTestResult hr = mWebView.getHitTestResult();
        if (hr == null) {
            return true;
        }

        // edit text, email, geo, phone and unknown hits keep the default handling
        if (hr.getType() == 9 ||
            hr.getType() == 4 ||
            hr.getType() == 3 ||
            hr.getType() == 2 ||
            hr.getType() == 0) {
            return false;
        }

        // image and image-anchor hits show the popup menu
        else if (hr.getType() == 5
            || hr.getType() == 8) {

            // For image and image-anchor hits, getExtra holds the image source URL.
            this.mImageUrl = hr.getExtra();

            // The popup is built once, on first use, and reused afterwards; its context and web
            // view are fixed at that point.
            if (this.mPopupWindowController == null) {
                this.mPopupWindowController = new AliWVPopupWindow(mWebView._getContext(),
                    mWebView, this.mPopupMenuTags, this.mPopupOnClickListener, null);
            }
            this.mPopupWindowController.show();

            recordPopShow();

            return true;
        } else {
            return true;
        }

    }

    /**
     * Logs an exposure event with the current page URL, and is skipped after destroy.
     */
    private void recordPopShow() {
        if (mWebView != null) {
            HashMap<String, String> pageProPerties = new HashMap<String, String>();
            pageProPerties.put("pageUrl", mWebView.getUrl());
            UTLog.viewExpose("h5_show_pop", pageProPerties);
        }
    }

    /**
     * The event name is the prefix plus the button tag; for example, tag "找相似" gives
     * "h5_show_pop_click_找相似".
     */
    private void recordPopClick(String buttonName) {
        if (mWebView != null) {
            HashMap<String, String> pageProPerties = new HashMap<String, String>();
            pageProPerties.put("pageUrl", mWebView.getUrl());
            UTLog.pageButtonClickExt("h5_show_pop_click_" + buttonName, pageProPerties);
        }
    }

    /**
     * Only clears references. The popup is not hidden here.
     */
    @Override
    public void destroy() {
        this.mPopupWindowController = null;
        this.mWVHandler = null;
        this.mWebView = null;
    }

    /**
     * Dispatches on the clicked view's tag. Whenever a live web view and context exist, every path
     * ends by hiding the popup, even when no tag matched.
     */
    private final View.OnClickListener mPopupOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mWebView != null) {
                final Context context = mWebView._getContext();
                if (context != null) {

                    if (v.getTag() != null) {
                        recordPopClick(String.valueOf(v.getTag()));
                    }

                    if (mPopupMenuTags[0].equals(v.getTag())) {
                        try {
                            // Saving waits for the storage permission result. If the handler is
                            // gone, for example after destroy, both outcomes do nothing, and
                            // exceptions from the request are logged.
                            AliWvPermissionHelper.requestStoragePermission(new AliWvPermissionHelper.PermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    if (mWVHandler != null)
                                        ImageTool.saveImageToDCIM(context, mImageUrl, mWVHandler);
                                }

                                @Override
                                public void onPermissionDenied() {
                                    if (mWVHandler != null)
                                        mWVHandler.sendEmptyMessage(405);
                                }
                            });
                        } catch (Exception e) {
                            Log.e(TAG, "onPopupItemClick: ", e);
                        }


                    } else if (mPopupMenuTags[1].equals(v.getTag())) {

                        // Fetching and decoding run off the UI thread. mImageUrl is read when the
                        // task runs, so an empty value skips the work.
                        AliThreadPool.runNow(new Runnable() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(mImageUrl)) {
                                    getBitmapByUrl(mImageUrl, new BitmapGetCallback() {

                                        @Override
                                        public void onGetBitmap(Bitmap bmp) {
                                            recognizeQRCode(bmp);
                                        }
                                    });

                                }
                            }
                        });


                    } else if (mPopupMenuTags[2].equals(v.getTag())) {

                        // An empty URL skips navigation, but the popup is still hidden below.
                        if (!TextUtils.isEmpty(mImageUrl)) {
                            //1.find similar photo
                            String imageUrl = mImageUrl;

                            // 去除 .webp 后缀
                            if (mImageUrl.endsWith(".webp")) {
                                // Cuts the five-character ".webp" suffix; for example,
                                // "a.jpg.webp" becomes "a.jpg".
                                imageUrl = imageUrl.substring(0, imageUrl.length() - 5);
                            }

                            // The trimmed image URL and a fixed sourceFrom value are appended as
                            // query parameters, and the result is opened through Navn.
                            Uri.Builder builder = Uri.parse("http://photosearch.market.example/index.htm").buildUpon();
                            builder.appendQueryParameter("imageAddress", imageUrl);
                            builder.appendQueryParameter("sourceFrom", "wv_longpress");
                            Navn.from().to(builder.build());
                        }
                    }
                    if (mPopupWindowController != null) {
                        mPopupWindowController.hide();
                    }
                }
            }
        }
    };

    /**
     * Shows the failure toast when there is no bitmap, no scan result, no text, or text without a
     * URI scheme. For example, "hello" fails, while "tel:123" navigates and shows the success
     * toast.
     */
    private void recognizeQRCode(Bitmap bmp) {
        if (bmp == null) {
            ToastUtil.showToast(QR_REC_ERR_MSG);
            return;
        }
        MaPictureEngineServiceImpl pictureEngine = new MaPictureEngineServiceImpl();
        MaScanResult mr = pictureEngine.process(bmp);
        if (mr == null || mr.text == null) {
            ToastUtil.showToast(QR_REC_ERR_MSG);
            return;
        }
        String resultText = mr.text;
        Uri url = Uri.parse(resultText);
        if (url.getScheme() == null) {
            ToastUtil.showToast(QR_REC_ERR_MSG);
        } else {
            Navn.from().to(url);
            ToastUtil.showToast(QR_REC_SUCCEED_MSG);
        }
    }

    // 通过url获取bitmap对象
    private void getBitmapByUrl(String url, BitmapGetCallback callback) {
        // Null or empty URLs and a null callback are ignored, and in that case the callback is
        // never called.
        if (url != null && !"".equals(url) && callback != null) {
            // Only URLs that start with "data:" take the base64 branch. Everything else, including
            // relative or other-scheme URLs, is downloaded through the image service.
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || !url.startsWith("data:")) {
                this.imageService.asynDownloadImageData(url, new ImageDataListener() {

                    @Override
                    public void onResponse(byte[] data, boolean expired) {
                        Bitmap bmp = null;
                        try {
                            // A null data array throws inside the try and is logged, which leaves
                            // bmp null.
                            bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                        } catch (Exception e) {
                            Log.e(TAG, "getBitmapByUrl: ", e);
                        }

                        // Called once per response, with null when decoding failed.
                        callback.onGetBitmap(bmp);
                    }

                });
            } else {
                Bitmap bmp = null;
                // Keeps everything after the first comma; for example,
                // "data:image/png;base64,AAAA" yields "AAAA". With no comma, indexOf gives -1 and
                // the whole string is decoded.
                String base64Str = url.substring(url.indexOf(",") + 1);
                try {
                    // Invalid base64 makes Base64.decode throw IllegalArgumentException. The
                    // exception is caught below, so the callback gets null.
                    byte[] decode = Base64.decode(base64Str.getBytes(), Base64.DEFAULT);
                    bmp = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                } catch (Exception e) {
                    Log.e(TAG, "getBitmapByUrl: ", e);
                }

                callback.onGetBitmap(bmp);
            }
        }
    }
}
