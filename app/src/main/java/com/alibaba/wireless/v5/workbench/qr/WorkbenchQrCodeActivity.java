/*
 * Builds a supplier card screen: the head icon and name come straight from intent extras, while a
 * QR code for a mellerel page of the member id is generated on AliThreadPool and shown through a
 * runnable posted to Handler_. Generation, display and onDestroy share mQrcodeBitmap, mellerelUrl
 * and two flags, with the generator and onDestroy guarding them with a lock on the activity, so a
 * code finished after destruction is recycled instead of kept. Save and share both capture the
 * container view on the calling thread, then compose it on white and write a file on the pool;
 * share then opens the share screen with that file. Both do nothing until mellerelUrl is set.
 */
package com.alibaba.wireless.v5.workbench.qr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.v5.workbench.util.ViewToImageTool;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.layout.MenuInfo;
import com.taobao.ma.encode.InputParameters.Gen0InputParameters;
import com.taobao.ma.encode.MaGenerator;

/**
 * Shows the supplier's head icon, name and a QR code for their mellerel page, and allows saving or
 * sharing the composed card.
 */
public class WorkbenchQrCodeActivity extends V6BaseTitleActivity implements View.OnClickListener {

    /****************************************
     * 数据源user card保存信息的key
     ***************************************/

    public static final String QRCODE_SOURCE_HEAD_ICON = "workbench_qrcode_source_head_icon";
    /**
     * onCreate reads these keys, with the head icon key, into slots 0, 1 and 2 of mUserCardInfo;
     * an absent extra leaves its slot null.
     */
    public static final String QRCODE_SOURCE_NAME = "workbench_qrcode_source_name";
    public static final String QRCODE_SOURCE_MEMBER_ID = "workbench_qrcode_source_member_id";

    private ConverterImageView mHeadIcon;
    private TextView mName;
    private TextView mShare;
    private ImageView mQrcodeImage;
    private RelativeLayout mQrcodeContainer;

    /**
     * The current code; the generator and onDestroy replace or recycle it only under the activity
     * lock, and it is null or recycled when no code exists.
     */
    private Bitmap mQrcodeBitmap;
    /**
     * Set together with mQrcodeBitmap once a code exists; save and share treat an empty value as
     * not ready.
     */
    private String mellerelUrl;
    /**
     * mGenerating lets one generation run at a time; mDestroyed, set in onDestroy, makes a running
     * or later generation drop its result.
     */
    private boolean mGenerating;
    private boolean mDestroyed;

    private String[] mUserCardInfo;
    private ImageService imageService = ServiceManager.get(ImageService.class);

    private Runnable makeQrcodeBitmapRunnable = new Runnable() {

        @Override
        public void run() {
            if (mUserCardInfo != null) {
                // Index 2 is the member id; with no id no QR code is made and mellerelUrl stays
                // null, which disables save and share.
                String memberId = mUserCardInfo[2];
                if (!TextUtils.isEmpty(memberId)) {
                    // Claiming mGenerating under the lock makes a task started while another runs
                    // return at once; that return comes before the try, so it never clears the
                    // flag the first task owns.
                    synchronized (WorkbenchQrCodeActivity.this) {
                        if (mGenerating || mDestroyed) {
                            return;
                        }
                        mGenerating = true;
                    }
                    try {
                        // The previous code is recycled before a new one is made, so two full-size
                        // bitmaps are not held at once.
                        synchronized (WorkbenchQrCodeActivity.this) {
                            if (mQrcodeBitmap != null && mQrcodeBitmap != null && !mQrcodeBitmap.isRecycled()) {
                                mQrcodeBitmap.recycle();
                                mQrcodeBitmap = null;
                                System.gc();
                            }
                        }
                        String url = String.format("http://mellerel.m.1688.com/page/index.html?memberId=%s",
                                memberId);

                        int size = DisplayUtil.dipToPixel(190);
                        Gen0InputParameters gen0InputParameters = new Gen0InputParameters(size, url);
                        Bitmap bitmap = MaGenerator.facade(gen0InputParameters);
                        // If onDestroy ran during generation it could not have recycled this new
                        // bitmap, so it is recycled here and neither field is set.
                        synchronized (WorkbenchQrCodeActivity.this) {
                            if (mDestroyed) {
                                if (bitmap != null) {
                                    bitmap.recycle();
                                }
                                return;
                            }
                            mQrcodeBitmap = bitmap;
                            mellerelUrl = url;
                        }

                        Handler_.getInstance().post(validateQrcodeBitmapRunnable);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        synchronized (WorkbenchQrCodeActivity.this) {
                            mGenerating = false;
                        }
                    }
                }
            }
        }
    };

    /**
     * Shows mQrcodeBitmap only if it is still live, since onDestroy or a newer generation may have
     * recycled it before this ran.
     */
    private Runnable validateQrcodeBitmapRunnable = new Runnable() {

        @Override
        public void run() {
            if (mQrcodeBitmap != null && mQrcodeBitmap != null && !mQrcodeBitmap.isRecycled()) {
                mQrcodeImage.setImageBitmap(mQrcodeBitmap);
            }
        }
    };

