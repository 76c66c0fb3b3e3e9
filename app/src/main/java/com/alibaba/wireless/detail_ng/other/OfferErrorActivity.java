/*
 * Full-screen page shown when an offer cannot be displayed. onCreate inflates the layout, looks up
 * the views, reads an OfferFilterTypeModel from the launching intent, then fills the views from
 * it. With no model it shows a fixed not-found icon and message and a home button. With a model it
 * shows the model's image and filter text, plus up to two link buttons taken from the model's
 * button list.
 */
package com.alibaba.wireless.detail_ng.other;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.model.OfferFilterTypeModel;
import com.alibaba.wireless.detail_ng.model.OfferResultButtonModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.List;

import service.ServiceLocator;

public class OfferErrorActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Intent extra key under which a Serializable OfferFilterTypeModel is expected; callers must
     * put the model under this exact key.
     */
    public static final String EXTRA_FILTER_TYPE = "EXTRA_FILTER_TYPE";
    private AlibabaTitleBarView mTitleBar;
    private AlibabaImageView mIcon;
    private TextView mMessage;
    private TextView mButton;
    private TextView mButton2;
    /**
     * Set by handleIntent; null when the extra is absent, which selects the not-found branch of
     * updateView.
     */
    private OfferFilterTypeModel mModel;

    // 处理Intent
    private void handleIntent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // getSerializableExtra returns null for a missing extra, leaving mModel null; an extra of
        // another Serializable type would fail this cast with ClassCastException.
        mModel = (OfferFilterTypeModel) getIntent().getSerializableExtra(EXTRA_FILTER_TYPE);
    }

    // 初始化View
    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        mTitleBar = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);

        mIcon = (AlibabaImageView) findViewById(R.id.logo);

        mMessage = (TextView) findViewById(R.id.message);
        mButton = (TextView) findViewById(R.id.button);
        mButton2 = (TextView) findViewById(R.id.button_2);
        mTitleBar.setTitle("  ");
    }

    // 更新View
    private void updateView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (mModel == null) {
            // 没有取得model，显示商品不存在或不可展示
            mIcon.setImageResource(R.drawable.detail_offer_not_exists);
            mMessage.setText("该商品不存在或不可展示");
            mButton.setText("返回首页");
            mButton.setOnClickListener(new HomeButtonListener());
        } else {
            List<OfferResultButtonModel> btnModelList = mModel.getBtnModelList();
            // The image service is looked up at runtime; if none is registered, the icon keeps
            // whatever the layout gives it.
            ImageService imageService = ServiceLocator.get(ImageService.class);
            if (imageService != null) {
                imageService.bindImage(mIcon, mModel.getImgUrl(), R.drawable.detail_offer_not_exists,
                        mIcon.getMeasuredWidth(), mIcon.getMeasuredHeight());
            }
            mMessage.setText(mModel.getFilterContent());
            // A model with a null or empty button list leaves the buttons' default views
            // unchanged, without listeners.
            if (btnModelList != null && btnModelList.size() > 0) {
                // Only the first entry drives mButton; a null first entry leaves mButton with its
                // layout text and no listener, while a non-null second entry is still shown.
                OfferResultButtonModel offerResultButtonModel = btnModelList.get(0);
                if (offerResultButtonModel != null) {
                    mButton.setText(offerResultButtonModel.getBtnContent());
                    mButton.setOnClickListener(new ButtonLinkListener(offerResultButtonModel));
                }

                if (btnModelList.size() > 1) {
                    OfferResultButtonModel offerResultButtonModel1 = btnModelList.get(1);
                    if (offerResultButtonModel1 != null) {
                        // mButton2 is made visible only here, so with fewer than two entries or a
                        // null second entry it keeps its layout visibility.
                        mButton2.setVisibility(View.VISIBLE);
                        mButton2.setText(offerResultButtonModel1.getBtnContent());
                        mButton2.setOnClickListener(new SecondButtonLinkListener(offerResultButtonModel1));
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        // initView must run before updateView, which dereferences the views it finds, and
        // handleIntent must also precede updateView so mModel is read from the intent first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cbu_detail_error_offer);
        initView();
        handleIntent();
        updateView();
    }

    /**
     * These lifecycle overrides only add the hook check before delegating to the base activity.
     */
    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.onResume();
    }

}
