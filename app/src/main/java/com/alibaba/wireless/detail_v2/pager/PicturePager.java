/*
 * Shows an offer's detail page in a pull-to-refresh web view, and lets the user save a
 * long-pressed image to the public DCIM folder. getMainView inflates the view once and keeps its
 * inner web view. onDataArrive then configures that web view when it exists, registers an image
 * context menu and loads the offer's detail URL, recording diagnostic phases on one DPath.
 * Choosing the save item requests storage permission, then downloads on a pool thread and reports
 * the outcome with toasts posted to the main handler. onBackPressed reports how long the page had
 * been loading.
 */
package com.alibaba.wireless.detail_v2.pager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseMonitor;
import com.alibaba.wireless.common.util.diagnose.base.DiagnoseProperties;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.util.PagerPullRefreshUtil;
import com.alibaba.wireless.detail.widget.MyWebViewClient;
import com.alibaba.wireless.detail.widget.PullToRefreshWebView;
import com.alibaba.wireless.detail_v2.netdata.OfferDetailData;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.photopicker.util.FileUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.web.AliWebView;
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
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PicturePager extends Pager<OfferDetailData> {

    /**
     * webview控件
     */
    private AliWebView mExtendedWebView;
    private static final String URL = "http://view.m.1688.com/cms/native/offerdetail.html";

    /**
     * Wall-clock start in ms, set on each data arrival; onBackPressed subtracts it from the
     * current time.
     */
    private long startLoadUrl;
    /**
     * Read by onBackPressed: a positive value selects the log-only branch, otherwise a custom
     * timing event is sent.
     */
    private long startLoadImageTime;
    /**
     * Image address from the latest image hit test; the save handler reads it when the item is
     * clicked, not when the menu was built.
     */
    private String mUrl;

    public PicturePager(Context context) {
        super(context);
    }

    /**
     * Diagnostic path shared by onCreate and onDataArrive; onCreate cancels the previous path
     * before getting a new one, so each creation starts a fresh path.
     */
    private DPath picturePath;
    @Override
    public void onCreate() {
        super.onCreate();
        DiagnoseMonitor.cancelPath(picturePath);
        picturePath = DiagnoseMonitor.instance().getDPath("path_pic",
                "page_mainpager", "module_offerdetail");
        DiagnoseMonitor.instance().startPhase(picturePath, "phase_pager_oncreate");
    }

    @Override
    public View getMainView() {
        if (Global.isDebug()) {
            android.util.Log.i("Pager", this.getClass() + "getMainView");
        }
        // Inflated only on the first call; later calls return the cached view, and
        // mExtendedWebView stays bound to the web view inside it.
        if (mMainView == null) {
            android.util.Log.i("Pager", this.getClass() + "createMainView");
            PullToRefreshWebView cbuWebView = (PullToRefreshWebView) LayoutInflater
                    .from(mContext).inflate(R.layout.cbu_detail_webview, null);
            // May be null, as the check below shows; in that case onDataArrive skips all web view
            // setup and loading.
            mExtendedWebView = cbuWebView.getRefreshableView().getRealWebView();
            if(null != mExtendedWebView){
                mExtendedWebView.setIsPop(false);
            }
            PagerPullRefreshUtil.addCustomFooter(cbuWebView, "上拉加载下一页");
            PagerPullRefreshUtil.addCustomHeader(cbuWebView, "下拉，返回商品基本信息");
            mMainView = cbuWebView;
        }
        return mMainView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDataArrive(OfferDetailData data) {
        super.onDataArrive(data);
        startLoadUrl = System.currentTimeMillis();
        DiagnoseMonitor.instance().startPhase(picturePath, "phase_data_arrive");
        if(null != mExtendedWebView){
            mExtendedWebView.resumeTimers();
        }

        // The offer key is appended with '&', which joins correctly when the detail URL already
        // has a query string; e.g. a base ending in ?a=1 with offer id 42 gives
        // ?a=1&__offerKey__=42.
        String url = mData.getOfferModel().getBaseDataModel().getComDetailUrl() +
                "&__offerKey__=" + mData.getOfferModel().getBaseDataModel().getOfferId();
        Properties properties = new DiagnoseProperties();
        properties.put("getComDetailUrl", url);
        DiagnoseMonitor.instance().diagnose(picturePath, "phase_data_arrive", properties);

        // The same Properties object is reused, so this second report carries both getComDetailUrl
        // and url.
        properties.put("url", url);
        DiagnoseMonitor.instance().diagnose(picturePath, "phase_data_arrive", properties);

        if (null != mExtendedWebView) {
            mExtendedWebView.getSettings().setDomStorageEnabled(true);
            mExtendedWebView.getSettings().setJavaScriptEnabled(true);
            mExtendedWebView.getSettings().setAppCacheEnabled(true);
            mExtendedWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            mExtendedWebView.getSettings().setUseWideViewPort(true);
            mExtendedWebView.getSettings().setLoadWithOverviewMode(true);
            mExtendedWebView.getSettings().setSupportZoom(true);
            mExtendedWebView.getSettings().setBuiltInZoomControls(true);
            mExtendedWebView.getSettings().setDisplayZoomControls(false);
            mExtendedWebView.setWebViewClient(new MyWebViewClient(mContext));
            // Removes any long-click listener on the inner core view; the context menu below is
            // registered on the outer web view instead.
            mExtendedWebView.getCoreView().setOnLongClickListener(null);

            // One handler per data arrival, shared by every menu built below.
            MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getTitle() == "保存到手机") {
                        saveBitMapBeforePermission(mUrl);
                        return true;
                    }

                    // Returning false leaves items this handler does not recognize to normal menu
                    // processing.
                    return false;
                }
            };

            mExtendedWebView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // Only menus opened on this pager's own web view get the save item.
                    if (mExtendedWebView == v) {
                        WebView webView = (WebView) v;
                        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                        if (hitTestResult != null) {
                            int type = hitTestResult.getType();
                            // 5: image, 8: image inside a link
                            if (type == 5 || type == 8) {
                                // Other hit types leave mUrl unchanged, so it keeps the value from
                                // an earlier image.
                                mUrl = hitTestResult.getExtra();
                                // 弹出保存图片的对话框
                                menu.setHeaderTitle("提示");
                                menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(handler);
                            }
                        }
                    }
                }
            });

            // Loading happens only when the web view exists, but the path below is marked
            // successful either way.
            mExtendedWebView.loadUrl(url);
        }

        DiagnoseMonitor.instance().pathSuccess(picturePath);
    }

    /**
     * Requests storage write permission through the application context. When granted, it starts
     * the download; when denied, it shows a toast or opens the settings screen, depending on the
     * rationale check.
     */
    private void saveBitMapBeforePermission(final String url) {
        PermissionHelper.PermissionRequestTask permissionHelper = PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        permissionHelper.setDescStr("为了使用图片保存服务，需要获得存储权限").setCancellable(true).
                setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        saveBitmapToSystemPhoto(url);
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                // The rationale check asks about the same storage permission requested above.
                // mContext is cast to Activity, so this pager must be created with an Activity
                // context.
                if (PermissionHelper.shouldShowRequestPermissionRationale((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("缺少必要权限");
                        }
                    });
                } else {
                    PermissionHelper.requestPermissionViaSettingScreen((Activity) mContext,
                            "未取得您的存储权限。请在应用权限设置中打开权限。", true);
                }
            }
        }).execute();
    }

    @Override
    public String getTitle() {
        // A null or empty title falls back to the default detail label.
        return TextUtils.isEmpty(mTitle) ? "详情" : mTitle;
    }

    @Override
    public void onDestroy() {
        // Nulling the field after destroy makes the null checks in onDataArrive skip the released
        // view.
        if (null != mExtendedWebView) {
            mExtendedWebView.destroy();
            mExtendedWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Moves the blocking network and file work of DownFile onto the pool instead of the calling
     * thread.
     */
    private void saveBitmapToSystemPhoto(final String urlstr) {

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                DownFile(urlstr);
            }
        });
    }

    /**
     * Downloads url into a fixed DCIM subfolder as the current milliseconds plus .jpg. It keeps
     * the file only if it decodes with a positive width, then asks the media scanner to index it.
     * An empty url, a failed download or a non-image ends in the failure toast.
     */
    private void DownFile(final String url) {
        InputStream input = null;
        BufferedInputStream bufferinput = null;
        OutputStream output = null;
        URL mUrl = null;
        URLConnection con = null;
        File photoFile = null;
        File bitmapFile = null;
        int len = -1;
        byte[] data = new byte[1024 * 10];
        if (TextUtils.isEmpty(url)) {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(R.string.save_fail);
                }
            });
            return;
        }
        //创建文件夹
        // 获取公共相册目录 DCIM
        File sdCardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // 设置生成文件的路径 DCIM/1688SaveImage
        String path = sdCardDir + "/" + "1688SaveImage";
        photoFile = new File(path);
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }
        // Catches a failed mkdirs; this case returns without showing any toast.
        if (!photoFile.exists()) {
            return;
        }
        //文件的名字
        String photoName = System.currentTimeMillis() + ".jpg";
        bitmapFile = new File(photoFile, photoName);
        // Becomes true only after the copy loop reaches end of stream without an exception.
        boolean completed = false;
        try {
            mUrl = new URL(url);
            con = mUrl.openConnection();
            // Both limits are 10 * 1000 = 10000 ms. They apply to con, which the bytes are read
            // from.
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(10 * 1000);
            con.connect();
            input = con.getInputStream();
            bufferinput = new BufferedInputStream(input);
            output = new FileOutputStream(bitmapFile);
            // The buffer holds 1024 * 10 = 10240 bytes per read. A partly written file is deleted
            // below if a read fails.
            while ((len = bufferinput.read(data)) != -1) {
                output.write(data, 0, len);
                output.flush();
            }
            completed = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams are closed here, before the check below, so the file is fully written
            // when its dimensions are read.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }
        try {
            // An unfinished download, or a file that gives no dimensions (empty or not an image),
            // is deleted and shows the failure toast.
            if (!completed) {
                bitmapFile.delete();
                throw new IOException("download incomplete");
            }
            if (FileUtil.getBitmapDims(bitmapFile.getAbsolutePath()).outWidth > 0) {
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + bitmapFile.getAbsolutePath())));
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(R.string.hase_save);
                    }
                });
            } else {
                bitmapFile.delete();
                throw new IOException("not an image");
            }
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
        // Timing is reported only while the pager is started.
        if (!isStart()){
            return;
        }
        long now = System.currentTimeMillis();
        if (startLoadImageTime > 0) {
            android.util.Log.d("PicturePager", "onBackPressed: show detail cost: "+ (startLoadImageTime - startLoadUrl));
        } else {
            // The time since data arrival goes to a custom event; e.g. startLoadUrl 1000 and now
            // 4500 give costTime 3500.
            long costTime = now - startLoadUrl;
            Map<String, String> args = new HashMap<>();
            args.put("costTime", String.valueOf(costTime));
            UTLog.customEvent("back_before_img_detail", args);
            android.util.Log.d("PicturePager", "onBackPressed: not show image,now cost : "+ costTime);
        }
    }

    @Override
    public String getKey() {
        return "detail";
    }
}
