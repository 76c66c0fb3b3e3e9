/*
 * Shows a captured screenshot, read from the file path in the launching intent, in a bottom sheet
 * whose image box is resized to the screen's aspect ratio, and offers saving, sharing to several
 * channels, feedback and a similar-image search. onCreate looks up the views first and then calls
 * initData, which loads the bitmap, makes this activity the click listener and starts
 * ShareDataTask on a background executor. That task fetches a QR code URL into the qrcode field
 * and posts QrCodeBinder to the main thread, which shows the QR row only if the field was filled.
 * Each share click logs a tracking event, renders the image box into a saved file held in
 * shareContext, then hands shareContext to ScreenShareHelper.
 */
package com.alibaba.wireless.share.screenshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.h;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.security.aopsdk.replace.android.view.Display;
import com.alibaba.wireless.share.micro.share.core.ShareContext;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.SpmManager;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ScreenshotSaver;
import com.alibaba.wireless.voiceofusers.trigger.ScreenShotsShare;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import logging.TaskExecutor2;
import service.ServiceLocator;
import app.share5.DataTracker;

public class ScreenShareActivity extends AlibabaBaseLibActivity implements View.OnClickListener {
    private RelativeLayout rel_main, rel_download, rel_share_wx, rel_share_pyq, rel_share_wb,share_dd, rel_img;
    private TextView tv_cancle,tv_feedback;
    private ShareContext shareContext;
    private ImageView image_view;
    /**
     * Page URL from the intent extra "originalUrl"; it is sent with the QR request, URL-encoded
     * into tracking events and set as a page property.
     */
    private String originalUrl ;
    /**
     * Local screenshot file path from the intent extra "path"; it is decoded for display, passed
     * to feedback and sent as imageUrl for the similar search, which is skipped when it is empty.
     */
    private String path ;

    LinearLayout lin_qrcode;
    AlibabaImageView qr_image;
    ImageService imageService = ServiceLocator.get(ImageService.class);

    /**
     * Written on the background thread by requestShareData and read on the main thread by
     * QrCodeBinder; it stays null when the request fails or returns no data, which keeps the QR
     * row hidden.
     */
    String qrcode;

    @Override
    @SuppressLint("MissingInflatedId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_share_layout);
        //activity动画
        overridePendingTransition(R.anim.bottom_to_top, R.anim.top_to_bottom);
        // initView must run before initData, because initData dereferences the views it looks up.
        initView ();
        initData ();
    }

    private void initView() {
        image_view = (ImageView) findViewById(R.id.image_view);
        tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        tv_feedback = (TextView) findViewById(R.id.tv_feedback);
        rel_main = (RelativeLayout) findViewById(R.id.rel_main);
        rel_img = (RelativeLayout) findViewById(R.id.rel_img);
        rel_download = (RelativeLayout) findViewById(R.id.rel_download);
        rel_share_wx = (RelativeLayout) findViewById(R.id.rel_share_wx);
        rel_share_pyq = (RelativeLayout) findViewById(R.id.rel_share_pyq);
        rel_share_wb = (RelativeLayout) findViewById(R.id.rel_share_wb);
        share_dd = (RelativeLayout) findViewById(R.id.share_dd);
        qr_image = (AlibabaImageView) findViewById(R.id.qr_image);
        lin_qrcode = (LinearLayout) findViewById(R.id.lin_qrcode);
    }

