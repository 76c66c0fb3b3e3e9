/*
 * Home page header holding a logo view and a follow view. It gets ImageService once from
 * ServiceManager and passes it to every logo call. displayWNFlag shows the follow view when the
 * icon has a positive company id and passes the icon to both children. displayWNSign sets the
 * logo, and setMemberIdWithCompanyId hands the ids down to the children. The getters return the
 * child views.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNIcon;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNSign;

/**
 * 首页顶部视图
 */
public class WNIndexHeaderView extends LinearLayout{
    // logo view
    private WNIndexLogoView mLogoView;
    // concern view
    private WNIndexConcernView mConcernView;
    // 图片服务
    private ImageService mImageService;

    public WNIndexHeaderView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexHeaderView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexHeaderView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Lets children draw outside this layout's bounds instead of being clipped.
        setClipChildren(false);
        mImageService = (ImageService) ServiceManager.get(ImageService.class);
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_header_layout, this, true);
        findAllViewsByIds();
    }

    /**
     * The later methods check these fields for null, so a layout without either id leaves that
     * child's calls skipped.
     */
    private void findAllViewsByIds() {
        mLogoView = (WNIndexLogoView) findViewById(R.id.widget_wn_index_header_logo);
        mConcernView = (WNIndexConcernView) findViewById(R.id.widget_wn_index_header_concern);
    }

    /**
     * The company id is parsed the same way as in the follow view, which repeats the check itself.
     * The logo flag is updated for any non-null icon, even when the id is invalid.
     */
    public void displayWNFlag(WNIcon wnIcon) {
        if (wnIcon != null) {
            long companyId = 0;
            try {
                companyId = Long.parseLong(wnIcon.getCompanyId());
            } catch (Exception e) {
                //ignore
            }

            if (companyId > 0 && mConcernView != null) {
                mConcernView.setVisibility(View.VISIBLE);
                mConcernView.justifyConcernStatusWithIconBean(wnIcon);
            }

            if (mLogoView != null) {
                mLogoView.setWnFlagIcon(mImageService, wnIcon);
            }
        }
    }

    public void displayWNSign(WNSign wnSign) {
        if (wnSign != null && mLogoView != null) {
            mLogoView.setLogo(mImageService, wnSign);
        }
    }

    /**
     * Must be called before follow clicks can work, since the follow view ignores clicks while
     * either id is empty.
     */
    public void setMemberIdWithCompanyId(String memberId, String companyId) {
        if (mLogoView != null) {
            mLogoView.setMemberId(memberId);
        }

        if (mConcernView != null) {
            mConcernView.setMemberIdWithCompanyId(memberId, companyId);
        }
    }

    public WNIndexLogoView getLogoView() {
        return mLogoView;
    }

    public WNIndexConcernView getConcernView() {
        return mConcernView;
    }
}
