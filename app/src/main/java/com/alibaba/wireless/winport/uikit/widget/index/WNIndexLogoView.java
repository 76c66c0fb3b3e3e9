/*
 * Builds a shop header from the company name, its logo image and a WNIndexIconFlagView of badges.
 * Callers fill it through setWnFlagIcon, setLogo and setMemberId. Tapping the name or the logo
 * opens an info page whose URL joins the wn_common_info_url string, mMemberId and a fixed spm
 * value. Click listeners are set in init, cleared on detach and set again on attach, so the view
 * still responds after being reattached.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.zenlarex.forwing.util.ForwardHelper;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.helper.WNImageUrlHelper;
import com.alibaba.wireless.mellerel.model.WNPageSpm;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNIcon;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNSign;

public class WNIndexLogoView extends LinearLayout implements View.OnClickListener{

    private TextView mName;
    private AlibabaImageView mImageView;
    private WNIndexIconFlagView mIconFlagView;
    /**
     * Set only by setMemberId and read only when a click builds the URL, so it should be set
     * before the view can be tapped.
     */
    private String mMemberId;

    public WNIndexLogoView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexLogoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexLogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mName != null) {
            mName.setOnClickListener(this);
        }
        if (mImageView != null) {
            mImageView.setOnClickListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing both listeners here, and restoring them in onAttachedToWindow, keeps the
        // listener state in step with attachment.
        if (mName != null) {
            mName.setOnClickListener(null);
        }
        if (mImageView != null) {
            mImageView.setOnClickListener(null);
        }
        super.onDetachedFromWindow();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_logo_layout, this, true);
        mName = (TextView) findViewById(R.id.widget_wn_index_logo_name);
        mImageView = (AlibabaImageView) findViewById(R.id.widget_wn_index_logo_logo);
        mIconFlagView = (WNIndexIconFlagView) findViewById(R.id.widget_wn_index_logo_flag);
        mName.setOnClickListener(this);
        mImageView.setOnClickListener(this);
    }

    /**
     * Returns without change if either argument is null, leaving the name and badges as they were.
     */
    public void setWnFlagIcon(ImageService imageService, WNIcon wnIcon) {
        if (wnIcon == null || imageService == null) {
            return;
        }
        mName.setText(wnIcon.getCompanyName());
        // The same ImageService is passed on so the badge logos load through it too.
        mIconFlagView.displayWNFlag(imageService, wnIcon);
    }

    public void setLogo(ImageService imageService, WNSign wnSign) {
        if (wnSign == null || imageService == null) {
            return;
        }
        // The logo URL passes through WNImageUrlHelper with false, as the badge logos do, before
        // ImageService binds it.
        String logo = WNImageUrlHelper.createTargetUrlWithUrl(wnSign.getLogo(), false);
        imageService.bindImage(mImageView, logo);
    }

    @Override
    public void onClick(View v) {
        // The name and the logo share this handler, so the clicked view is not checked. Both open
        // the same page.
        String targetUrl = WNPageSpm.getUrlWithSpmValue(getContext().getString(R.string.wn_common_info_url) + mMemberId, "a262gh.10415722.0.0");
        ForwardHelper.forwardWithUrl(null, targetUrl);

    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }
}
