/*
 * Template for bottom-bar button data. init stores the offer and looks up the operate bar whose
 * type equals the subclass's getButtonType. Only when isDataValide passes does it call
 * updateUIData, where the subclass fills in the image, colours and font size through setUI. Until
 * setUI runs, the getters return null or 0.
 */
package com.alibaba.wireless.v5.detail.component.componentdata;

import android.text.TextUtils;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;

import java.util.List;

public abstract class BaseButtonComponentData implements ComponentData<OfferModel>{
    private List<OfferOperateBar> mOperateBar;
    private OfferModel mOfferModel;
    private OfferOperateBar mOperateButton;
    private String mImgUrl;
    private int mBackgroundColor;
    private int mFontColor;
    private int mFontSizeInSp;
    @Override
    public boolean init(OfferModel model) {
        // The model must not be null, because its operate bars are read at once.
        mOfferModel = model;
        mOperateBar = mOfferModel.getOfferOperateBar();
        mOperateButton = getButtonData(getButtonType());
        // Subclasses may override this check. The default needs a non-empty bar list and a matched
        // button.
        boolean isValide = isDataValide();
        if(isValide){
            updateUIData(mOperateButton);
        }
        return isValide;
    }

    /**
     * Returns the first bar whose type equals the given type. An empty type, a missing bar list or
     * no match gives null.
     */
    protected OfferOperateBar getButtonData(String type) {
        if(TextUtils.isEmpty(type) || mOperateBar == null) {
            return null;
        }
        for(OfferOperateBar bar : mOperateBar){
            if(type.equals(bar.getType())){
                return bar;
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
    protected void setUI(String url,int bg,int fontSizeInSp,int fontColor){
        mImgUrl = url;
        mBackgroundColor = bg;
        mFontSizeInSp = fontSizeInSp;
        mFontColor = fontColor;
    }
    protected boolean isDataValide(){
        return (mOperateBar != null && mOperateBar.size() > 0) && (mOperateButton != null);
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
    protected abstract void updateUIData(OfferOperateBar data);
    protected abstract String getButtonType();
}
