/*
 * A follow button and fan count for a shop on the index page. justifyConcernStatusWithIconBean
 * shows the view and fills both from a WNIcon when its company id parses to a positive number, and
 * setMemberIdWithCompanyId supplies the ids a click needs. A click sends a logged-out user to
 * login; otherwise it calls FavoriteRequester.addFavorite with both ids. The callback repaints the
 * count and button from the returned WNFavorite, shows a toast and, when the result is followed,
 * may raise a pop layer from the first poplayers entry. The click listener is removed on detach
 * and set again on attach.
 */
package com.alibaba.wireless.mellerel.uikit.widget.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_interaction.poplayer.util.AliPopLayerUtil;
import com.alibaba.wireless.mellerel.activity.WNBaseActivity;
import com.alibaba.wireless.mellerel.mtop.index.model.action.WNFavorite;
import com.alibaba.wireless.mellerel.mtop.index.model.base.shop.WNIcon;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import app.mellerel.UserLoginUtil;
import app.mellerel.OfferListHelper;

import api.AbsAPIListener;

import app.favorite.FavoriteRequester;

/**
 * mellerel  首页 关注
 *
 */
public class WNIndexConcernView extends LinearLayout implements View.OnClickListener {
    /**
     * Both ids are set only through setMemberIdWithCompanyId; while either is null or empty, a
     * click does nothing.
     */
    private String mCompanyId;

    private String mMemberId;

    /* 3 粉丝数 */
    private TextView mFans;
    /* 4 关注 */
    private Button mConcern;
    /**
     * Pop layer configs as JSON strings; only the first entry is read, and only after a follow
     * succeeds.
     */
    private List<String> poplayers;

    public WNIndexConcernView(Context context) {
        super(context);
        init(context);
    }

