/*
 * Holds image data for the offer's main window: the offer image list, a showcase tag model, and a
 * private flag with a description for images marked private.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferWindowImgModel implements IMTOPDataObject {
    private List<OfferImg> offerImgList;
    /**
     * The field keeps an m prefix while its accessors use ShowcaseTagModel. Tools that map by
     * field name and tools that map by accessor will therefore see different keys.
     */
    private ShowcaseTagModel mShowcaseTagModel;
    private boolean isImgPrivate;
    private String privateImgDesc;

    public List<OfferImg> getOfferImgList() {
        return offerImgList;
    }

    public void setOfferImgList(List<OfferImg> offerImgList) {
        this.offerImgList = offerImgList;
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        return mShowcaseTagModel;
    }

    public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
        mShowcaseTagModel = showcaseTagModel;
    }

    public boolean isImgPrivate() {
        return isImgPrivate;
    }

    public void setImgPrivate(boolean imgPrivate) {
        isImgPrivate = imgPrivate;
    }

    public String getPrivateImgDesc() {
        return privateImgDesc;
    }

    public void setPrivateImgDesc(String privateImgDesc) {
        this.privateImgDesc = privateImgDesc;
    }
}
