/*
 * Shows a carousel of offer cards, with price and sales text shown below the pager. setData parses
 * the JSON into OfferPagerPOJO, installs a TransformPagerAdapter and renders the first offer.
 * After that, each page selection re-renders the text and sends the offer's impression URL once
 * per list index. A tap on the bottom view opens the offer's link and reports its click URL.
 * setAttr, setDuration and setAutoPlay change how the pager animates and auto-plays, and
 * setCardImage fills the badge images.
 */
package com.alibaba.wireless.search.dynamic.component.brand.transform.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerOfferPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.OfferPagerPOJO;
import com.alibaba.wireless.search.dynamic.component.brand.transform.adapter.TransformPagerAdapter;
import com.alibaba.wireless.search.dynamic.component.brand.transform.transformer.BrandPageTransformer;
import com.alibaba.wireless.search.dynamic.dinamic.view.pager.AutoPlayViewPager;

import java.util.HashMap;
import java.util.List;

public class OfferTransformView extends FrameLayout {
	private ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
	private AutoPlayViewPager mViewPager;

	private List<OfferPagerOfferPOJO> offerPOJOS;

	private ImageView mBgImage;
	private ImageView mTagImage;
	private ImageView mHotImage;
	private TextView mPriceText;
	private TextView mSellText;

	/**
	 * Maps a list index to true once its impression URL has been sent. setData does not clear it,
	 * so indexes already reported stay reported after new data.
	 */
	private HashMap<Integer, Boolean> itemExposeMap;

	public OfferTransformView(Context context) {
		super(context);
		init();
	}

	private void init() {
		itemExposeMap = new HashMap<>();

		// The view is inflated without attaching and is added as the only child at the end of
		// init.
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.search_brand_offer_pager_view, this, false);

		mViewPager = (AutoPlayViewPager) contentView.findViewById(R.id.brand_offer_item_view_pager);

		BrandPageTransformer brandPageTransformer = new BrandPageTransformer();

		// Keeping two pages on each side laid out lets the transformer place the neighbours that
		// are visible around the centred card.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setPageTransformer(false, brandPageTransformer);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				if (offerPOJOS != null) {
					// The offer shown is the one after the pager's item, wrapped to the list size.
					// For example, with 5 offers, position 4 shows index 0. That next page sits at
					// position scaleFactor, where BrandPageTransformer gives full scale.
					int realPosition = (position + 1) % offerPOJOS.size();
					OfferPagerOfferPOJO offerPagerOfferPOJO = offerPOJOS.get(realPosition);
					renderOffer(offerPagerOfferPOJO);

