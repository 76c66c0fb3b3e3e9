/*
 * Builds a page header from a logo view and a follow view, both inflated from one layout. Callers
 * push model data in: displayWNFlag parses the icon's company id to decide whether the follow view
 * shows, then hands the icon to both children, and displayWNSign sends the sign's logo to the logo
 * view. setMemberIdWithCompanyId passes ids down for the children's own use. The ImageService is
 * looked up once when the view is built and passed to the logo view on each call. Each child
 * reference is null-checked before use, so a layout without one of the ids makes those calls do
 * nothing.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNIcon;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNSign;

import service.ServiceLocator;

/**
 * 首页 HeaderView
 */
public class WNIndexHeaderView extends LinearLayout {

    private WNIndexLogoView mLogoView;

    private WNIndexConcernView mConcernView;

    private ImageService mImageService;

    public WNIndexHeaderView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void findAllViewsByIds() {
        mLogoView = findViewById(R.id.widget_wn_index_header_logo);
        mConcernView = findViewById(R.id.widget_wn_index_header_concern);
    }

    private void init(Context context) {
        // Turning off child clipping lets the inflated children draw outside this container's
        // bounds.
        setClipChildren(false);
        // Fetched once here and reused for every image bind made through the logo view.
        mImageService = ServiceLocator.get(ImageService.class);
        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // the lookups after this call can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_header_layout, this, true);
        findAllViewsByIds();
    }

    public void displayWNFlag(WNIcon wnIcon) {
        if (null == wnIcon) {
            return;
        }

        long companyId = 0;
        // A null or non-numeric id makes Long.parseLong throw, and companyId stays 0; for example,
        // "abc" gives 0 and the follow view goes GONE.
        try {
            companyId = Long.parseLong(wnIcon.getCompanyId());
        } catch (Exception e) {
            //ignore
        }
        // The follow view is only shown for a positive company id and is hidden otherwise.
        if (companyId > 0 && null != mConcernView) {
            mConcernView.setVisibility(View.VISIBLE);
            mConcernView.justifyConcernStatusWithIconBean(wnIcon);
        } else if (null != mConcernView) {
            mConcernView.setVisibility(View.GONE);
        }
        if (null != mLogoView) {
            mLogoView.setWnFlagIcon(mImageService, wnIcon);
        }

        if (null != mConcernView) {
            // Poplayers are passed on whether or not the follow view was just hidden.
            mConcernView.setPoplayers(wnIcon.getPoplayers());
        }
    }

    public void displayWNSign(WNSign wnSign) {
        if (null == wnSign) {
            return;
        }

        if (null != mLogoView) {
            mLogoView.setLogo(mImageService, wnSign);
        }
    }

    /**
     * 获取关注组件
     */
    public WNIndexConcernView getConcernView() {
        return mConcernView;
    }

    /**
     * 获取Logo区域组件
     */
    public WNIndexLogoView getLogoView() {
        return mLogoView;
    }

    /**
     * The member id goes to the logo view, which adds it to its click link, and both ids go to the
     * follow view.
     */
    public void setMemberIdWithCompanyId(String memberId, String companyId) {
        if (null != mLogoView) {
            mLogoView.setMemberId(memberId);
        }

        if (null != mConcernView) {
            mConcernView.setMemberIdWithCompanyId(memberId, companyId);
        }
    }

}
