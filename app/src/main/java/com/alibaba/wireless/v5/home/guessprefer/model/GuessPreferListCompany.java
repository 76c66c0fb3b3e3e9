/*
 * View-model item for one company card. The constructor copies the company name, the member id and
 * up to three of its offers into numbered slots 0 to 2; each offer gives an image URL, an offer id
 * and a detail URL. Slots without an offer stay null. Fields marked @UIField and the getters with
 * a bindKey are the values exposed for binding. These include visibility flags derived from
 * whether the tag or an image URL is empty, and the layout resource for the card.
 */
package com.alibaba.wireless.v5.home.guessprefer.model;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.v5.home.guessprefer.mtop.GuessPreferCompanyResponse;
import com.alibaba.wireless.v5.home.guessprefer.mtop.GuessPreferOfferResponse;

import java.util.List;

public class GuessPreferListCompany {
    /**
     * Set by the list builder only on the first item of a themed board; null otherwise.
     */
    @UIField
    private String boardTag;
    @UIField
    private String title;
    @UIField
    private String offer0;
    @UIField
    private String offer1;
    @UIField
    private String offer2;

    private String id;
    private String offer0Id;
    private String offer1Id;
    private String offer2Id;
    private String offer0Detail;
    private String offer1Detail;
    private String offer2Detail;

    /**
     * Delegates with null, which leaves every field null and every visibility flag false.
     */
    public GuessPreferListCompany() {
        this(null);
    }

    public GuessPreferListCompany(GuessPreferCompanyResponse data) {
        if (data != null) {
            setTitle(data.getCompany());
            setId(data.getMemberId());
            List<GuessPreferOfferResponse> ids = data.getOfferIds();
            // Slots fill in list order, and the size checks stop reads past the end. With two
            // offers, slots 0 and 1 are set, slot 2 stays null, and offer2Visible is false. Offers
            // after the third are ignored.
            if (ids != null && !ids.isEmpty()) {
                int size = ids.size();
                setOffer0(ids.get(0).getOfferImageUrl());
                setOffer0Id(ids.get(0).getOfferId());
                setOffer0Detail(ids.get(0).getOfferDetailUrl());
                if (size > 1) {
                    setOffer1(ids.get(1).getOfferImageUrl());
                    setOffer1Id(ids.get(1).getOfferId());
                    setOffer1Detail(ids.get(1).getOfferDetailUrl());
                }
                if (size > 2) {
                    setOffer2(ids.get(2).getOfferImageUrl());
                    setOffer2Id(ids.get(2).getOfferId());
                    setOffer2Detail(ids.get(2).getOfferDetailUrl());
                }
            }
        }
    }

    public String getBoardTag() {
        return boardTag;
    }

    public void setBoardTag(String boardTag) {
        this.boardTag = boardTag;
    }

    /**
     * True only for a non-empty tag, so company cards from the standard list, which have no tag,
     * report false.
     */
    @UIField(bindKey = "boardVisible")
    public boolean getBoardVisible() {
        return !TextUtils.isEmpty(boardTag);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOffer0() {
        return offer0;
    }

    public void setOffer0(String offer0) {
        this.offer0 = offer0;
    }

    /**
     * Follows the image URL only. An offer with an id but an empty image URL is reported as not
     * visible.
     */
    @UIField(bindKey = "offer0Visible")
    public boolean getOffer0Visible() {
        return !TextUtils.isEmpty(offer0);
    }

    public String getOffer1() {
        return offer1;
    }

    public void setOffer1(String offer1) {
        this.offer1 = offer1;
    }

    @UIField(bindKey = "offer1Visible")
    public boolean getOffer1Visible() {
        return !TextUtils.isEmpty(offer1);
    }

    public String getOffer2() {
        return offer2;
    }

    public void setOffer2(String offer2) {
        this.offer2 = offer2;
    }

    @UIField(bindKey = "offer2Visible")
    public boolean getOffer2Visible() {
        return !TextUtils.isEmpty(offer2);
    }

    /**
     * Every company card is bound under itemLayout to this one fixed layout resource.
     */
    @UIField(bindKey = "itemLayout")
    public int getLayoutId() {
        return R.layout.v6_home_guess_you_prefer_company_item;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOffer0Id() {
        return offer0Id;
    }

    public void setOffer0Id(String offer0Id) {
        this.offer0Id = offer0Id;
    }

    public String getOffer1Id() {
        return offer1Id;
    }

    public void setOffer1Id(String offer1Id) {
        this.offer1Id = offer1Id;
    }

    public String getOffer2Id() {
        return offer2Id;
    }

    public void setOffer2Id(String offer2Id) {
        this.offer2Id = offer2Id;
    }

    public String getOffer0Detail() {
        return offer0Detail;
    }

    public void setOffer0Detail(String offer0Detail) {
        this.offer0Detail = offer0Detail;
    }

    public String getOffer1Detail() {
        return offer1Detail;
    }

    public void setOffer1Detail(String offer1Detail) {
        this.offer1Detail = offer1Detail;
    }

    public String getOffer2Detail() {
        return offer2Detail;
    }

    public void setOffer2Detail(String offer2Detail) {
        this.offer2Detail = offer2Detail;
    }
}
