/*
 * Picks one button entry, by type, from the offer's operate-bar list and prepares its display
 * values. init stores the offer, looks up the first entry whose type equals getButtonType, records
 * its position, checks validity, and only then lets the subclass fill colours, font size and image
 * URL through setUI in updateUIData. The boolean result tells the caller whether a matching button
 * exists.
 */
package com.alibaba.wireless.detail_v2.bottombar.dxorder;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;

import java.util.List;

public abstract class BaseBtnComponentData implements ComponentData<OfferModel> {
    private OfferModel mOfferModel;
    private List<OfferOperateBar> mOperateBar;

    private OfferOperateBar mOperateButton;

    private int mBackgroundColor;
    private int mFontSizeInSp;
    private int mFontColor;
    private String mImgUrl;

    private int index;

    @Override
    public boolean init(OfferModel data) {
        mOfferModel = data;
        // data must be non-null; the list read here is needed before the lookup on the next line.
        mOperateBar = mOfferModel.getOfferOperateBar();
        mOperateButton = getButtonData(getButtonType());
        final boolean isValide = isDataValide();
        if (isValide) {
            updateUIData(mOperateButton);
        }
        return isValide;
    }

    /**
     * The first entry with a matching type wins and its position becomes index; with no match, or
     * an empty name, null is returned and index keeps its earlier value, 0 by default.
     */
    protected OfferOperateBar getButtonData(String btnNme) {
        if (!TextUtils.isEmpty(btnNme) && mOperateBar != null) {
            for (OfferOperateBar bar : mOperateBar) {
                if (btnNme.equals(bar.getType())) {
                    index = mOperateBar.indexOf(bar);
                    return bar;
                }
            }
        }
        return null;
    }

    public OfferModel getOfferModel() {
        return mOfferModel;
    }

    public OfferOperateBar getButtonData() {
        return mOperateButton;
    }

    protected void setUI(String imgUrl, int backGroundColor, int fontSizeInSP, int fontColor) {
        mImgUrl = imgUrl;
        mBackgroundColor = backGroundColor;
        mFontSizeInSp = fontSizeInSP;
        mFontColor = fontColor;
    }

    /**
     * False when the list is null or empty or no entry matched, in which case updateUIData is
     * never called.
     */
    protected boolean isDataValide() {
        if (mOperateBar == null || mOperateBar.size() <= 0 || mOperateButton == null) {
            return false;
        }
        return true;
    }

    protected abstract void updateUIData(OfferOperateBar data);

    protected abstract String getButtonType();

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getFontSizeInSp() {
        return mFontSizeInSp;
    }

    public int getFontColor() {
        return mFontColor;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public int getIndex() {
        return index;
    }
}