    private void initData() {
        shareContext = new ShareContext(1);
        originalUrl = getIntent().getStringExtra("originalUrl");
        path = getIntent().getStringExtra("path");
        // getLoacalBitmap returns null if the file cannot be opened, and setImageBitmap(null)
        // leaves the view without an image.
        Bitmap bitmap = getLoacalBitmap(path);
        image_view.setImageBitmap(bitmap);

        /**
         * 获取屏幕宽高比，并根据图片容器的高度，动态设置图片容器所占的宽高
         */
        rel_img.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when rel_img.getHeight() is measured; the box
                // keeps its laid-out height and its width becomes floor(height × screen width /
                // screen height). Example: a 1080×2340 screen gives a ratio of 0.4615, so a 1200
                // px tall box gets width floor(553.8) = 553.
                DisplayMetrics dm = new DisplayMetrics();
                Display.getMetrics(getWindowManager().getDefaultDisplay(), dm);
                double scal = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm)
                            / (double) com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
                    double height = rel_img.getHeight();
                    RelativeLayout.LayoutParams parames = (RelativeLayout.LayoutParams) rel_img.getLayoutParams();
                    parames.height = (int) height;
                    double scal_width = scal * parames.height;
                    parames.width = new Double(Math.floor(scal_width)).intValue();
                    rel_img.setLayoutParams(parames);
                    System.out.println("heigth:" + parames.height + ", " +
                            "width:" + parames.width + ", " + "relWidth:" + scal_width);
            }
        });

        // Every clickable view, including the background rel_main, routes to onClick, which
        // dispatches by view id.
        tv_cancle.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        findViewById(R.id.tv_find_similar).setOnClickListener(this);
        findViewById(R.id.tv_find_similar_icon).setOnClickListener(this);
        findViewById(R.id.tv_find_similar_arraw).setOnClickListener(this);
        rel_main.setOnClickListener(this);
        rel_download.setOnClickListener(this);
        rel_share_wx.setOnClickListener(this);
        rel_share_pyq.setOnClickListener(this);
        rel_share_wb.setOnClickListener(this);
        share_dd.setOnClickListener(this);

        // requestShareData runs here off the main thread because it makes a blocking network call.
        TaskExecutor2.execute(new ShareDataTask(this));

        SpmManager.getInstance().addSpmCnt("Page_ScreenShare", "a262eq.27845303.0.0", "custom");
        DataTrack.getInstance().updatePageProperty(this, "originalUrl", originalUrl);
    }

    /**
     * Makes a synchronous POST to the screenshare mtop API with originalUrl. It stores qrcode only
     * when the transport and the API both report success and the payload has data. Any exception
     * is printed and swallowed, leaving qrcode unchanged, so QrCodeBinder keeps the QR row hidden.
     */
    final void requestShareData() {
        try {
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.alibaba.dynamicshare.screenshare";
            api.put("originalUrl", originalUrl);
            NetRequest request = new NetRequest(api, ScreenShareResponse.class);
            request.setMethodPost(true);
            NetService service = ServiceLocator.get(NetService.class);
            NetResult netResult = service.syncConnect(request);
            if (netResult.isSuccess() && netResult.isApiSuccess()) {
                ScreenShareResponse response = (ScreenShareResponse) netResult.getData();
                ScreenShareResponseData data = response.getData();
                if (data != null) {
                    qrcode = data.qrcode;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs one custom tracking event per share click, with the URL-encoded originalUrl, fixed
     * scene fields and shareType as the channel. If encoding throws, no event is sent. Every share
     * branch calls it before downloadPic.
     */
    private void dataTask(String shareType) {
        String eventId = h.a("share_to_", shareType);
        try {
            String encodedUrl = URLEncoder.encode(originalUrl, "utf-8");
            HashMap<String, String> argMap = new HashMap<String, String>();
            argMap.put("url", encodedUrl);
            argMap.put("scene", "offerdetail");
            argMap.put("shareType", "offer");
            argMap.put("shareFrom","screenshot");
            argMap.put("shareChannel", shareType);
            DataTracker.getInstance().customEvent("", eventId, argMap);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders rel_img as currently drawn through the view drawing cache and saves the bitmap with
     * ScreenshotSaver. The single returned file path goes into shareContext.channels, replacing
     * any earlier list, and ScreenShareHelper reads shareContext after this method returns. The
     * bitmap is recycled and the cache destroyed after saving, so the bitmap cannot be used
     * afterwards.
     */
    public void downloadPic (){
        shareContext.type = 1;
        rel_img.setDrawingCacheEnabled(true);
        rel_img.buildDrawingCache();
        Bitmap bmp = rel_img.getDrawingCache();
        ArrayList<String> resultsList = new ArrayList<String>();
        String file = ScreenshotSaver.saveScreenshot(bmp);
        resultsList.add(file);
        bmp.recycle();
        rel_img.destroyDrawingCache();
        shareContext.channels = resultsList;
    }

    /**
     * 加载本地图片
     */
    public Bitmap getLoacalBitmap(String url) {
        // Returns null when the file cannot be opened; decodeStream also yields null for data it
        // cannot decode.
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and a tap on the background both close the sheet with the same animation as the
        // back key.
        if (v.getId() == R.id.tv_cancle || v.getId() == R.id.rel_main){
            finish();
            overridePendingTransition(R.anim.bottom_to_top, R.anim.top_to_bottom);
        }else if (v.getId() == R.id.tv_feedback ){
            // Feedback goes through startIntoFeedBack(Activity, String) on ScreenShotsShare, which
            // is looked up by reflection and invoked on a new instance with the screenshot path;
            // any lookup or invocation error is only printed.
            try {
                Class clazz = ScreenShotsShare.class;
                Class[] arr = new Class[]{Activity.class, String.class};
                Method method = clazz.getDeclaredMethod("startIntoFeedBack", arr);
                Object obj = clazz.newInstance();
                method.invoke(obj, this,path);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (v.getId() == R.id.tv_find_similar ||
                v.getId() == R.id.tv_find_similar_icon ||
                v.getId() == R.id.tv_find_similar_arraw) {
            // The similar search needs the local path, which is sent unchanged as the imageUrl
            // query parameter.
            if(TextUtils.isEmpty(path))return;
            Uri.Builder urlBuilder = Uri.parse("https://search.m.market.example/similar/index.htm").buildUpon();
            urlBuilder.appendQueryParameter("imageUrl", path);
            Navn.from().to(urlBuilder.build());
        }else if (v.getId() == R.id.rel_download ){
            // Each share branch keeps the same order: track the click, save the rendered image
            // into shareContext, then hand shareContext to the channel's helper.
            dataTask("savealbum");
            downloadPic();
            ScreenShareHelper.saveToAlbum(ScreenShareActivity.this, shareContext);
        }else if (v.getId() == R.id.rel_share_wx ){
            dataTask("wechat");
            downloadPic();
            ScreenShareHelper.shareToWechat(ScreenShareActivity.this, shareContext);
        }else if (v.getId() == R.id.rel_share_pyq ){
            dataTask("wechattimeline");
            downloadPic();
            ScreenShareHelper.shareToWechatTimeline(ScreenShareActivity.this, shareContext, false);
        }else if (v.getId() == R.id.rel_share_wb ){
            dataTask("sinamicroblog");
            downloadPic();
            ScreenShareHelper.shareToWeibo(ScreenShareActivity.this, shareContext);
        }else if (v.getId() == R.id.share_dd ){
            dataTask("dingding");
            downloadPic();
            ScreenShareHelper.shareToDingTalk(ScreenShareActivity.this, shareContext);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the sheet with the same animation as cancel and consumes the event; other
        // keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.bottom_to_top, R.anim.top_to_bottom);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 后台请求二维码，完成后回到主线程展示
     */
    static class ShareDataTask implements Runnable {

        /**
         * Holds the activity so run can call requestShareData and QrCodeBinder can reach its
         * fields.
         */
        private final ScreenShareActivity activity;

        public ShareDataTask(ScreenShareActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.requestShareData();
            // Posting only after the request returns means the main-thread binder reads qrcode
            // after the network call has finished.
            Handler_.getMainHandler().post(new QrCodeBinder(this));
        }
    }

    static class QrCodeBinder implements Runnable {

        private final ShareDataTask task;

        public QrCodeBinder(ShareDataTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Runs on the main thread; a null or empty qrcode leaves lin_qrcode at its layout
            // visibility.
            if (!TextUtils.isEmpty(task.activity.qrcode)) {
                task.activity.lin_qrcode.setVisibility(View.VISIBLE);
                task.activity.imageService.bindImage(task.activity.qr_image, task.activity.qrcode);
            }
        }
    }

}
