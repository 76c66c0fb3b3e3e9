/*
 * Shows an error page for an offer that cannot be displayed, filled from an OfferFilterTypeModel
 * passed as a serializable intent extra. onCreate binds the views, reads the model, then fills the
 * views. With no model, the page uses a fixed icon, message and a button to the home page. With a
 * model, the icon is loaded from its image URL, its message is shown, and up to two buttons are
 * set from its button list. A button of type "href" with a non-empty link opens that link through
 * Nav; any other type does nothing on tap.
 */
package com.alibaba.wireless.detail.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferResultButtonModel;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.List;

public class OfferErrorActivity extends AlibabaBaseLibActivity {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The value must be an OfferFilterTypeModel. Any other Serializable makes the cast in
     * handleIntent throw ClassCastException.
     */
    public static final String EXTRA_FILTER_TYPE = "EXTRA_FILTER_TYPE";

    private AlibabaTitleBarView mTitleBar;
    private AlibabaImageView mIcon;
    private TextView mMessage;
    private TextView mButton;
    private TextView mButton2;

    /**
     * Null when the extra is absent, which sends updateView to the fixed fallback content.
     */
    private OfferFilterTypeModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.cbu_detail_error_offer);

        // initView must run first because updateView uses the view fields, and handleIntent must
        // set mModel before updateView reads it.
        initView();
        handleIntent();
        updateView();
    }

    private void updateView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this});
            return;
        }
        if (mModel == null) {
            // Fallback when no model was passed: a fixed drawable, message text and button text,
            // with the button opening a fixed home-page URL.
            mIcon.setImageResource(R.drawable.detail_offer_not_exists);
            mMessage.setText("该商品不存在或不可展示");
            mButton.setText("返回首页");
            mButton.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                        return;
                    }
                    Nav.from(null).to(Uri.parse("http://home.market.example/index.htm"));
                }
            });

            // Returning here keeps the code below, which dereferences mModel, from running.
            return;
        }

        List<OfferResultButtonModel> modelList = mModel.getBtnModelList();

        // If no ImageService is registered, the icon keeps its layout drawable. This runs inside
        // onCreate before the first layout pass, so the measured sizes given are usually 0.
        ImageService imageService = ServiceManager.get(ImageService.class);
        if (imageService != null) {
            imageService.bindImage(mIcon, mModel.getImgUrl(), R.drawable.detail_offer_not_exists,
                    mIcon.getMeasuredWidth(), mIcon.getMeasuredHeight());
        }
        mMessage.setText(mModel.getFilterContent());

        // A model with a null or empty button list returns after the icon and message are set, so
        // only the buttons keep the layout's defaults.
        if (modelList == null || modelList.size() <= 0) {
            return;
        }


        // The first entry drives mButton. A null first entry leaves the button's layout text and
        // leaves it with no click listener.
        final OfferResultButtonModel orbm = modelList.get(0);
        if (orbm != null) {
            mButton.setText(orbm.getBtnContent());
            mButton.setOnClickListener(new View.OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(View v) {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                        return;
                    }
                    // Only the "href" type acts, and only when the link is non-empty; a tap on any
                    // other button does nothing.
                    if ("href".equals(orbm.getBtnType())) {
                        if (!TextUtils.isEmpty(orbm.getBtnLink())) {
                            Nav.from(null).to(Uri.parse(orbm.getBtnLink()));
                        }
                    }
                }
            });
        }

        // The second button becomes visible only when the list has at least two entries and the
        // second is non-null. For a list of three, the third entry is ignored.
        if (modelList.size() > 1) {
            final OfferResultButtonModel orbm2 = modelList.get(1);
            if (orbm2 != null) {
                mButton2.setVisibility(View.VISIBLE);
                mButton2.setText(orbm2.getBtnContent());

                mButton2.setOnClickListener(new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View v) {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1",new Object[]{this,v});
                            return;
                        }
                        if ("href".equals(orbm2.getBtnType())) {
                            if (!TextUtils.isEmpty(orbm2.getBtnLink())) {
                                Nav.from(null).to(Uri.parse(orbm2.getBtnLink()));
                            }
                        }
                    }
                });
            }
        }
    }

    private void initView() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
            return;
        }
        // These casts assume the layout declares these ids with these view types; a mismatch
        // throws when the activity is created.
        mTitleBar = (AlibabaTitleBarView) findViewById(R.id.v5_myali_actionbar);
        mIcon = (AlibabaImageView) findViewById(R.id.logo);
        mMessage = (TextView) findViewById(R.id.message);
        mButton = (TextView) findViewById(R.id.button);
        mButton2 = (TextView) findViewById(R.id.button_2);

        mTitleBar.setTitle("  ");
    }

    private void handleIntent() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        mModel = (OfferFilterTypeModel) intent.getSerializableExtra(EXTRA_FILTER_TYPE);
    }

    @Override
    protected void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this});
            return;
        }
        super.onResume();
    }

}