					Boolean expose = itemExposeMap.get(realPosition);
					// The index is marked only when an impression URL exists, so offers without
					// one are checked again on every selection.
					if (!Boolean.TRUE.equals(expose)) {
						if (!TextUtils.isEmpty(offerPagerOfferPOJO.impressionEurl)) {
							P4PHttpUtil.connectP4PUrl(offerPagerOfferPOJO.impressionEurl);
							itemExposeMap.put(realPosition, true);
						}
					}

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Touches on the frame outside the pager are passed to the pager, so swipes there still
		// move it.
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mViewPager.onTouchEvent(event);
			}
		});

		mPriceText = (TextView) contentView.findViewById(R.id.brand_offer_item_price_tv);
		mTagImage = (ImageView) contentView.findViewById(R.id.search_brand_tag_image);
		mHotImage = (ImageView) contentView.findViewById(R.id.search_brand_hot_image);
			mSellText = (TextView) contentView.findViewById(R.id.search_brand_sell_text);
		mBgImage = (ImageView) contentView.findViewById(R.id.search_brand_bg_image);
		contentView.findViewById(R.id.search_brand_bottom_view).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = mViewPager.getCurrentItem();
				// Uses the same one-ahead mapping as onPageSelected, and expects setData to have
				// set offerPOJOS.
				int realPosition = (position + 1) % offerPOJOS.size();
				OfferPagerOfferPOJO offerPagerOfferPOJO = offerPOJOS.get(realPosition);
				if(! TextUtils.isEmpty(offerPagerOfferPOJO.linkUrl)){
					Navn.from().to(Uri.parse(offerPagerOfferPOJO.linkUrl));
				}
				if (!TextUtils.isEmpty(offerPagerOfferPOJO.eurl)) {
					P4PHttpUtil.connectP4PUrl(offerPagerOfferPOJO.eurl);
				}
			}
		});

		addView(contentView);
	}

	private void renderOffer(OfferPagerOfferPOJO offerPagerOfferPOJO) {
		// Sales text is hidden when empty or exactly "0". Otherwise "1200" becomes "已成交1200元".
		if (!TextUtils.isEmpty(offerPagerOfferPOJO.gmvPrice30d) && !"0".equals(offerPagerOfferPOJO.gmvPrice30d)) {
			mSellText.setVisibility(View.VISIBLE);
			String sellText = "已成交" + offerPagerOfferPOJO.gmvPrice30d + "元";
			mSellText.setText(sellText);
		} else {
			mSellText.setVisibility(View.GONE);
		}
		mPriceText.setText(offerPagerOfferPOJO.price);
	}

	/**
	 * Each call installs a new transformer, so values from earlier calls are not kept. A parse
	 * failure, including a null string, leaves the defaults for the rest of that try block. The
	 * other pair is still applied.
	 */
	public void setAttr(String outAlpha, String innerAlpha, String middleScale, String outScale) {
		BrandPageTransformer transformer = new BrandPageTransformer();
		try {
			transformer.setMaxAlpha(Float.valueOf(outAlpha));
			transformer.setMinAlpha(Float.valueOf(innerAlpha));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			transformer.setMaxScale(Float.valueOf(middleScale));
			transformer.setMinScale(Float.valueOf(outScale));
		} catch (Exception e) {
			e.printStackTrace();
		}

		mViewPager.setPageTransformer(false, transformer);
	}

	public void setCardImage(String tag, String hot) {
		if (TextUtils.isEmpty(tag)) {
			mTagImage.setVisibility(View.GONE);
		} else {
			mTagImage.setVisibility(View.VISIBLE);
			imageService.bindImage(mTagImage, tag);
		}
		// An empty hot value leaves mHotImage as it was, with no change to its visibility.
		if (!TextUtils.isEmpty(hot)) {
			imageService.bindImage(mHotImage, hot);
		}
	}

	public void setData(JSONObject data) {
		if (data == null) {
			return;
		}

		// The JSON is round-tripped through a string to bind it to OfferPagerPOJO.
		// handleExtResourceData runs before items is read.
		OfferPagerPOJO offerPagerPOJO = JSONObject.parseObject(data.toJSONString(), OfferPagerPOJO.class);
		offerPagerPOJO.handleExtResourceData();

		offerPOJOS = offerPagerPOJO.items;

		TransformPagerAdapter pageradapter = new TransformPagerAdapter(offerPOJOS);
		mViewPager.setAdapter(pageradapter);

		String imageUrl = offerPagerPOJO.imageUrl;
		if(TextUtils.isEmpty(imageUrl)){
			mBgImage.setVisibility(View.GONE);
		}else {
			mBgImage.setVisibility(View.VISIBLE);
			imageService.bindImage(mBgImage,imageUrl);

		}


		// onPageSelected does not fire for the initial page, so the offer shown at position zero
		// (one ahead, as in onPageSelected) is rendered directly. The adapter pads the list to
		// three entries, so only a missing item list throws here.
		renderOffer(offerPOJOS.get(1 % offerPOJOS.size()));
	}

	/**
	 * A non-numeric or null duration leaves the pager's current play duration.
	 */
	public void setDuration(String duration) {
		try {
			mViewPager.setPlayDuration(Long.parseLong(duration));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public void setAutoPlay(String autoPlay) {
		try {
			// Any value other than exactly "true", including null, turns auto-play off.
			mViewPager.setAutoPlay("true".equals(autoPlay));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
