/*
 * Shows an offer's detail page in a pull-to-refresh web view and lets the user save an image from
 * it to the phone. getMainView builds the view once and keeps the inner web view. onDataArrive
 * then configures that web view, hooks request interception and an image context menu, and loads
 * the detail URL, so it only loads anything after getMainView has run. Choosing the menu item on a
 * long-pressed image asks for storage permission. Once permission is granted, DownFile downloads
 * the image into the external cache, checks that it decodes as an image, asks the media scanner to
 * index it, and posts a result toast through Handler_.
 */
package com.alibaba.wireless.detail_dx.pager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail.widget.DetailExtendedWebView;
import com.alibaba.wireless.detail.widget.MyWebViewClient;
import com.alibaba.wireless.detail.widget.PullToRefreshWebView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.photopicker.util.FileUtil;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.util.UriUtils;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class DXDetailPager extends Pager<DXOfferDetailData> {
    /**
     * Null until getMainView has built the layout, and stays null if getRealWebView returns
     * nothing; every use below checks for null first.
     */
    private AliWebView mExtendedWebView;
    /**
     * Image URL from the most recent context-menu hit on an image; the menu handler reads it only
     * when the item is picked, so a later long-press on another image replaces it.
     */
    private String mUrl;
    /**
     * Starts at 0, which the interception code treats as not yet stamped.
     */
    private long startLoadImageTime;

    public DXDetailPager(Context context) {
        super(context);
    }

    @Override
    public String getKey() {
        return "detail";
    }

    @Override
    public View getMainView() {
        // The view is built lazily and only once; repeated calls return the same mMainView
        // instance.
        if (mMainView == null) {
            String tag = getClass() + "createMainView";
            PullToRefreshWebView refreshWebView = (PullToRefreshWebView) LayoutInflater.from(mContext).inflate(R.layout.cbu_detail_webview, null);
            DetailExtendedWebView centerview = refreshWebView.getRefreshableView();
            // getRealWebView may return null, so the pop flag is set only when a web view exists.
            mExtendedWebView = centerview.getRealWebView();
            if (mExtendedWebView != null) {
                mExtendedWebView.setIsPop(false);
            }
            // Custom footer and header labels that prompt the user to pull up for the next page or
            // pull down to return to the basic offer info.
            PagerPullRefreshUtil.addCustomFooter(refreshWebView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(refreshWebView, "下拉，返回商品基本信息");
            mMainView = refreshWebView;
        }
        return mMainView;
    }

    @Override
    protected void onDataArrive(DXOfferDetailData data) {
        super.onDataArrive(data);
        // Nothing is configured or loaded when the data or its detail model is missing.
        if (data != null && data.getDetailModel() != null) {
            if (mExtendedWebView != null) {
                mExtendedWebView.resumeTimers();
            }
            String detailUrl = data.getDetailModel().getDetailUrl();
            // The offer id is appended with "&" as an extra query parameter, so the detail URL is
            // expected to carry a query already: a URL ending in "?a=b" with offer id 123 becomes
            // "?a=b&__offerKey__=123".
            detailUrl += "&__offerKey__=" + data.getDetailModel().getOfferId();
            if (mExtendedWebView != null) {
                mExtendedWebView.getSettings().setDomStorageEnabled(true);
                mExtendedWebView.getSettings().setJavaScriptEnabled(true);
                mExtendedWebView.getSettings().setAppCacheEnabled(true);
                mExtendedWebView.getSettings().setCacheMode(-1);
                mExtendedWebView.getSettings().setUseWideViewPort(true);
                mExtendedWebView.getSettings().setLoadWithOverviewMode(true);
                mExtendedWebView.getSettings().setSupportZoom(true);
                mExtendedWebView.getSettings().setBuiltInZoomControls(true);
                mExtendedWebView.getSettings().setDisplayZoomControls(false);
                // The settings, client and listeners are applied again on every data arrival, and
                // each new client replaces the previous one.
                mExtendedWebView.setWebViewClient(new MyWebViewClient(mContext){
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest request) {
                        // startLoadImageTime is set once, by the first request whose MIME type
                        // starts with "image", and is never reset here. Every request still goes
                        // to the client's own handling; only that first image stamps the time.
                        if (startLoadImageTime <= 0) {
                            String url = request.getUrl().toString();
                            int[] indexes = UriUtils.urlStringToSimpleUriPartIndexes(url);
                            String mime = UriUtils.getMime(url, indexes);
                            if (mime != null && mime.startsWith("image")) {
                                startLoadImageTime = System.currentTimeMillis();
                            }
                        }
                        return super.shouldInterceptRequest(webview, request);
                    }

                });
                // Removes any long-click listener on the underlying core view before the
                // context-menu listener is attached.
                mExtendedWebView.getCoreView().setOnLongClickListener(null);
                final MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the save item is reported as handled; any other title returns
                        // false.
                        boolean ret = false;
                        if (item.getTitle() == "保存到手机") {
                            saveBitMapBeforePermission(mUrl);
                            ret = true;
                        }
                        return ret;
                    }
                };
                mExtendedWebView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v,
                                                    ContextMenu.ContextMenuInfo menuInfo) {
                        // The menu is built only for this web view, and only when the hit test
                        // reports an image or an image inside a link.
                        if (mExtendedWebView == v) {
                            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                            if (null == result) {
                                return;
                            }
                            int type = result.getType();
                            if (type == WebView.HitTestResult.IMAGE_TYPE
                                    || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {// 判断被点击的类型为图片
                                // 进行保存图片的处理
                                mUrl = result.getExtra();
                                menu.setHeaderTitle("提示");
                                // The item uses group 0, the view's id as item id and order 0; its
                                // click goes to the shared handler above, which saves mUrl.
                                menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(handler);
                            }
                        }
                    }
                });
                mExtendedWebView.loadUrl(detailUrl);
            }

        }
    }

    /**
     * Runs a cancellable write-external-storage permission task: a grant leads to the download,
     * and a denial leads to either a short toast or a prompt for the settings screen.
     */
    private void saveBitMapBeforePermission(final String url) {
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .setDescStr("为了使用图片保存服务，需要获得存储权限")
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmapToSystemPhoto(url);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        // mContext must be an Activity here, or this cast and the settings-screen
                        // call below throw ClassCastException.
                        boolean shouldShowReqPermRationale = PermissionHelper.shouldShowRequestPermissionRationale((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        // When a rationale should be shown, the user only gets a toast. Otherwise
                        // the user is sent toward the app permission settings with an explanatory
                        // message.
                        if (shouldShowReqPermRationale) {
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("缺少必要权限");
                                }
                            });
                        } else {
                            PermissionHelper.requestPermissionViaSettingScreen((Activity) mContext, "未取得您的存储权限。请在应用权限设置中打开权限。", true);
                        }
                    }
                })
                .execute();
    }

    private void saveBitmapToSystemPhoto(final String urlstr) {
        // Hands DownFile to AliThreadPool.runNow instead of running the network and file work
        // inside the menu callback.
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                DownFile(urlstr);
            }
        });
    }

    private void DownFile(String urlstr) {
        // A null or empty URL, such as a context menu that never stored an image, ends with the
        // failure toast and no download.
        if (TextUtils.isEmpty(urlstr)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.save_fail);
                }
            });
            return;
        }
        File root = new File(AppUtil.getApplication().getExternalCacheDir(), "1688SaveImage");
        if (!root.exists()) root.mkdirs();
        // If the folder still does not exist after mkdirs, the method returns silently, with no
        // toast.
        if (!root.exists()) return;
        // The name is the current millisecond clock value plus ".jpg", for example 123456.jpg,
        // whatever format the server actually sends.
        String fileName = System.currentTimeMillis() + ".jpg";
        File imageFile = new File(root, fileName);
        InputStream input = null;
        OutputStream output = null;
        // Set to true only after the copy loop reaches end of stream; every exception path leaves
        // it false.
        boolean completed = false;
        try {
            URL url = new URL(urlstr);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // The bytes are read from this same connection, so its 10-second timeouts apply to the
            // download.
            connection.connect();
            input = new BufferedInputStream(connection.getInputStream());
            output = new FileOutputStream(imageFile);
            byte data[] = new byte[1024 * 10];
            int count = 0;
            // The file is copied in 10 KB chunks until read returns -1. Any failure is logged,
            // and the partly written file is deleted below.
            while (-1 != (count = input.read(data))) {
                output.write(data, 0, count);
                output.flush();
            }
            completed = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not the copy succeeded, and each close has its
            // own guard so one failure does not skip the other.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // This runs after every download attempt, successful or not. A save counts as successful
        // only if the download finished and getBitmapDims finds image dimensions in the file. The
        // success path then broadcasts a media scan so the file shows up in gallery apps.
        try {
            if (!completed) {
                imageFile.delete();
                throw new IOException("download incomplete");
            }
            // An outWidth of zero or less means the file could not be read as an image, so it is
            // deleted and the save is reported as failed.
            if (FileUtil.getBitmapDims(imageFile.getAbsolutePath()).outWidth <= 0) {
                imageFile.delete();
                throw new IOException("not an image");
            }
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageFile.getAbsolutePath())));
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.hase_save);
                }
            });
        } catch (Exception e) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.save_fail);
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (isStart()) {
        } else {

        }
    }

    @Override
    public String getTitle() {
        // Falls back to the fixed "详情" label when mTitle is null or empty.
        return TextUtils.isEmpty(mTitle) ? "详情" : mTitle;
    }
}
