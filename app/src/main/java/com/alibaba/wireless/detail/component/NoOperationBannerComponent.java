/*
 * Builds a bottom-bar button that shows either a text label or a remotely loaded image, depending
 * on the operate bar's display type. createView inflates the shared bottom-button layout and keeps
 * the text and image views, and refreshUI then fills one of them from mData. The refreshed flag
 * limits that fill to the first refreshUI call on each instance. No click listener is attached to
 * either view here.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.NoOperationData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ImageUtil;

public class NoOperationBannerComponent extends BaseComponet<NoOperationData> {
    private final LayoutInflater inflater;

    public NoOperationBannerComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    private ViewGroup mRoot;
    private TextView tvBanner;
    private ImageView mImgButton;

    @Override
    protected View createView() {
        // The view is inflated with a null parent, so the XML root's layout params take effect
        // only when the caller attaches the returned view.
        mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_main_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_unable);
        tvBanner.setTextColor(Color.parseColor("#ffffff"));

        mImgButton = (ImageView) mRoot.findViewById(R.id.button_img);
        return mRoot;
    }

    private boolean refreshed = false;

    @Override
    public void refreshUI() {
        // After the first fill, every later call returns here, so a new mData is never shown and
        // the image is downloaded only once.
        if (refreshed) {

            return;
        }
        // Only the exact string "img" selects the image branch; any other display type, null
        // included, falls through to the text branch.
        if ("img".equals(mData.getOfferOperateBar().getDisplayType())) {
            tvBanner.setVisibility(View.GONE);
            final OfferOperateBar bar = mData.getOfferOperateBar();

            mImgButton.setVisibility(View.VISIBLE);
            // A grey bar disables the image view. The view stays empty until the download callback
            // delivers bytes that decode.
            mImgButton.setEnabled(!bar.isGrey());
            ImageService is = ServiceManager.get(ImageService.class);
            is.asynDownloadImageData(bar.getImgUrl(), new ImageDataListener() {
                @Override
                public void onResponse(byte[] response, boolean isImmediate) {
                    Bitmap b = ImageUtil.convertBytesToBitmap(response);
                    // If the bytes do not decode into a Bitmap, the image view is left empty and
                    // nothing is thrown.
                    if (b != null) {
                        mImgButton.setImageBitmap(b);
                    }
                }
            });

        } else {
            tvBanner.setText(mData.text);
            // mData.clickable sets both clickability and the enabled state, so a non-clickable
            // label is also disabled.
            tvBanner.setClickable(mData.clickable);
            tvBanner.setEnabled(mData.clickable);
        }

        refreshed = true;
    }
}
