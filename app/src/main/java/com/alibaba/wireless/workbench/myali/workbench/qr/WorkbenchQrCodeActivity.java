/*
 * Shows a supplier card with head icon, name and a QR code built from the member id passed in the
 * intent, and lets the user save or share a snapshot of the card. onCreate reads three extras, and
 * initView binds them and starts makeQrcodeBitmapRunnable on a thread pool. That runnable stores
 * the bitmap and its encoded URL under the activity lock, then posts validateQrcodeBitmapRunnable
 * to display it. mGenerating and mDestroyed, read and written under synchronized(this), allow only
 * one generation at a time and stop a result that arrives after onDestroy from being kept. Save (a
 * menu item gated by storage permission) and share both snapshot the container on the calling
 * thread and write the file on the pool.
 */
package com.alibaba.wireless.workbench.myali.workbench.qr;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.alibaba.wireless.workbench.myali.V6BaseTitleActivity;
import com.alibaba.wireless.workbench.myali.workbench.util.ViewToImageTool;
import com.taobao.ma.encode.InputParameters.Gen0InputParameters;
import com.taobao.ma.encode.MaGenerator;

public class WorkbenchQrCodeActivity extends V6BaseTitleActivity implements View.OnClickListener {
    /**
     * These intent extra keys fill mUserCardInfo slots 0, 1 and 2, in that order.
     */
    public static final String QRCODE_SOURCE_HEAD_ICON = "workbench_qrcode_source_head_icon";
    public static final String QRCODE_SOURCE_NAME = "workbench_qrcode_source_name";
    public static final String QRCODE_SOURCE_MEMBER_ID = "workbench_qrcode_source_member_id";
    private ConverterImageView mHeadIcon;
    private TextView mName;
    private TextView mShare;
    private ImageView mQrcodeImage;

    /**
     * Slot 0 is the head icon, slot 1 the name, slot 2 the member id; a missing extra leaves its
     * slot null.
     */
    private String[] mUserCardInfo;
    private Bitmap mQrcodeBitmap;
    /**
     * Set together with mQrcodeBitmap only after a generation succeeds; save and share treat an
     * empty value as no QR code yet.
     */
    private String mellerelUrl;
    /**
     * Read and written only under the activity lock.
     */
    private boolean mGenerating;
    private boolean mDestroyed;

