/*
 * Base for button data. init stores the offer and its operate bar, then looks up the entry whose
 * type matches the subclass's getButtonType. Only when that lookup succeeds and the bar is
 * non-empty does it call the subclass's updateUIData, which records the display style through
 * setUI, as DxConsignComponentData does. The style getters then return those values; after a
 * failed init they keep earlier values or their defaults of null and 0.
 */
package com.alibaba.wireless.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.detail.core.component.ComponentData;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.List;

/**
 * 按钮组件数据的基类，按按钮类型从操作栏中取出按钮并保存其显示样式
 *
 */
public abstract class BaseButtonComponentData implements ComponentData<OfferModel> {

    private OfferModel mOfferModel;
    private List<OfferOperateBar> mOperateBar;
    private OfferOperateBar mOperateButton;

    private String mImgUrl;

    private int mBackgroundColor;

    private int mFontSizeInSp;

    private int mFontColor;

    @Override
    public boolean init(OfferModel offermodel) {
        mOfferModel = offermodel;
        // offermodel is dereferenced without a check, so it must be non-null.
        mOperateBar = offermodel.getOfferOperateBar();
        // The lookup must run before isDataValide, which reads mOperateButton to decide the
        // result.
        mOperateButton = getButtonData(getButtonType());
        boolean initSuccess = isDataValide();
        if (initSuccess) {
            updateUIData(mOperateButton);
        }
        return initSuccess;
    }

    protected abstract String getButtonType();

    /**
     * A linear scan that returns the first entry whose type equals the given one; it returns null
     * for an empty type, a null bar list, or no match.
     */
    protected OfferOperateBar getButtonData(String type) {

        if (TextUtils.isEmpty(type) || mOperateBar == null) {
            return null;
        }

        for (OfferOperateBar bar : mOperateBar) {
            if (type.equals(bar.getType())) {
                return bar;
            }
        }

        return null;
    }

    protected abstract void updateUIData(OfferOperateBar button);


    public OfferModel getOfferModel() {
        return mOfferModel;
    }

    public OfferOperateBar getButtonData() {
        return mOperateButton;
    }

    /**
     * @param imgurl  图片链接
     * @param bg      背景色
     * @param fontsizeinsp 字号
     * @param fontcolor    文字颜色
     */
    protected void setUI(String imgurl, int bg, int fontsizeinsp, int fontcolor) {
        mImgUrl = imgurl;
        mBackgroundColor = bg;
        mFontSizeInSp = fontsizeinsp;
        mFontColor = fontcolor;
    }

    protected boolean isDataValide() {
        return mOperateBar != null && mOperateBar.size() > 0 && mOperateButton != null;
    }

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

}
