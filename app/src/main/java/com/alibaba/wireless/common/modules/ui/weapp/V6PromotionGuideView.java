/*
 * Renders a promotion guide block inside a WeApp component: a main market image over a downloaded
 * background, three button images, and a banner whose links are saved to preferences. initView
 * inflates the layout and registers this object as the click listener for all four images. Each
 * successful response that has data runs disposeData, which takes the first entries of mainMarket
 * and bannerMarket plus the marketList array, then bindView, which loads the images. onClick reads
 * the same fields, so clicks before the first such response find them null and do nothing.
 */
package com.alibaba.wireless.common.modules.ui.weapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageDataListener;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ImageUtil;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.network.WeAppResponse;

import java.util.Map;

public class V6PromotionGuideView extends WeAppComponent implements View.OnClickListener {
	
	/**
	 * First element of the response's mainMarket array; supplies bgImgUrl and imgUrl for the main
	 * image and marketUrl for its click.
	 */
	private JSONObject mainMarket;
	private AlibabaImageView btn1;
	private AlibabaImageView btn2;
	private AlibabaImageView btn3;
	private AlibabaImageView zhuView;
	private LinearLayout main_market;
	/**
	 * First element of bannerMarket; only its imgUrl and marketUrl are read, and bindView copies
	 * them into preferences rather than showing them.
	 */
	private JSONObject bannerMarket;
	private JSONArray marketList;
	public V6PromotionGuideView(Activity context,WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,Map<String, Object> initData) {
		super(context, configurableViewDO, parentView, engine,initData);
	}

	/**
	 * Shared image loader from ServiceManager, used both for the async background download and for
	 * binding images straight to views.
	 */
	protected ImageService imageService = (ImageService)ServiceManager.get(ImageService.class);
	
	@Override
	protected void initView() {
		// Inflated without a parent, so the root's layout_ attributes are not applied at this
		// point.
		view = LayoutInflater.from(context).inflate(R.layout.v6_home_promotion_guide, null);
		btn1 = (AlibabaImageView) view.findViewById(R.id.text_btn1);
		btn2 = (AlibabaImageView) view.findViewById(R.id.text_btn2);
		btn3 = (AlibabaImageView) view.findViewById(R.id.text_btn3);
		zhuView = (AlibabaImageView) view.findViewById(R.id.promotion_zhuhuichang);
		main_market = (LinearLayout) view.findViewById(R.id.main_market);
		// All four images send clicks to onClick, which tells them apart by view id.
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		zhuView.setOnClickListener(this);
	}
	
	@Override
	protected void bindingCases() {
		super.bindingCases();
	}
	
	@Override
    public void onSuccess(int requestType, Object context,
    		WeAppResponse response) {
		// Parsing and binding happen only for a non-null payload; the parent's onSuccess runs in
		// every case, after binding.
		if(response.getData() != null){
			disposeData(response.getData());
			bindView();
		}
		super.onSuccess(requestType, context, response);
    }
	@Override
	public void onClick(View v) {
		// The three buttons need marketList to hold at least three entries; the main market
		// image does not read marketList.
		int vId = v.getId();
		if (marketList != null && marketList.size() >= 3) {
			if (vId == R.id.text_btn1) {
				JSONObject market = (JSONObject) marketList.get(0);
				if (market != null
						&& !TextUtils.isEmpty(market.getString("marketUrl"))) {
					// Each click is logged with a per-position event name and the target URL
					// before navigating.
					UTLog.pageButtonClickExt("v6_promotion_fenhuichang_first", "url="
							+ market.getString("marketUrl"));
					Nav.from(null).to(
							Uri.parse(market.getString("marketUrl")));
				}
			}
			if (vId == R.id.text_btn2) {
				JSONObject market = (JSONObject) marketList.get(1);
				if(market!= null && !TextUtils.isEmpty(market.getString("marketUrl"))){
					UTLog.pageButtonClickExt("v6_promotion_fenhuichang_second", "url="+market.getString("marketUrl"));
					Nav.from(null).to(Uri.parse(market.getString("marketUrl")));
				}
			}
			if (vId == R.id.text_btn3) {
				JSONObject market = (JSONObject) marketList.get(2);
				if(market != null && !TextUtils.isEmpty(market.getString("marketUrl"))){
					UTLog.pageButtonClickExt("v6_promotion_fenhuichang_third", "url="+market.getString("marketUrl"));
					Nav.from(null).to(Uri.parse(market.getString("marketUrl")));
				}
			}
		}
		// Checked outside the size test, so the main image still navigates when marketList has
		// fewer than three entries.
		if (vId == R.id.promotion_zhuhuichang) {
			if (mainMarket != null
					&& !TextUtils.isEmpty(mainMarket.getString("marketUrl"))) {
				UTLog.pageButtonClickExt("v6_promotion_fenhuichang_main", "url="
						+ mainMarket.getString("marketUrl"));
				Nav.from(null).to(
						Uri.parse(mainMarket.getString("marketUrl")));
			}
		}
	}
	
