/*
 * Shows a company name, a logo image and a flag block. Tapping the name or the logo opens a page
 * whose URL is a string resource followed by the member id, with a tracking value added. setLogo
 * binds the logo from a WNSign. setWnFlagIcon sets the name and passes the icon to the flag view.
 * setMemberId supplies the id used in the link. Click listeners are removed when the view detaches
 * and added back when it attaches.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNIcon;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNSign;

import navigation.Navigator2;

import app.mellerel.ImageUrlUtil2;

import tracking.share.SpmUrlUtil;

/**
 * 品牌LOGO
 */
public class WNIndexLogoView extends LinearLayout implements View.OnClickListener {

    private TextView mName;

    private AlibabaImageView mImageView;

    private WNIndexIconFlagView mIconFlagView;

    /**
     * Appended to the info URL on click; WNIndexHeaderView.setMemberIdWithCompanyId sets it.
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

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_logo_layout, this, true);
        mName = findViewById(R.id.widget_wn_index_logo_name);
        mImageView = findViewById(R.id.widget_wn_index_logo_logo);
        mIconFlagView = findViewById(R.id.widget_wn_index_logo_flag);

        // Both children share this view as their listener, and onClick does not check which one
        // was tapped, so both open the same page.
        mName.setOnClickListener(this);
        mImageView.setOnClickListener(this);
    }

    public void setLogo(ImageService imageService, WNSign sign) {
        if (null == sign) {
            return;
        }
        // With no image service the logo is not bound at all; the previous image stays.
        if (imageService == null) {
            return;
        }
          String logourl = ImageUrlUtil2.normalizeImageUrl(sign.getLogo(), false);
        imageService.bindImage(mImageView, logourl);
    }

    public void setWnFlagIcon(ImageService imageService, WNIcon icon) {
        if (null == icon) {
            return;
        }
        if (imageService == null) {
            return;
        }
        // Nothing here runs if icon or imageService is null, so the name is not updated either.
        mName.setText(icon.getCompanyName());
        mIconFlagView.displayWNFlag(imageService, icon);
    }

    @Override
    public void onClick(View v) {
        // The URL is the string resource with mMemberId concatenated, after which
        // SpmUrlUtil.appendSpm adds the given spm value; Navigator2.open is called with a null
        // first argument.
        Navigator2.open(null, SpmUrlUtil.appendSpm(getContext().getString(R.string.wn_common_info_url) + mMemberId, "a262gh.10415722.0.0"));
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != mName) {
            mName.setOnClickListener(this);
        }
        if (null != mImageView) {
            mImageView.setOnClickListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes the listeners set in init. onAttachedToWindow sets them again when the
        // view is attached again.
        if (null != mName) {
            mName.setOnClickListener(null);
        }
        if (null != mImageView) {
            mImageView.setOnClickListener(null);
        }
        super.onDetachedFromWindow();
    }
}
