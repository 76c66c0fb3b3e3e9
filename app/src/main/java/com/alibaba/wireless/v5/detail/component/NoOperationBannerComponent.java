/*
 * Fills the bottom action bar with a button styled as disabled, for offers the user cannot act on.
 * createView inflates the shared bottom-button layout with the disabled background. The first
 * refreshUI fills it once in one of two modes. In "img" mode it hides the text and shows an image
 * button whose picture is downloaded. In text mode it shows the data's text and sets clickable and
 * enabled from the clickable flag.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.v5.detail.component.componentdata.NoOperationData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;

public class NoOperationBannerComponent extends BaseComponet<NoOperationData> {
    private ViewGroup mRoot;
    private TextView tvBanner;
    /**
     * Guards refreshUI so the button is filled only once, even if refreshUI is called again with
     * new data.
     */
    private boolean refreshed = false;
    private final LayoutInflater inflater;
    private ImageView mImgButton;

    public NoOperationBannerComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        mRoot = (ViewGroup) inflater.inflate(R.layout.detail_main_bottom_button, null, false);
        tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
        // The disabled-look background is fixed here, so the text mode never shows a normal button
        // style.
        tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_unable);
        tvBanner.setTextColor(Color.parseColor("#ffffff"));
        mImgButton = (ImageView)mRoot.findViewById(R.id.button_img);
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if(!refreshed){
            // A display type of "img" selects image mode; any other value, including null, falls
            // through to text mode.
            if ("img".equals(mData.getOfferOperateBar().getDisplayType())) {
                tvBanner.setVisibility(View.GONE);
                OfferOperateBar bar = mData.getOfferOperateBar();
                mImgButton.setVisibility(View.VISIBLE);
                // A grey bar disables the image button.
                mImgButton.setEnabled(!bar.isGrey());
                ImageService is = ServiceManager.get(ImageService.class);
                // The image bytes are fetched asynchronously; if they cannot be decoded into a
                // bitmap, the button stays without an image.
                is.asynDownloadImageData(bar.getImgUrl(), new ImageDataListener() {
                    @Override
                    public void onResponse(byte[] imageData, boolean isImmediate) {
                        Bitmap b = ImageUtil.convertBytesToBitmap(imageData);
                        if(b != null){
                            mImgButton.setImageBitmap(b);
                        }
                    }
                });
            } else {
                // Text mode: the single clickable flag controls both whether the view is clickable
                // and whether it is enabled.
                tvBanner.setText(mData.text);
                tvBanner.setClickable(mData.clickable);
                tvBanner.setEnabled(mData.clickable);
            }

            refreshed = true;
        }
    }
}