    public WNIndexConcernView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNIndexConcernView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 1 点击 关注
     */
    @Override
    public void onClick(View v) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
            return;
        }
        // A logged-out user only gets the login flow; this click is not replayed after login, so
        // the user must tap again.
        if (!UserLoginUtil.isLoggedIn()) {
            UserLoginUtil.login();
            return;
        }
        if (TextUtils.isEmpty(mMemberId) || TextUtils.isEmpty(mCompanyId)) {
            return;
        }

        // The request always goes through FavoriteRequester.addFavorite; whether the result means
        // followed or unfollowed is read from the response's isFaved flag.
        addOrCancelFavorite();
    }

    /**
     * 1 初始化
     */
    private void init(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_index_concern_layout, this, true);

        mConcern = (Button) findViewById(R.id.widget_wn_index_concern);
        mFans = (TextView) findViewById(R.id.widget_wn_index_concern_fans);
        // The same listener is set again in onAttachedToWindow, which restores it after
        // onDetachedFromWindow clears it.
        mConcern.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mConcern != null) {
            mConcern.setOnClickListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (mConcern != null) {
            // Clearing the listener drops this view's reference from the button; it is
            // restored on reattach.
            mConcern.setOnClickListener(null);
        }

        super.onDetachedFromWindow();
    }

    /**
     * 显示关注结果, 关注成功时按配置弹出 poplayer
     */
    private void displayConcernOrCancelConcernData(WNFavorite wnFavorite) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, wnFavorite});
            return;
        }
        String fansTip = getResources().getString(R.string.wn_fans_tip);

        // OfferListHelper splits the raw count into a compact number and its unit; the label reads
        // number, unit, a line break, then the fans text.
        String unit = OfferListHelper.compactUnit(wnFavorite.getBeFavedCount());
        String totalFans = OfferListHelper.formatCompactNumber(wnFavorite.getBeFavedCount());

        mFans.setText(totalFans + unit + "\n" + fansTip);
        // isFaved true means the shop is now followed: the button is selected, shows the followed
        // text and a success toast; false gives the unselected follow text and the unfollow toast.
        if (wnFavorite.isFaved()) {
            mConcern.setSelected(true);
            mConcern.setText(R.string.wn_already_attention_tip);
            Toast.makeText(getContext(), R.string.wn_attention_success, Toast.LENGTH_SHORT).show();
            try {
                // A pop layer is sent only when the first entry parses as JSON with status exactly
                // "enable"; parse errors and any failure from AliPopLayerUtil are swallowed, and
                // the follow display above has already been applied.
                if (poplayers != null
                        && !poplayers.isEmpty()
                        && "enable".equals(JSON.parseObject(poplayers.get(0)).getString("status"))) {
                    String uai_value = AliPopLayerUtil.toPopLayerScheme(poplayers.get(0));
                    AliPopLayerUtil.sendPop(getContext(), uai_value, "");
                }
            } catch (Exception e) {
            }

        } else {
            mConcern.setSelected(false);
            mConcern.setText(R.string.wn_plus_attention_tip);
            Toast.makeText(getContext(), R.string.wn_cancel_attention_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 2 发起请求 添加 或 取消 关注
     */
    private void addOrCancelFavorite() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        FavoriteRequester.addFavorite(mMemberId, mCompanyId, new AbsAPIListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public final void onUIDataArrive(Object returnValue, IMTOPDataObject result) {
                WNFavorite wnFavorite = (WNFavorite) result;
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, returnValue, wnFavorite});
                    return;
                }
                // A null result is ignored. So is a response that arrives when the view's context
                // is not a WNBaseActivity, or when that activity is finishing or destroyed, so the
                // UI is not touched after the screen is gone.
                if (wnFavorite == null) {
                    return;
                }
                /* 1 判断当前 Context 是否为 WNBaseActivity 及 Activity 状态 */
                if (getContext() == null || !(getContext() instanceof WNBaseActivity) || ((WNBaseActivity) getContext()).isDestroyed() || ((WNBaseActivity) getContext()).isFinishing()) {
                    return;
                }

                /* 2 显示 添加或取消关注数据 */
                displayConcernOrCancelConcernData(wnFavorite);

            }

        });
    }

    /**
     * 1 根据 icon 判断是否关注
     */
    public void justifyConcernStatusWithIconBean(WNIcon wnIcon) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, wnIcon});
            return;
        }
        // companyId stays 0 when getCompanyId is null or not numeric, because the parse exception
        // is swallowed; a zero or negative id leaves the view's visibility and contents unchanged.
        long companyId = 0;
        if (wnIcon == null) {
            return;
        }
        try {
            companyId = Long.parseLong(wnIcon.getCompanyId());
        } catch (Exception e) {

        }
        if (companyId <= 0) {
            return;
        }
        setVisibility(View.VISIBLE);
        String fansTip = getResources().getString(R.string.wn_fans_tip);
        // Here the count and unit come ready-made from the icon and are joined as they are; a null
        // unit would print as "null".
        mFans.setText(wnIcon.getFansCount() + wnIcon.getFansUnit() + "\n" + fansTip);
        if (wnIcon.isBeFaved()) {
            mConcern.setSelected(true);
            mConcern.setText(R.string.wn_already_attention_tip);
        } else {
            mConcern.setSelected(false);
            mConcern.setText(R.string.wn_plus_attention_tip);
        }
    }

    /**
     * 2 设置
     *
     * @param memberId
     * @param companyId
     */
    public void setMemberIdWithCompanyId(String memberId, String companyId) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, memberId, companyId});
            return;
        }
        // Nothing is checked here; null or empty ids only show up later, when a click returns
        // without a request.
        this.mMemberId = memberId;
        this.mCompanyId = companyId;
    }

    public List<String> getPoplayers() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (List<String>) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return poplayers;
    }

    public void setPoplayers(List<String> poplayers) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this, poplayers});
            return;
        }
        // The list reference is kept as given, so later changes to the caller's list are seen on
        // the next successful follow.
        this.poplayers = poplayers;
    }

    private static transient ISurgeon $surgeonFlag;
}
