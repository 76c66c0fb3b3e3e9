/*
 * Base for bottom-bar buttons. A single layout holds both a text and an image button, and
 * refreshUI shows exactly one of them, depending on the bar's display type. Enablement comes from
 * the bar's grey flag, while colors, font size and image URL come from the BaseButtonComponentData
 * accessors. Subclasses react to taps by overriding onButtonClick, which both views call. Binding
 * happens only once per component.
 */
package com.alibaba.wireless.detail.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.detail.component.componentdata.BaseButtonComponentData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ImageUtil;

public class BaseButtonComponent<T extends BaseButtonComponentData> extends BaseComponet<T> {
	protected ViewGroup mRoot;
	private TextView mTextButton;
	private ImageView mImgButton;
	/**
	 * Set after the first successful bind; later refreshUI calls return early, so updated data is
	 * not applied.
	 */
	private boolean refreshed = false;
	private final LayoutInflater inflater;

	public BaseButtonComponent(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	protected View createView() {
		mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_main_bottom_button, null, false);
		mTextButton = (TextView)mRoot.findViewById(R.id.button_tv);
		mImgButton = (ImageView)mRoot.findViewById(R.id.button_img);
		// Both views forward to the single onButtonClick hook, so a subclass handles taps the same
		// way in either display mode.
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
		if (refreshed) {
			return;
		}
		OfferOperateBar data = mData.getButtonData();
		// Only the exact display type "img" uses the image button; any other value shows the text
		// button.
		if ("img".equals(data.getDisplayType())) {
			bindImgButton(!data.isGrey(), mData.getImgUrl(), mData.getBackgroundColor());
		} else {
			bindTextButton(!data.isGrey(), data.getName(), mData.getFontSizeInSp(), mData.getFontColor(), mData.getBackgroundColor());
		}
		refreshed = true;
	}

	private void bindTextButton(boolean enable, String title, int fontSizeSp, int color, int backgroundColor) {
		mImgButton.setVisibility(View.GONE);
		mTextButton.setVisibility(View.VISIBLE);
		mTextButton.setEnabled(enable);
		mTextButton.setText(title);
		// The size from the data object is read as scaled pixels, so it follows the user's font
		// scale setting.
		mTextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizeSp);
		mTextButton.setTextColor(color);
		mTextButton.setBackgroundColor(backgroundColor);
	}

	private void bindImgButton(boolean enable, String bgImgUrl, int backgroundColor) {
		mTextButton.setVisibility(View.GONE);
		mImgButton.setVisibility(View.VISIBLE);
		mImgButton.setEnabled(enable);
		mImgButton.setBackgroundColor(backgroundColor);
		ImageService is = ServiceManager.get(ImageService.class);
		// The bitmap is posted to the view so it is set on the UI thread. A failed decode leaves
		// the image empty, with only the background color visible.
		is.asynDownloadImageData(bgImgUrl, new ImageDataListener() {
			@Override
			public void onResponse(byte[] datas, boolean isImmediate) {
				final Bitmap b = ImageUtil.convertBytesToBitmap(datas);
				if (b != null) {
					mImgButton.post(new Runnable() {
						@Override
						public void run() {
							mImgButton.setImageBitmap(b);
						}
					});
				}
			}
		});
	}

	/**
	 * Default hook does nothing; subclasses override it to act on taps from either button.
	 */
	protected void onButtonClick() {

	}
}
