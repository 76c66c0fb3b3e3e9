/*
 * Privacy consent page that hides itself and reports consent through the listener when its agree
 * button is tapped. Skin values for the button and logo are read by key.
 */
package com.alibaba.security.biometrics.logic.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.wireless.R;

public class PrivacyWidget extends BaseWidget {

    private Button agreeButton;
    private ImageView logoView;

    public PrivacyWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PrivacyWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyWidget(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        // Both ids must exist in this widget's layout, since findViewById returns null otherwise
        // and setting the click listener would then throw.
        agreeButton = (Button) findViewById(R.id.btnAgree);
        logoView = (ImageView) findViewById(R.id.ivLogoView);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored and the widget stays visible, so consent is
                // never dropped unreported.
                if (null != listener) {
                    // The widget is hidden before the callback runs, so the callback already sees
                    // it gone.
                    setVisibility(View.GONE);
                    listener.onPrivacyAgreed();
                }
            }
        });
    }

    @Override
    protected final void applySkin() {
        SkinHelper.applyButtonSkin(agreeButton, getSkinStyle("mainButton"));
        SkinHelper.applyImageSkin(logoView, getSkinString("logoImageView"), R.drawable.rp_face_privacy_logo);
    }

    private static void noop() {}

    @Override
    protected String getSkinParentKey() {
        return "privacyPage";
    }

    // Nothing to release for this widget.
    @Override
    public final void onRelease() {

    }
}
