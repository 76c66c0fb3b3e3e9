/*
 * Generic bottom button that subclasses extend by overriding onButtonClick, which both inner views
 * call when tapped. refreshUI binds once: the OfferOperateBar display type "img" picks the image
 * view, and any other value picks the text view. Colours, font size and image URL come from the
 * data object, while the text and the grey flag come from the bar model. The view that is not
 * chosen is hidden, so only one of the two can receive taps.
 */
package com.alibaba.wireless.v5.detail.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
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
import com.alibaba.wireless.v5.detail.component.componentdata.BaseButtonComponentData;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.OfferOperateBar;

/**
 * T must expose the button model plus resolved colours, font size in sp and image URL, all of
 * which refreshUI reads.
 */
public class BaseButtonComponent<T extends BaseButtonComponentData> extends BaseComponet<T> {

    protected ViewGroup mRoot;
    private TextView mTextButton;
    private ImageView mImgButton;

    /**
     * Once true, further refreshUI calls are ignored, so a data change after the first bind is not
     * shown and the image is not downloaded again.
     */
    private boolean refreshed = false;

    private final LayoutInflater inflater;

    public BaseButtonComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        mRoot = (ViewGroup) inflater.inflate(R.layout.detail_main_bottom_button, null, false);
        mTextButton = (TextView) mRoot.findViewById(R.id.button_tv);
        mImgButton = (ImageView) mRoot.findViewById(R.id.button_img);
        // Both views forward to the same hook, so a subclass does not need to know which display
        // mode was chosen.
        mTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
        mImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
        return mRoot;
    }

    @Override
    public void refreshUI() {
        if (!refreshed) {
            OfferOperateBar mBarModel = mData.getButtonData();
            // A null display type is handled by the literal-first comparison and selects text
            // mode.
            if ("img".equals(mBarModel.getDisplayType())) {
                bindImgButton(!mBarModel.isGrey(), mData.getImgUrl(), mData.getBackgroundColor());
            } else {
                // The enabled state is the inverse of isGrey. A disabled TextView does not fire
                // the click listener, so greyed buttons never reach onButtonClick.
                bindTextButton(!mBarModel.isGrey(), mBarModel.getName(), mData.getFontSizeInSp(), mData.getFontColor(), mData.getBackgroundColor());
            }

            refreshed = true;
        }
    }

    private void bindTextButton(boolean clickable, String text, int size, int fontColor, int bgColor) {
        mImgButton.setVisibility(View.GONE);
        mTextButton.setVisibility(View.VISIBLE);

        mTextButton.setEnabled(clickable);
        mTextButton.setText(text);
        // The size is read as sp, so a value of 16 scales with the user's font setting rather than
        // being raw pixels.
        mTextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        mTextButton.setTextColor(fontColor);
        mTextButton.setBackgroundColor(bgColor);
    }

    private void bindImgButton(boolean clickable, String imgUrl, int bgColor) {
        mTextButton.setVisibility(View.GONE);
        mImgButton.setVisibility(View.VISIBLE);
        mImgButton.setEnabled(clickable);
        mImgButton.setBackgroundColor(bgColor);

        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        // The bitmap is set through a post on the view, which keeps it on the UI thread whatever
        // thread calls back. A failed decode leaves only the background colour.
        imageService.asynDownloadImageData(imgUrl, new ImageDataListener() {
            @Override
            public void onResponse(byte[] data, boolean fromCache) {
                final Bitmap bitmap = ImageUtil.convertBytesToBitmap(data);
                if (bitmap != null) {
                    mImgButton.post(new Runnable() {
                        @Override
                        public void run() {
                            mImgButton.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
    }

    /**
     * Empty by default; subclasses override it to act on a tap.
     */
    protected void onButtonClick(){

    }
}
