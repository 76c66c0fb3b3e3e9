/*
 * Builds a greyed-out bottom-bar button that shows either a text label or an image downloaded from
 * the bar model's URL, chosen by the bar's display type. createView inflates the shared
 * bottom-button layout and gives the text view the unable background and white text. refreshUI
 * then fills in the content. No click listener is attached anywhere in this component.
 */
package com.alibaba.wireless.detail_v2.bottombar.nooperation;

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
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ImageUtil;

public class NoOperationBtnComponent extends BaseComponet<NoOperationBtnData> {

    private ViewGroup mRoot;
    private final LayoutInflater inflater;
    private TextView tvBanner;
    private ImageView mImgButton;

    /**
     * Set at the end of the first refreshUI, so content is filled in only once. Later calls return
     * at once, even if mData has changed since.
     */
    private boolean refreshed = false;

    public NoOperationBtnComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {

        mRoot = (ViewGroup) inflater
                .inflate(R.layout.cbu_detail_main_bottom_button, null, false);

        tvBanner = (TextView) mRoot
                .findViewById(R.id.button_tv);
        // The unable styling is applied before any data is known and is never changed afterwards;
        // refreshUI only sets the text and the clickable and enabled flags.
        tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_unable);
        tvBanner.setTextColor(Color.parseColor("#ffffff"));
        mImgButton = (ImageView) mRoot.findViewById(R.id.button_img);

        return mRoot;
    }

    @Override
    public void refreshUI() {

        if (refreshed) {
            return;
        }

        // Only the exact value "img" selects the image button. Any other display type, including
        // null, takes the text branch.
        if ("img".equals(mData.getmBarModel().getDisplayType())) {// img button
            tvBanner.setVisibility(View.GONE);
            final OfferOperateBar bar = mData.getmBarModel();
            mImgButton.setVisibility(View.VISIBLE);
            // A grey bar gives a disabled image view; a non-grey bar gives an enabled one.
            mImgButton.setEnabled(!bar.isGrey());
            ((ImageService) ServiceManager.get(ImageService.class))
                    .asynDownloadImageData(bar.getImgUrl(), new ImageDataListener() {
                        @Override
                        public void onResponse(byte[] bytes, boolean b) {
                            // When the downloaded bytes can't be decoded into a bitmap, the
                            // callback returns and the image view keeps whatever it already
                            // showed.
                            Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                            if (bitmap == null) {
                                return;
                            }
                            mImgButton.setImageBitmap(bitmap);
                        }
                    });

        } else {

            tvBanner
                    .setText(mData.text);
            tvBanner
                    .setClickable(mData.clickable);
            tvBanner
                    .setEnabled(mData.clickable);

        }

        // Reached on both branches, so the guard at the top applies whichever display type was
        // used.
        refreshed = true;

    }
}
