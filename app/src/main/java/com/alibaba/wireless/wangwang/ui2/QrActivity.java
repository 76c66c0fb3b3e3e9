/*
 * Shows a screen with a display name, a circular avatar and a QR image, all taken from string
 * extras of the launching Intent. onCreate inflates the layout, gets the image service, then runs
 * initData, initView and bindData in that order. The extras must be read into fields before
 * bindData uses them, and the views must be looked up before they are filled. Each method first
 * asks InstrumentAPI whether its id is supported; if so, it passes its arguments to the flag
 * object and returns without running its own body.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.wangwang.util.BitmapConvertorCenter;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import service.ServiceLocator;

public class QrActivity extends WWBaseActivity {
    private static transient ISurgeon $surgeonFlag;

    private String profileName;
    private String profileUrl;
    private String profileQr;

    private TextView mProfileName;
    private ConverterImageView mProfileImage;
    private AlibabaImageView mProfileQr;

    private ImageService mImageService;

    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wave_wx_qr);

        // Must be set before bindData runs, because bindData loads both images through it.
        mImageService = ServiceLocator.get(ImageService.class);

        initData();
        initView();
        bindData();
    }

    private void initView() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // This is the default title. bindData runs after initView and replaces it when the
        // titlebar_title extra is non-empty.
        titleView.setTitle("群二维码");

        mProfileName = (TextView) findViewById(R.id.profile_nick);
        mProfileImage = (ConverterImageView)findViewById(R.id.profile_pic);
        // Avatar bitmaps pass through the convertor from BitmapConvertorCenter.getConvertCricle
        // before they are shown.
        mProfileImage.setConvertor(BitmapConvertorCenter.getConvertCricle());
        mProfileQr = (AlibabaImageView) findViewById(R.id.profile_qr);

    }

    private void bindData() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Each field is checked with TextUtils.isEmpty. A missing or empty extra leaves its view
        // as laid out, or keeps the default title, instead of binding null.
        if(!TextUtils.isEmpty(title)){
            titleView.setTitle(title);
        }
        if(!TextUtils.isEmpty(profileName)){
            mProfileName.setText(WWAliUtil.getName(profileName));
        }
        if(!TextUtils.isEmpty(profileUrl)){
            // Requested sizes are pixels converted from dp: 65dp for the avatar and 210dp for the
            // QR. On a density of 3.0 this asks for 195x195 and 630x630.
            mImageService.bindImage(mProfileImage, profileUrl, DensityUtil2.dp2px(65f), DensityUtil2.dp2px(65f));
        }
        if(!TextUtils.isEmpty(profileQr)){
            mImageService.bindImage(mProfileQr, profileQr, DensityUtil2.dp2px(210f), DensityUtil2.dp2px(210f));
        }

    }

    private void initData() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        // With no Intent, all four fields stay null, and bindData treats null as empty and skips
        // them.
        if(intent != null) {
            title = intent.getStringExtra("titlebar_title");
            profileName = intent.getStringExtra("profile_name");
            profileUrl = intent.getStringExtra("profile_pic");
            profileQr = intent.getStringExtra("profile_qr");
        }
    }
}
