/*
 * Base component for promotion price headers. After the superclass binds data, onDataChange
 * applies the status and tag backgrounds from the view model, starts a countdown when one is set,
 * and chooses between a banner image and the plain status background. Each step first null-checks
 * the views it touches, so layouts without some of these ids still bind.
 */
package com.alibaba.wireless.cht.component.price;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cht.widget.ChtCountDownTimer;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;

public abstract class AbsPriceComponent<T extends AbsPriceVM> extends BaseMVVMComponent<T> {

    private TextView mCountDownTv;
    private TextView mCountDownDescTv;
    private TextView mAtyTagView;
    protected View mStatusBg;

    public AbsPriceComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // Views are looked up in the view built by the superclass; any may be null when the layout
        // lacks that id.
        View view = super.createView();
        mCountDownTv = (TextView) view.findViewById(R.id.count_down);
        mCountDownDescTv = (TextView) view.findViewById(R.id.count_down_desc);
        mAtyTagView = (TextView) view.findViewById(R.id.aty_tag);
        mStatusBg = view.findViewById(R.id.status_bg);
        mBgImageView = (ImageView) view.findViewById(R.id.bg_image);
        return view;
    }

    protected ImageView mBgImageView;

    @Override
    protected void onDataChange() {
        super.onDataChange();
        if (mStatusBg != null) {
            mStatusBg.setBackgroundResource(mData.statusBgRes);
        }
        if (mAtyTagView != null) {
            mAtyTagView.setBackgroundResource(mData.atyTagBgRes);
        }

        if (mCountDownDescTv != null && mCountDownTv != null) {
            // A countdown of 0 hides only the description; mCountDownTv keeps its current
            // visibility and text.
            if (mData.countDown == 0) {
                mCountDownDescTv.setVisibility(View.GONE);
            } else {
                mCountDownDescTv.setVisibility(View.VISIBLE);
                mCountDownDescTv.setText(mData.countDownDesc);
                // A new timer starts on every data change, and each tick writes the timer's
                // strings into mCountDownTv; day 2, hour 03, minute 15 and second 40 show as
                // "2天03:15:40".
                new ChtCountDownTimer(mData.countDown) {
                    @SuppressLint("SetTextI18n")
                    @Override
                    protected void onTickImpl(String day, String hour, String minute, String second) {
                        super.onTickImpl(day, hour, minute, second);
                        mCountDownTv.setText(day + "天" + hour + ":" + minute + ":" + second);
                    }
                }.start();
            }
        }
        if (mStatusBg != null && mBgImageView != null) {
            // A banner URL replaces the status background with the bound image; without one, the
            // background shows and the image view is hidden.
            if (!TextUtils.isEmpty(mData.bgImageUrl)) {
                mStatusBg.setVisibility(View.GONE);
                mBgImageView.setVisibility(View.VISIBLE);
                ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                imageService.bindImage(mBgImageView, mData.bgImageUrl);
            } else {
                mStatusBg.setVisibility(View.VISIBLE);
                mBgImageView.setVisibility(View.GONE);
            }
        }
    }
}
