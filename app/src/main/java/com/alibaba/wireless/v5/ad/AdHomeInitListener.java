/*
 * Fills the home carousel view with one image page per picture in the response once its data is
 * set. initData reads the response held by the AdHomeTemp it was built with, then creates and
 * sizes an image view for each picture and asks ImageService to load it. It then wires a click
 * handler and, for action type 2, a shake handler, and both work from the same picture list. Last,
 * it builds the adapter from the image views and links the pager to the indicator, so page order
 * matches picture list order.
 */
package com.alibaba.wireless.v5.ad;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.v5.ad.action.ShakeListener;
import com.alibaba.wireless.v5.ad.mtop.AdvResponseModelPic;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public final class AdHomeInitListener implements BaseView.OnInitOverListener {
    public final AdHomeTemp adHomeTemp;

    public AdHomeInitListener(AdHomeTemp adHomeTemp) {
        this.adHomeTemp = adHomeTemp;
    }

    @Override
    public final void initData() {
        // Without data nothing is built, so no adapter is set here.
        if (adHomeTemp.mData == null) {
            return;
        }
        adHomeTemp.mResData = (GetAdvResponseData) adHomeTemp.mData;

        final long actionMode = adHomeTemp.mResData.getActionMode();
        List<AdvResponseModelPic> picList = adHomeTemp.mResData.getPicList();
        final long actionType = adHomeTemp.mResData.getActionType();
        adHomeTemp.views = new ArrayList<ImageView>();

        for (AdvResponseModelPic picModel : picList) {
            AlibabaImageView img = new AlibabaImageView(adHomeTemp.getContext());
            img.setTag(R.id.tag_default, adHomeTemp.defaultImage);
            // When the new view has no layout params yet, both default width and height are
            // applied; otherwise only the height is overwritten.
            ViewGroup.LayoutParams params = img.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(adHomeTemp.mDefaultWidth, adHomeTemp.mDefaultHeight);
            } else {
                params.height = adHomeTemp.mDefaultHeight;
            }
            img.setLayoutParams(params);

            String urlStr = picModel.getPicUrl();
            //网图加载
            ImageService imageService = ServiceLocator.get(ImageService.class);
            imageService.bindImage(img, urlStr, adHomeTemp.mDefaultWidth, adHomeTemp.mDefaultHeight);
            adHomeTemp.views.add(img);
        }
        // The same picList instance goes to the click and shake handlers, so a page index maps
        // straight to its picture.
        adHomeTemp.mOnADItemClickListener = new AdHomeItemClickListener(this, actionType, picList, actionMode);

        if (actionType == 2) {// 摇一摇事件
            ShakeListener shakeListener = new ShakeListener(adHomeTemp.getContext());
            shakeListener.setOnShakeListener(new AdHomeShakeListener(this, picList, actionMode));
        }

        adHomeTemp.mAdapter = new ViewPagerAdapter(adHomeTemp.views, adHomeTemp.mOnADItemClickListener);
        adHomeTemp.mViewPager.setAdapter(adHomeTemp.mAdapter);
        adHomeTemp.mIndicator.setViewPager(adHomeTemp.mViewPager);
    }
}