	private void disposeData(Map<String, Object> map) {
		try {
			// Each step casts and takes index 0; a missing key or empty array throws and is caught
			// below, so fields assigned before the failure hold new values while later ones keep
			// what they held before.
			mainMarket = (JSONObject) ((JSONArray)map.get("mainMarket")).get(0);
			bannerMarket  = (JSONObject) ((JSONArray)map.get("bannerMarket")).get(0);
			// marketList is stored as given; onClick and bindView index 0 to 2 only when it holds
			// at least three entries.
			marketList = (JSONArray) map.get("marketList");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void bindView() {
		if (mainMarket != null) {
			String marketbgUrl = mainMarket.getString("bgImgUrl");
			// The background is fetched as raw bytes and decoded in the callback; if decoding
			// yields null, the previous background stays.
			imageService.asynDownloadImageData(marketbgUrl, new ImageDataListener() {
				
				@Override
				public void onResponse(byte[] response, boolean isImmediate) {
					Bitmap image = ImageUtil.convertBytesToBitmap(response);
		            if (image != null) {
		               // Bounds match the bitmap's pixel size, e.g. a 750x300 image gets bounds
		               // 0,0,750,300.
		               BitmapDrawable imgDrawable = new BitmapDrawable(image);
		              imgDrawable.setBounds(0, 0, image.getWidth(), image.getHeight());
		              main_market.setBackgroundDrawable(imgDrawable);
		             }
				}
			});

			String marketimgUrl = mainMarket.getString("imgUrl");
			// Requested at 234x69 dp, converted to pixels for the current screen density.
			imageService.bindImage(zhuView, marketimgUrl, DisplayUtil.dipToPixel(234), DisplayUtil.dipToPixel(69));
		}
		// Buttons are bound only when there are at least three entries. Each button image is requested at 111x66 dp.
		if (marketList != null && marketList.size() >= 3) {
			JSONObject market = (JSONObject) marketList.get(0);
			imageService.bindImage(btn1, market.getString("bgImgUrl"), DisplayUtil.dipToPixel(111), DisplayUtil.dipToPixel(66));
			JSONObject market1 = (JSONObject) marketList.get(1);
			imageService.bindImage(btn2, market1.getString("bgImgUrl"), DisplayUtil.dipToPixel(111), DisplayUtil.dipToPixel(66));
			JSONObject market2 = (JSONObject) marketList.get(2);
			imageService.bindImage(btn3, market2.getString("bgImgUrl"), DisplayUtil.dipToPixel(111), DisplayUtil.dipToPixel(66));
		}
		if (bannerMarket != null) {
			// The banner is not drawn here; its image and link URLs are saved under fixed
			// preference keys, overwriting values stored by earlier responses.
			CommonPreferences.getInstance(context).setString("v6_promotion_imgUrl", bannerMarket.getString("imgUrl"));
			CommonPreferences.getInstance(context).setString("v6_promotion_marketUrl", bannerMarket.getString("marketUrl"));
		}
	}

	
}
