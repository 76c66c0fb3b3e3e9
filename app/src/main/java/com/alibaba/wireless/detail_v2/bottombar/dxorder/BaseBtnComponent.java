/*
 * Provides a bottom-bar button that shows either a text view or an image view, chosen once by
 * refreshUI from the button data's display type. Display values such as colours, font size and
 * image URL come ready-made from the BaseBtnComponentData subclass, except that the text button
 * uses the bar's name. Both views send taps to onButtonClick, which subclasses override. The
 * refreshed flag makes binding happen only on the first refreshUI call.
 */
package com.alibaba.wireless.detail_v2.bottombar.dxorder;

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
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail_v2.util.ChtUtils;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ImageUtil;

/*
 * 底部按钮基类，支持文字和图片两种展示方式
 */
public class BaseBtnComponent<T extends BaseBtnComponentData> extends BaseComponet<T> {

    private final LayoutInflater inflater;
    /**
     * Protected so subclasses can reach the hosting context through it, as the order button does
     * for its animation bounds.
     */
    protected ViewGroup mRoot;
    private TextView mTextButton;
    private ImageView mImgButton;
    private boolean refreshed = false;

    public BaseBtnComponent(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View createView() {
        mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_main_bottom_button, null, false);
        mTextButton = (TextView) mRoot.findViewById(R.id.button_tv);
        mImgButton = (ImageView) mRoot.findViewById(R.id.button_img);
        // Both views route to the same hook, so a subclass handles a tap the same way whichever
        // view is visible.
        mTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick();
            }
        });
        mImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClick();
            }
        });
        return mRoot;
    }

    @Override
    public void refreshUI() {
        // After the first successful bind, later refreshes are ignored even if mData changed.
        if(refreshed) {
            return;
        }

        OfferOperateBar buttonBar = mData.getButtonData();
        // Grey bars are bound disabled in either mode; any display type other than "img",
        // including null, gives a text button.
        if ("img".equals(buttonBar.getDisplayType())) {
            bindImgButton(!buttonBar.isGrey(),
                    mData.getImgUrl(),
                    mData.getBackgroundColor());
        } else {
            bindTextButton(!buttonBar.isGrey(),
                    buttonBar.getName(),
                    mData.getFontSizeInSp(),
                    mData.getFontColor(),
                    mData.getBackgroundColor());
        }
        refreshed = true;
    }

    private void bindTextButton(boolean enable, String text, int fontSize, int fontColor, int backGroundColor) {
        mImgButton.setVisibility(View.GONE);
        mTextButton.setVisibility(View.VISIBLE);
        mTextButton.setEnabled(enable);
        mTextButton.setText(text);
        // The size is applied in sp, so it scales with the user's font setting.
        mTextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        // For ChtOffer offers the index-based ChtUtils style replaces the computed font and
        // background colours, which are then unused.
        if (ChtUtils.isChtOffer(mData.getOfferModel())) {
            ChtUtils.setBottomBottomStyle(mData.getIndex(), mTextButton);
        } else {
            mTextButton.setTextColor(fontColor);
            mTextButton.setBackgroundColor(backGroundColor);
        }
    }

    private void bindImgButton(boolean enable, final String imgUrl, int backGroundColor) {
        mTextButton.setVisibility(View.GONE);
        mImgButton.setVisibility(View.VISIBLE);
        // A disabled view does not deliver clicks, so a grey image button never calls
        // onButtonClick.
        mImgButton.setEnabled(enable);
        mImgButton.setBackgroundColor(backGroundColor);
        ImageService imageService = ServiceManager.get(ImageService.class);
        // If the bytes do not decode, nothing is posted and the view keeps its background colour
        // only; a good bitmap is set on the view's UI thread.
        imageService.asynDownloadImageData(imgUrl, new ImageDataListener() {
            @Override
            public void onResponse(byte[] bytes, boolean b) {
                final Bitmap bitmap = ImageUtil.convertBytesToBitmap(bytes);
                if (bitmap == null) {
                    return;
                }
                mImgButton.post(new Runnable() {
                    @Override
                    public void run() {
                        mImgButton.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Empty by default; subclasses override it to act on taps.
     */
    protected void onButtonClick() {

    }
}
