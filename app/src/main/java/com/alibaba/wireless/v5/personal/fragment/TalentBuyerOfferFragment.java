package com.alibaba.wireless.v5.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.personal.mtop.PersonalBO;
import com.alibaba.wireless.v5.personal.mtop.data.GetTalentBuyOfferListResponseData;
import com.alibaba.wireless.v5.personal.mtop.model.DisplayBUModel;
import com.alibaba.wireless.v5.personal.mtop.model.TalentBuyerOffer;
import com.alibaba.wireless.v5.personal.view.DataChange;
import com.alibaba.wireless.v5.personal.view.TalentOfferLayout;
import com.alibaba.wireless.v5.request.V5RequestListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人购：三张叠放的商品卡片，拖走最前面的一张换下一件；"换一批"取下一页。
 */
public final class TalentBuyerOfferFragment extends CommonAssembleViewFragment implements DataChange, TalentOfferLayout.OnChangeOrderListener {

    private static final String KEY_MODEL = "TalentBuyerOfferFragment_Model";
    private DisplayBUModel mDisplayBUModel;
    private final TalentOfferLayout[] mCards = new TalentOfferLayout[3];
    private List<TalentBuyerOffer> mOffers = new ArrayList<TalentBuyerOffer>();
    /** 最前面一张卡片显示的商品在 mOffers 中的位置 */
    private int mFrontIndex;
    private int pageNum = 1;

    public static TalentBuyerOfferFragment newInstance(DisplayBUModel model) {
        TalentBuyerOfferFragment fragment = new TalentBuyerOfferFragment();
        fragment.mDisplayBUModel = model;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_MODEL)) {
            this.mDisplayBUModel = (DisplayBUModel) savedInstanceState.getSerializable(KEY_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.v5_personal_talent_buyer_offer_content, null);
        View view = createCommonContentView(content);
        mCards[0] = (TalentOfferLayout) content.findViewById(R.id.talent_offer_card1);
        mCards[1] = (TalentOfferLayout) content.findViewById(R.id.talent_offer_card2);
        mCards[2] = (TalentOfferLayout) content.findViewById(R.id.talent_offer_card3);
        for (TalentOfferLayout card : mCards) {
            card.setmDisplayBUModel(mDisplayBUModel);
            card.setChangeOrderListener(this);
        }
        showLoading();
        loadData(1);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_MODEL, mDisplayBUModel);
    }

    private void loadData(final int desPageNum) {
        PersonalBO.instance().getTalentBuyOfferList(mDisplayBUModel.getId(), desPageNum, new V5RequestListener2<GetTalentBuyOfferListResponseData>() {
            @Override
            public void onUIDataArrive(Object apicontext, GetTalentBuyOfferListResponseData res) {
                if (res == null || res.getList() == null || res.getList().isEmpty()) {
                    // 后面没有了就回到第一页；第一页也没有则显示无数据
                    if (desPageNum > 1) {
                        loadData(1);
                    } else {
                        onUINoData();
                    }
                    return;
                }
                dismissCommon();
                pageNum = desPageNum;
                mOffers = res.getList();
                mFrontIndex = 0;
                bindCards();
            }

            @Override
            public void onUINoData() {
                showNoData();
            }

            @Override
            public void onUINoNet() {
                showNoNet();
            }

            @Override
            public void onUIProgress(Object apicontext, String desc, int size, int total) {
            }
        });
    }

    /**
     * 前面一张显示当前商品，后两张依次显示之后的商品并分别向左、向右倾斜。
     */
    private void bindCards() {
        int size = mOffers.size();
        for (int i = mCards.length - 1; i >= 0; i--) {
            TalentOfferLayout card = mCards[(mFrontIndex + i) % mCards.length];
            TalentBuyerOffer offer = mOffers.get((mFrontIndex + i) % size);
            if (i == 0) {
                card.bringToFront(offer, null);
            } else {
                card.bringToBack(i, offer);
            }
        }
    }

    @Override
    public void changeOrder() {
        if (mOffers.isEmpty()) {
            return;
        }
        mFrontIndex = (mFrontIndex + 1) % mOffers.size();
        bindCards();
    }

    @Override
    public void onChangeData() {
        loadData(pageNum + 1);
    }

    @Override
    public void reload() {
        loadData(1);
    }
}
