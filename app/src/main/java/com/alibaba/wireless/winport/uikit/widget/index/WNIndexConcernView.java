/*
 * Follow button plus fan count for a company. justifyConcernStatusWithIconBean sets the initial
 * fan text and button state from a WNIcon. setMemberIdWithCompanyId must supply both ids before a
 * click does anything. A click when logged out only starts login. When logged in, the click sends
 * an add-or-cancel favorite request through WNIndexMTop. Its response rewrites the fan text and
 * button state and shows a toast. The button's selected state always mirrors whether the company
 * is followed.
 */
package com.alibaba.wireless.winport.uikit.widget.index;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.activity.WNBaseActivity;
import com.alibaba.wireless.mellerel.helper.WNLoginHelper;
import com.alibaba.wireless.mellerel.helper.WNOfferHelper;
import com.alibaba.wireless.mellerel.mtop.WNRequestListener;
import com.alibaba.wireless.mellerel.mtop.index.WNIndexMTop;
import com.alibaba.wireless.mellerel.mtop.index.model.action.WNFavorite;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNIcon;

/**
 * LinearLayout的头部关注视图，显示粉丝和是否已经关注信息
 */
public class WNIndexConcernView extends LinearLayout implements View.OnClickListener{
    // 关注或者取消关注
    private Button mConcern;
    // 展示粉丝
    private TextView mFans;
    // 会员id
    private String mMemberId;
    // 公司id
    private String mCompanyId;

    public WNIndexConcernView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexConcernView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexConcernView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Logging in does not toggle anything; after login the user has to tap again. If either id is
     * empty, the click is ignored silently.
     */
    @Override
    public void onClick(View v) {
        if (!WNLoginHelper.isLogin()) {
            WNLoginHelper.login();
        }else {
            if (TextUtils.isEmpty(mMemberId) || TextUtils.isEmpty(mCompanyId)) {
                return;
            }
            addOrCancelFavorite();
        }
    }

    /**
     * Restores the listener removed on detach, so a reattached view still responds. The first
     * registration happens in init.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mConcern != null) {
            mConcern.setOnClickListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mConcern != null) {
            mConcern.setOnClickListener(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 初始化
     * @param context
     */
    private void init(Context context) {
        // Inflated with attachToRoot true, so the button and fan views become children of this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_concern_layout, this, true);
        mConcern = (Button) findViewById(R.id.widget_wn_index_concern);
        mFans = (TextView) findViewById(R.id.widget_wn_index_concern_fans);
        mConcern.setOnClickListener(this);
    }

    /**
     * 展示公司的后台关注以及粉丝量信息
     * @param icon
     */
    public void justifyConcernStatusWithIconBean(WNIcon icon) {
        if (icon != null) {
            long companyId = 0;
            try {
                companyId = Long.parseLong(icon.getCompanyId());
            } catch (Exception e) {
                //ignore
            }

            if (companyId > 0) {
                setVisibility(View.VISIBLE);
                String fansTip = getResources().getString(R.string.wn_fans_tip);
                mFans.setText(icon.getFansCount() + icon.getFansUnit() + "\n" + fansTip);
                if (icon.isBeFaved()) {
                    mConcern.setSelected(true);
                    mConcern.setText(R.string.wn_already_attention_tip);
                } else {
                    mConcern.setSelected(false);
                    mConcern.setText(R.string.wn_plus_attention_tip);
                }
            }
        }
    }

    /**
     * 根据返回data中的isFaved字段判断是否关注或者取消关注
     * @param wnFavorite
     */
    private void displayConcernOrCancelConcernData(WNFavorite wnFavorite) {
        String fansTip = getResources().getString(R.string.wn_fans_tip);
        String fansUnit = WNOfferHelper.getFansUnit(wnFavorite.getBeFavedCount());
        String fansCount = WNOfferHelper.getFansCount(wnFavorite.getBeFavedCount());
        mFans.setText(fansCount + fansUnit + "\n" + fansTip);
        if (wnFavorite.isFaved()) {
            mConcern.setSelected(true);
            mConcern.setText(R.string.wn_already_attention_tip);
            Toast.makeText(getContext(), R.string.wn_attention_success, Toast.LENGTH_SHORT).show();
        }else {
            mConcern.setSelected(false);
            mConcern.setText(R.string.wn_plus_attention_tip);
            Toast.makeText(getContext(), R.string.wn_cancel_attention_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关注或者取消关注
     */
    private void addOrCancelFavorite() {
        WNIndexMTop.addOrCancelFavoriteWithCompanyId(mMemberId, mCompanyId, new WNRequestListener<WNFavorite>() {
            @Override
            public void onUIDataArrive(Object apiContext, WNFavorite res) {
                //判断当前的页面还在吗
                if(res != null && getContext() != null && getContext() instanceof WNBaseActivity &&
                        !((WNBaseActivity) getContext()).isDestroyed() && !((WNBaseActivity) getContext()).isFinishing()) {
                    displayConcernOrCancelConcernData(res);
                }
            }
        });
    }

    /**
     * Stores the ids as given, without validation; onClick checks that they are not empty.
     */
    public void setMemberIdWithCompanyId(String memberId, String companyId) {
        mMemberId = memberId;
        mCompanyId = companyId;
    }
}