    @Override
    protected String getCommonTitle() {
        return "供应商二维码";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Using the generator's lock here means a generation either stored its bitmap first, and
        // it is recycled here, or sees mDestroyed and recycles its own bitmap.
        synchronized (this) {
            mDestroyed = true;
            if (mQrcodeBitmap != null && mQrcodeBitmap != null && !mQrcodeBitmap.isRecycled()) {
                mQrcodeBitmap.recycle();
                mQrcodeBitmap = null;
                System.gc();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workbench_qr_code);

        // The array is always three long, so the fixed indexes used elsewhere stay in range.
        mUserCardInfo = new String[3];

        mUserCardInfo[0] = getIntent().getStringExtra(QRCODE_SOURCE_HEAD_ICON);
        mUserCardInfo[1] = getIntent().getStringExtra(QRCODE_SOURCE_NAME);
        mUserCardInfo[2] = getIntent().getStringExtra(QRCODE_SOURCE_MEMBER_ID);

        initView();
    }

    private void initView() {
        // 图片保存容器
        mQrcodeContainer = (RelativeLayout) findViewById(R.id.workbench_seller_qrcode_container);
        mHeadIcon = (ConverterImageView) findViewById(R.id.workbench_seller_qrcode_iv_headicon);
        mName = (TextView) findViewById(R.id.workbench_seller_qrcode_tv_name);
        mShare = (TextView) findViewById(R.id.workbench_seller_qrcode_btn_share);
        mQrcodeImage = (ImageView) findViewById(R.id.workbench_seller_qrcode_image);

        if (mUserCardInfo != null) {
            int len = DisplayUtil.dipToPixel(50);
            imageService.bindImage(mHeadIcon, mUserCardInfo[0], len, len);
            mName.setText(mUserCardInfo[1]);
        }

        mShare.setOnClickListener(this);
        mQrcodeImage.setOnClickListener(this);

        // Generation starts as soon as the views exist; the save item added below acts only after
        // it has set mellerelUrl.
        AliThreadPool.instance().runTaskNow(makeQrcodeBitmapRunnable);

        //添加保存菜单项
        titleView.addMoreModelFront(new MenuInfo("保存", R.drawable.common_popup_icon_edit, 0, new MenuInfo.MenuClickListener() {
            @Override
            public void OnClickListener(int tag) {
                // mellerelUrl is set only after a member id is known, so saving is ignored until a
                // code has been produced.
                if (!TextUtils.isEmpty(WorkbenchQrCodeActivity.this.mellerelUrl)) {

                    mQrcodeContainer.setDrawingCacheEnabled(true);
                    // The container is captured while its drawing cache is enabled; only composing
                    // onto white and writing the file move to the pool.
                    final Bitmap foreground = Bitmap.createBitmap(mQrcodeContainer.getDrawingCache());
                    mQrcodeContainer.setDrawingCacheEnabled(false);

                    AliThreadPool.instance().runTaskNow(new Runnable() {
                        @Override
                        public void run() {
                            String imageName = "image" + System.currentTimeMillis();
                            String result = ViewToImageTool.saveToImage(ViewToImageTool.toConformBitmap(
                                    Color.WHITE, foreground), "1688/qrcode", imageName);
                            // An empty or null path from saveToImage counts as a failed save.
                            if (TextUtils.isEmpty(result)) {
                                ToastUtil.showToast("保存失败");
                            }else{
                                ToastUtil.showToast("保存成功");
                            }
                        }
                    });

                }
            }
        }));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.workbench_seller_qrcode_image:
                // A tap regenerates only when no live code exists, for example after a generation
                // that threw left the field null; a shown code is left as is.
                if (mQrcodeBitmap ==null  || mQrcodeBitmap.isRecycled()) {
                    AliThreadPool.instance().runTaskNow(makeQrcodeBitmapRunnable);
                }
                break;
            case R.id.workbench_seller_qrcode_btn_share:
                shareQRCode();
                break;

        }
    }

    private void shareQRCode() {
        // Without mellerelUrl there is no code on the card yet, so nothing is shared.
        if (TextUtils.isEmpty(mellerelUrl)) {
            return;
        }

        mQrcodeContainer.setDrawingCacheEnabled(true);
        final Bitmap foreground = Bitmap.createBitmap(mQrcodeContainer.getDrawingCache());
        mQrcodeContainer.setDrawingCacheEnabled(false);

        AliThreadPool.instance().runTaskNow(new Runnable() {
            @Override
            public void run() {

                String imageName = "image" + System.currentTimeMillis();
                String result = ViewToImageTool.saveToImage(ViewToImageTool.toConformBitmap(Color.WHITE, foreground),
                        "1688/qrcode", imageName);

                ShareModel shareModel = new ShareModel();
                shareModel.setShareTitle("供应商二维码");
                shareModel.setShareContent("分享供应商二维码");
                shareModel.setNativeUrl(true);
                // The saved file's path becomes the share picture, and slot 1, the display name,
                // is passed as the company name.
                shareModel.setSharePicUrl(result);
                shareModel.setCompanyName(mUserCardInfo[1]);
                shareModel.setUseToken(true);
                shareModel.setFromWhere("myali");
                Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                intent.setPackage(getPackageName());
                intent.putExtra("shareModel", shareModel);

                startActivity(intent);

            }
        });

    }

}
