/*
 * Shows a product QR code screen. It reads the offer id, title, picture URL, sk and company name
 * from the launching intent and fills the title and picture. It then requests a QR code image over
 * the network and binds that image over a placeholder. onCreate calls parseArgs, bindArgs and
 * loadData in that order, because the last two read the fields that parseArgs sets. The share
 * button is wired only when an offer id is present; tapping it packs those fields into a
 * ShareModel and starts the share screen.
 */
package com.alibaba.wireless.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.qr.QrCodeBO;
import com.alibaba.wireless.detail.netdata.qr.QrCodeImageResponseData;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;

public class ShareQrActivity extends AlibabaBaseLibActivity implements View.OnClickListener {
    private static final String OFFER_URL_PREFIX = "http://detail.m.1688.com/page/index.html?offerId=";
    private static final String QR_URL = "http://ma.m.1688.com/touch/code/sCode?w=160&h=160&el=m&type=offer&id=";
    private static final String PACK_NAME = "detail";
    private String offerId;
    private String title;
    private String picUrl;
    private String sk;
    private String companyName;
    private TextView tvTitle;
    private AlibabaTitleBarView bar;
    private Button btnShare;
    private AlibabaImageView ivPic, ivQr;
    private ImageService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbu_detail_share_qr);

        // The service must be fetched first, because bindArgs and the load callback both call
        // bindImage through it.
        service = ServiceManager.get(ImageService.class);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivPic = (AlibabaImageView) findViewById(R.id.iv_logo);
        ivQr = (AlibabaImageView) findViewById(R.id.iv_qr);
        bar = (AlibabaTitleBarView) findViewById(R.id.bar);
        btnShare = (Button) findViewById(R.id.btn_share);

        bar.setTitle("产品二维码");

        parseArgs();
        bindArgs();
        loadData();
    }

    /**
     * Builds the extra query parameter for the QR request. For example, an sk of "abc" gives
     * "sk=abc". A null or empty sk returns null instead.
     */
    private String getParam(){
        if(!TextUtils.isEmpty(sk)){
            return "sk="+sk;
        }
        return null;
    }

    private void loadData(){
        QrCodeBO bo = new QrCodeBO();
        // No network, no data and a failed generation result all show the same failure toast and
        // leave the placeholder from bindArgs on screen.
        bo.getQrCodeImage(offerId, getParam(), new V5RequestListener2<QrCodeImageResponseData>() {
            @Override
            public void onUIProgress(Object w, String key, int total, int finished) {}

            @Override
            public void onUINoNet() {
                ToastUtil.showToast("获取二维码失败");
            }

            @Override
            public void onUINoData() {
                ToastUtil.showToast("获取二维码失败");
            }

            @Override
            public void onUIDataArrive(Object w, QrCodeImageResponseData obj) {
                // The placeholder is replaced with the returned code image URL only for a non-null
                // response whose generate flag is true.
                if(obj != null && obj.isGenerateResult()){
                    service.bindImage(ivQr, obj.getCodeUrl());
                }else{
                    ToastUtil.showToast("获取二维码失败");
                }
            }
        });
    }

    /**
     * Any extra missing from the intent leaves its field null, and the later steps check for that.
     */
    private void parseArgs() {
        Intent intent = getIntent();
        offerId = intent.getStringExtra("offer_id");
        title = intent.getStringExtra("title");
        picUrl = intent.getStringExtra("pic");
        sk = intent.getStringExtra("sk");
        companyName = intent.getStringExtra("companyName");
    }

    private void bindArgs() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(picUrl)) {
            service.bindImage(ivPic, picUrl);
        }
        // The placeholder stays until the QR request succeeds.
        ivQr.setImageResource(R.drawable.v5_miss);
        ArrayList<MenuInfo> menus;
        // Without an offer id, the title bar gets an empty menu list and the share button gets no
        // listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(offerId)) {
            menus = AlibabaTitleBarView.createDefaultMenus(this);
            // The first default menu entry is dropped only when at least two entries exist, so a
            // list with a single entry is kept whole.
            if(menus != null && menus.size() > 1){
                menus.remove(0);
            }
            btnShare.setOnClickListener(this);
        } else {
            menus = new ArrayList<MenuInfo>(0);
        }
        bar.setBarMoreMenu(menus);
    }

    private String qrUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(QR_URL).append(offerId);
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        ShareModel shareModel = new ShareModel();
        shareModel.setShareTitle(title);
        shareModel.setShareContent(companyName);
        // The share URL is built from the offer id, and sk is appended only when it is set. For
        // example, offerId "123" with sk "x" gives OFFER_URL_PREFIX +
        // "123&rpg-cnt=share.offerDetail&sk=x".
        if(offerId != null) {
            String shareUrl = OFFER_URL_PREFIX + offerId + "&rpg-cnt=share.offerDetail";
            if(!TextUtils.isEmpty(sk)){
                shareUrl = shareUrl +"&sk="+sk;
            }
            shareModel.setShareUrl(shareUrl);
        }
        if(picUrl != null)
            shareModel.setSharePicUrl(picUrl);
        shareModel.setFromWhere("offerqrcode");
        shareModel.setTypeQr("imgtext");

        Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
        intent.putExtra("shareModel", shareModel);
        // Setting the package limits the implicit share action to activities inside this app.
        intent.setPackage(getPackageName());
        IntentPackageAdapter.startActivity(mActivity, intent);
    }
}
