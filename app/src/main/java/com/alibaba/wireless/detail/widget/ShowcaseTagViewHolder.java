/*
 * Binds a ShowcaseTagModel to a ShowcaseTagView. It downloads the model's background image
 * asynchronously, then posts UI work through Handler_. That work sizes the view to half the image
 * dimensions, sets the background, sets the text position and colour, and splits off a leading ￥.
 * mData holds the most recent bound object. A finished download whose model is no longer the
 * current mData is dropped, so a rebind during a download wins. Null data hides the view.
 */
package com.alibaba.wireless.detail.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;

public class ShowcaseTagViewHolder implements ShowcaseTagView.IViewHolder {
	private static final String TAG = ShowcaseTagViewHolder.class.getSimpleName();
	private ShowcaseTagView mView;
	private ViewGroup mContentRoot;
	private TextView mPrefix;
	private TextView mContent;
	private TextView mSubfix;
	/**
	 * Compared by identity inside the posted runnable to detect a rebind.
	 */
	private Object mData;
	public ShowcaseTagViewHolder(ShowcaseTagView view) {
		mView = view;
		mContentRoot = (ViewGroup) view.getContentView();
		init();
	}
	private void init() {
		mPrefix = (TextView) mContentRoot.findViewById(R.id.showcase_text_prefix);
		mContent = (TextView) mContentRoot.findViewById(R.id.showcase_text);
		mSubfix = (TextView) mContentRoot.findViewById(R.id.showcase_text_subfix);
	}
	@Override
	public void bindData(final Object data) {
		mData = data;
		// INVISIBLE keeps the view's space in the layout. Non-null data that is not a model leaves
		// the view unchanged.
		if (data == null) {
			mView.setVisibility(View.INVISIBLE);
		} 
		else if (data instanceof ShowcaseTagModel) {
			final ShowcaseTagModel model = (ShowcaseTagModel) data;
			ImageService service = ServiceManager.get(ImageService.class);
			// 背景图片
			service.asynDownloadImageData(model.getImgUrl(), new ImageDataListener() {

				@Override
				public void onResponse(final byte[] imgBytes, boolean arg1) {
					// Empty or null bytes are logged, and the view keeps its current state.
					if (imgBytes == null || imgBytes.length == 0) {
						Log.e(TAG, "async Download showcaseTag ImageData fail " + model.getImgUrl());
						return;
					}
					final Bitmap bimapTemp = ImageUtil.convertBytesToBitmap(imgBytes);
					// If the bytes do not decode to a bitmap, nothing is posted and the view is
					// left unchanged.
					if (bimapTemp != null) {
						Handler_.getInstance().post(new Runnable() {

							@Override
							public void run() {
								// For example, a row that is bound to another model before this
								// download finishes ignores the late image.
								if (mData != model) {
									return;
								}
								mView.setVisibility(View.VISIBLE);
								// The cast requires the parent to give this view
								// MarginLayoutParams.
								ViewGroup.MarginLayoutParams lp =  (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
								// The sizes are half of the model's image values in dip; an image
								// width of 300 gives dipToPixel(150).
								lp.width = DisplayUtil.dipToPixel(model.getImgWidth() / 2);
								lp.height = DisplayUtil.dipToPixel(model.getImgHigh() / 2);
								mContentRoot.setBackgroundDrawable(new BitmapDrawable(bimapTemp));
								ViewGroup.MarginLayoutParams textLp = (ViewGroup.MarginLayoutParams) mPrefix.getLayoutParams();
								// Only the prefix's top margin is set, so it positions the text
								// line.
								textLp.topMargin = DisplayUtil.dipToPixel(model.getTextPos() / 2);
								// null means "unset"; an empty or unparseable colour falls back to #fffff0.
								Integer color = null;
								if (!TextUtils.isEmpty(model.getTextColor())) {
									try {
										color = Color.parseColor(model.getTextColor());
									} catch(Exception e) {
										e.printStackTrace();
									}
								}
								if (color == null) {
									color = Color.parseColor("#fffff0");
								}
								// The view is made visible before bindText runs, so the text
								// appears together with the background.
								bindText(model.getText(), model.getTextSize(), color);
							}
							
						});
						
					}
				}
			});
		}
	}
	
	/**
	 * 将文本拆为前缀(￥)、主内容、后缀，分别设置大小
	 */
	private void bindText(String text, int maxSize, int textColor) {
		// Splits a leading ￥ off as a prefix at half the size. Views are made visible here; the
		// prefix and the content are hidden when they have no text.
		String pre = null;
		String subfix = null;
		String content = null;
		boolean isBigPrice = false;
		content = text;
		// With "￥1234567890" the prefix is ￥ and the content "1234567890" has 10 characters. That
		// counts as a big price, so at maxSize 30 the content is 20 and the prefix is 10.
		if (!TextUtils.isEmpty(text) && text.startsWith("￥")) {
			isBigPrice = true;
			pre = "￥";
			content = text.substring(1);
		}
		// 字前缀
		if (!TextUtils.isEmpty(pre)) {
			mPrefix.setVisibility(View.VISIBLE);
			// The prefix is half the size and shrinks by the same rule as the content.
			mPrefix.setTextSize(getFixedFontSize(maxSize / 2.0f, isBigPrice(isBigPrice, content)));
			mPrefix.setText(pre);
			mPrefix.setTextColor(textColor);
		} else {
			mPrefix.setVisibility(View.GONE);
		}
		// 主内容
		if (!TextUtils.isEmpty(content)) {
			mContent.setVisibility(View.VISIBLE);
			mContent.setTextSize(getFixedFontSize(maxSize, isBigPrice(isBigPrice, content)));
			mContent.setText(content);
			mContent.setTextColor(textColor);
		} else {
			mContent.setVisibility(View.GONE);
		}
		// 字后缀
		if (!TextUtils.isEmpty(subfix)) {
			mSubfix.setVisibility(View.VISIBLE);
			mSubfix.setTextSize(maxSize / 2.0f);
			mSubfix.setText(subfix);
			mSubfix.setTextColor(textColor);
		}
	}
	
	private boolean isBigPrice(boolean isBigPrice, String content) {
		// Length counts only when a ￥ was split off; "12345678901" without ￥ keeps its full size.
		return isBigPrice && content.length() > 9; 
	}
	
	private float getFixedFontSize(float max, boolean isBigPrice) {
		float result = max;
		if (isBigPrice) {
			// Scales to two thirds; for example, a max of 15 gives 10.
			result = max * 2 /3;
		}
		return result;
	}
}