    private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
    private RelativeLayout mQrcodeContainer;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same lock as the generator, so destruction and recycling cannot interleave with
        // storing a new bitmap; a generator that finishes later recycles its own result instead.
        synchronized (this) {
            mDestroyed = true;
            if (null != mQrcodeBitmap) {
                if (!mQrcodeBitmap.isRecycled() && mQrcodeBitmap != null) {
                    mQrcodeBitmap.recycle();
                    mQrcodeBitmap = null;
                    System.gc();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workbench_qr_code);
        // The array itself is never null after this line, so the later null checks pass and only
        // individual slots can be null.
        mUserCardInfo = new String[3];
        mUserCardInfo[0] = getIntent().getStringExtra(QRCODE_SOURCE_HEAD_ICON);
        mUserCardInfo[1] = getIntent().getStringExtra(QRCODE_SOURCE_NAME);
        mUserCardInfo[2] = getIntent().getStringExtra(QRCODE_SOURCE_MEMBER_ID);
        initView();
    }

    @Override
    protected String getCommonTitle() {
        return "供应商二维码";
    }

    private void initView() {
        mQrcodeContainer = (RelativeLayout) findViewById(R.id.workbench_seller_qrcode_container);
        mHeadIcon = (ConverterImageView) findViewById(R.id.workbench_seller_qrcode_iv_headicon);
        mName = (TextView) findViewById(R.id.workbench_seller_qrcode_tv_name);
        mShare = (TextView) findViewById(R.id.workbench_seller_qrcode_btn_share);
        mQrcodeImage = (ImageView) findViewById(R.id.workbench_seller_qrcode_image);

        if (null != mUserCardInfo) {
            // The icon is requested as a 50 dp square converted to pixels for the current screen
            // density.
            int pixelsHeadIcon = DisplayUtil.dipToPixel(50);
            imageService.bindImage(mHeadIcon, mUserCardInfo[0], pixelsHeadIcon, pixelsHeadIcon);
            mName.setText(mUserCardInfo[1]);
        }
        mShare.setOnClickListener(this);
        mQrcodeImage.setOnClickListener(this);

        // The QR bitmap is built off the main thread; mellerelUrl stays null until it finishes, so
        // save and share do nothing before then.
        AliThreadPool.instance().runTaskNow(makeQrcodeBitmapRunnable);


        // The permission task runs save when storage access is granted; otherwise it either shows
        // a toast or sends the user to the settings screen.
        titleView.addMoreModelFront(new MenuInfo("保存", R.drawable.common_popup_icon_edit, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int pos) {
                PermissionHelper.buildPermissionTask(AppUtil.getApplication(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .setDescStr("为了使用图片保存服务，需要获得存储权限")
                        .setCancellable(true)
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                save();
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                // When a rationale should be shown, the user can still be asked
                                // later, so only a toast is posted to the main-thread handler;
                                // otherwise the settings screen is offered.
                                if (PermissionHelper.shouldShowRequestPermissionRationale(WorkbenchQrCodeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                    Handler_.getInstance().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showToast("缺少必要权限");
                                        }
                                    });
                                } else {
                                    PermissionHelper.requestPermissionViaSettingScreen(WorkbenchQrCodeActivity.this, "未取得您的存储权限。请在应用权限设置中打开权限。", true);
                                }
                            }
                        })
                        .execute();
            }
        }));
    }

    private void save() {
        // An empty mellerelUrl means the QR code was never generated, so there is nothing worth
        // saving.
        if (!TextUtils.isEmpty(mellerelUrl)) {
            // The drawing cache is copied with createBitmap before it is disabled, so the
            // background task gets its own bitmap and not the view's cache.
            mQrcodeContainer.setDrawingCacheEnabled(true);
            final Bitmap now = Bitmap.createBitmap(mQrcodeContainer.getDrawingCache());
            mQrcodeContainer.setDrawingCacheEnabled(false);
            AliThreadPool.instance().runTaskNow(new Runnable() {
                @Override
                public void run() {
                    // The file name is made unique by the current time in milliseconds, and an
                    // empty returned path is reported as a failed save.
                    String fileName = "image" + System.currentTimeMillis();
                    String filePath = ViewToImageTool.saveToImage(ViewToImageTool.toConformBitmap(-1, now), "1688/qrcode", fileName);

                    if (TextUtils.isEmpty(filePath)) {
                        ToastUtil.showToast("保存失败");
                    } else {
                        ToastUtil.showToast("保存成功");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.workbench_seller_qrcode_btn_share) {
            if (!TextUtils.isEmpty(mellerelUrl)) {
                mQrcodeContainer.setDrawingCacheEnabled(true);
                // The same cache-copy snapshot as in save, taken on the main thread before the
                // work moves to the pool.
                final Bitmap foreground = Bitmap.createBitmap(mQrcodeContainer.getDrawingCache());
                mQrcodeContainer.setDrawingCacheEnabled(false);

                AliThreadPool.instance().runTaskNow(new Runnable() {
                    @Override
                    public void run() {
                        String fileName = "image" + System.currentTimeMillis();
                        String imagePath = ViewToImageTool.saveToImage(ViewToImageTool.toConformBitmap(-1, foreground), "1688/qrcode", fileName);
                        ShareModel share = new ShareModel();
                        share.setShareTitle("供应商二维码");
                        share.setShareContent("分享供应商二维码");
                        share.setNativeUrl(true);
                        share.setSharePicUrl(imagePath);
                        // The company name comes from slot 1, the name extra.
                        share.setCompanyName(mUserCardInfo[1]);
                        share.setUseToken(true);
                        share.setFromWhere("myali");

                        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                        // setPackage limits the implicit action to activities inside this
                        // application.
                        intent.setPackage(WorkbenchQrCodeActivity.this.getPackageName());
                        intent.putExtra("shareModel", share);
                        startActivity(intent);

                    }
                });
            }
        } else if (view.getId() == R.id.workbench_seller_qrcode_image) {
            // Tapping the code retries generation only when no live bitmap exists, for example
            // after an earlier attempt threw.
            if (null == mQrcodeBitmap || mQrcodeBitmap.isRecycled()) {
                AliThreadPool.instance().runTaskNow(makeQrcodeBitmapRunnable);
            }
        }
    }

    /**
     * Does nothing without a non-empty member id. Otherwise it claims mGenerating, recycles any
     * previous bitmap, encodes the URL at 190 dp, stores the result unless the activity was
     * destroyed, and always clears the flag at the end.
     */
    private Runnable makeQrcodeBitmapRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mUserCardInfo) {
                String memberId = mUserCardInfo[2];
                if (!TextUtils.isEmpty(memberId)) {
                    synchronized (WorkbenchQrCodeActivity.this) {
                        // Checking and setting the flag under one lock keeps two quick taps from
                        // both generating, and stops any generation once onDestroy has run.
                        if (mGenerating || mDestroyed) {
                            return;
                        }
                        mGenerating = true;
                    }
                    try {
                        synchronized (WorkbenchQrCodeActivity.this) {
                            if (null != mQrcodeBitmap) {
                                if (!mQrcodeBitmap.isRecycled() && mQrcodeBitmap != null) {
                                    mQrcodeBitmap.recycle();
                                    mQrcodeBitmap = null;
                                    System.gc();
                                }
                            }
                        }

                        // The member id fills the %s slot; the same string later serves as
                        // mellerelUrl, the flag that enables save and share.
                        String url = String.format("http://mellerel.m.1688.com/page/index.html?memberId=%s", memberId);
                        int pixels = DisplayUtil.dipToPixel(190);
                        Gen0InputParameters parameters = new Gen0InputParameters(pixels, url);
                        Bitmap bitmap = MaGenerator.facade(parameters);
                        synchronized (WorkbenchQrCodeActivity.this) {
                            // When the activity is destroyed while the code is being encoded, the
                            // new bitmap is recycled and neither field is set.
                            if (mDestroyed) {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                return;
                            }
                            mQrcodeBitmap = bitmap;
                            mellerelUrl = url;
                        }
                        // The ImageView may only be touched on the main thread, so the display
                        // step is posted instead of run here.
                        Handler_.getInstance().post(validateQrcodeBitmapRunnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Clearing the flag in finally means an exception cannot leave mGenerating
                        // true, which would block every later retry.
                        synchronized (WorkbenchQrCodeActivity.this) {
                            mGenerating = false;
                        }
                    }
                }
            }
        }
    };

    private Runnable validateQrcodeBitmapRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main thread and skips a bitmap that onDestroy or a newer generation
            // recycled before this post ran.
            if (null == mQrcodeBitmap || mQrcodeBitmap.isRecycled() || mQrcodeBitmap == null) {
                return;
            }
            mQrcodeImage.setImageBitmap(mQrcodeBitmap);
        }
    };

}
