/*
 * Renders the add-to-cart bottom button as either a downloaded image or a styled text label,
 * binding it only on the first refresh. A click checks the offer's selected SKUs with SkuUtil.
 * When the check passes, it shows any message, posts an AddToManifestEvent on the EventBus and
 * animates the offer thumbnail from the button to the title bar menu item. Otherwise it opens
 * SkuSelectActivity with the SKU offer model, the add action and the bounds of that menu item.
 * mData must be set before refreshUI or onClick runs, and the hosting context must be an Activity.
 */
package com.alibaba.wireless.detail.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.R;
import com.alibaba.wireless.sku.activity.SkuSelectActivity;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.detail.anim.PathAnimManager;
import com.alibaba.wireless.detail.anim.util.UIUtil;
import com.alibaba.wireless.detail.component.componentdata.AddCartData;
import com.alibaba.wireless.detail.core.component.BaseComponet;
import com.alibaba.wireless.detail.model.ContextInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ImageUtil;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddCartBannerComponent extends BaseComponet<AddCartData> implements View.OnClickListener {
	/**
	 * One-shot guard: once refreshUI has bound the views, later calls return at once, so data
	 * changes after the first bind are not shown.
	 */
	private boolean refreshed = false;
	private TextView tvBanner;
	private AlibabaImageView mAddImg;
	private final LayoutInflater inflater;
	private ViewGroup mRoot;
	public AddCartBannerComponent(Context context) {
		super(context);
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	protected View createView() {
		mRoot = (ViewGroup) inflater.inflate(R.layout.cbu_detail_main_bottom_button, null, false);
		tvBanner = (TextView) mRoot.findViewById(R.id.button_tv);
		mAddImg = (AlibabaImageView) mRoot.findViewById(R.id.button_img);
		return mRoot;
	}

	@Override
	public void refreshUI() {
		if (refreshed) {
			return;
		}
		OfferOperateBar barModel = mData.getmBarModel();
		// Only the exact display type "img" selects image mode; any other value, including null,
		// falls through to the text label.
		if ("img".equals(barModel.getDisplayType())) {
			int backgroundColor;
			try {
				 // Any exception from parsing the server color string, such as an unparseable or
				 // missing value, falls back to the fixed default color below.
				 backgroundColor = Color.parseColor(barModel.getBackColor());
			} catch (Exception e) {
				 backgroundColor = Color.parseColor("#ffdd7c");
			}
			mAddImg.setVisibility(View.VISIBLE);
			tvBanner.setVisibility(View.GONE);
			// A grey bar disables the image view, so it stops delivering clicks although the
			// listener is still attached.
			mAddImg.setEnabled(!barModel.isGrey());
			mAddImg.setBackgroundColor(backgroundColor);
			ImageService is = ServiceManager.get(ImageService.class);
			// The decoded drawable is posted to the view so it is set on the UI thread. If
			// decoding yields null, the view keeps its previous image and only the background
			// color shows.
			is.asynDownloadImageData(barModel.getImgUrl(), new ImageDataListener() {
				@Override
				public void onResponse(byte[] datas, boolean isImmediate) {
					final Bitmap b = ImageUtil.convertBytesToBitmap(datas);
					if (b != null) {
						final Drawable d = new BitmapDrawable(b);
						mAddImg.post(new Runnable() {
							@Override
							public void run() {
								mAddImg.setImageDrawable(d);
							}
						});
					}
				}
			});
			mAddImg.setOnClickListener(this);
		} else {
			mAddImg.setVisibility(View.GONE);
			tvBanner.setVisibility(View.VISIBLE);
			tvBanner.setText(mData.text);
			// setOnClickListener below makes the view clickable again, so it is setEnabled(false)
			// that actually blocks clicks when mData.clickable is false.
			tvBanner.setClickable(mData.clickable);
			tvBanner.setEnabled(mData.clickable);
			if (!mData.clickable) {
				tvBanner.setBackgroundColor(Color.parseColor("#e5e5e5"));
				tvBanner.setTextColor(Color.parseColor("#999999"));
			} else {
				tvBanner.setBackgroundResource(R.drawable.detail_btn_bg_add_cart);
				tvBanner.setTextColor(Color.parseColor("#ff7300"));
			}
			tvBanner.setOnClickListener(this);
		}
		refreshed = true;
	}

	@Override
	public void onClick(View v) {
		UTLog.pageButtonClickExt("bar_purchase_list", "offerId=" + mData.getOfferModel().getOfferId());
		// cr stays null when no SKU is selected, which sends the click to the SKU picker branch,
		// the same as a failed check.
		List<SkuBOModel> skus = mData.offer.getSelectedSku();
		SkuUtil.CheckResult cr = null;
		if (skus != null) {
			cr = SkuUtil.checkSku(skus, mData.offer.getSkuOfferModel(), SkuUtil.ACTION_ADD);
		}
		if (cr != null && cr.result) {
			if (!TextUtils.isEmpty(cr.message)) {
				ToastUtil.showToast(cr.message);
			}
			// The event carries only the business key and the selected SKUs; subscribers on the
			// EventBus perform the actual add.
			EventBus.getDefault().post(new AddToManifestEvent(mData.getOfferModel().getBusinessKey(), skus));

			String url = mData.getOfferModel().getDetaultOfferImage();
			// The cast requires the component's context to be an Activity; any other context
			// throws ClassCastException here.
			final Activity activity = (Activity) mContext;
			// The start rectangle is captured now, before any asynchronous download, so the
			// animation starts from where the button was at click time.
			final RectF start = UIUtil.getViewPositionOnWindow(activity, v);
			final int width = DisplayUtil.dipToPixel(50);
			if (!TextUtils.isEmpty(url)) {
				ImageService is = ServiceManager.get(ImageService.class);
				is.asynDownloadImageData(url, width, width, new ImageDataListener() {
					@Override
					public void onResponse(byte[] bytes, boolean b) {
						Bitmap icon;
						// Null, empty or undecodable image data falls back to the placeholder
						// bitmap, so the fly animation runs on every successful add.
						if (bytes == null || bytes.length == 0) {
							icon = ImageUtil.getBitmap(mContext, R.drawable.v5_miss);
						} else {
							icon = ImageUtil.convertBytesToBitmap(bytes);
							if (icon == null) {
								icon = ImageUtil.getBitmap(mContext, R.drawable.v5_miss);
							}
						}
						startAnimation(icon, width, width, start, 800L);
					}
				});
			} else {
				startAnimation(ImageUtil.getBitmap(mContext, R.drawable.v5_miss), width, width, start, 800L);
			}
		} else {
			Intent intent = new Intent(mContext, SkuSelectActivity.class);
			ContextInfo ci = new ContextInfo();
			ContextInfo.AnimInfo ai = new ContextInfo.AnimInfo();
			Activity activity = (Activity)mContext;
			// The rectangle sent to SkuSelectActivity is the title bar menu item's window bounds
			// scaled by 0.8 on both axes, the same target the add animation flies to.
			RectF rect = UIUtil.getViewPositionOnWindow(activity, activity.findViewById(R.id.title_bar_menu_1));
			rect = UIUtil.getRectWithScale(rect, 0.8f, 0.8f);
			ai.setLeft(rect.left);
			ai.setRight(rect.right);
			ai.setTop(rect.top);
			ai.setBottom(rect.bottom);
			ci.setAnimInfo(ai);
			intent.putExtra("sku_offer_info", mData.offer.getSkuOfferModel());
			intent.putExtra("user_operate_action", SkuUtil.ACTION_ADD);
			intent.putExtra("context_info", ci);
			mContext.startActivity(intent);
		}
	}

	/**
	 * Runs the path animation through Handler_ rather than inline, because one caller is the image
	 * download callback. The icon travels from start to the title bar menu item scaled by 0.8,
	 * with control offsets of -40dp and 10dp, over the given duration.
	 */
	private void startAnimation(final Bitmap icon, final int width, final int height, final RectF start, final long duration) {
		Handler_.getInstance().post(new Runnable() {
			@Override
			public void run() {
				PathAnimManager.create((Activity) mContext).from(icon, start)
						.to(R.id.title_bar_menu_1, 0.8f, 0.8f).controlDelta(-DisplayUtil.dipToPixel(40), DisplayUtil.dipToPixel(10))
						.duration(duration)
						.startAnimation();
			}
		});
	}
}
