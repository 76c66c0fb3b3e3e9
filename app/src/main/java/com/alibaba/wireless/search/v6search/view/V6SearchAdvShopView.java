/*
 * Renders a promoted shop card in search results with a logo, shop name, creative image,
 * description and a grid of items, and opens the shop's landing page when the card or its button
 * is tapped. Views are looked up once when the stub inflates, so setData depends on inflation
 * having happened first. setData fills the views and caches the landing URL, eUrl and sessionId.
 * onClick reads only those cached values, so a click before setData does nothing.
 */
package com.alibaba.wireless.search.v6search.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.track.P4PHttpUtil;
import com.alibaba.wireless.search.v6search.adapter.V6SearchAdvQuickGridAdapter;
import com.alibaba.wireless.search.v6search.model.V6SearchAdvShop;
import com.alibaba.wireless.search.v6search.model.V6SearchAdvShopItemInfo;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.view.AlibabaViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.component.GridLayout;

public class V6SearchAdvShopView extends AlibabaViewStub implements View.OnClickListener{

	/**
	 * Replaced by a new adapter on each setData call whose shop has items.
	 */
	private V6SearchAdvQuickGridAdapter advQuickGridAdapter;

	private View searchContainer;

	private AlibabaImageView searchAdvShopIconTV;
	private TextView searchAdvShopNameTV;
	private TextView searchAdvShopBtn;

	private AlibabaImageView searchAdvContentPic;
	private TextView searchAdvContentText;

	private GridLayout advQuickGridLayout;

	/**
	 * Set by setData and read by onClick; stays null until setData receives a non-null shop.
	 */
	private String landingUrl;
	private String sessionId;
	private String eUrl;

	static {
		ReportUtil.addClassCallTime(1713998412);
		ReportUtil.addClassCallTime(-1201612728);
	}

	public V6SearchAdvShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v6_search_adv_shop_layout;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		initViews();
	}

	private void initViews() {
		searchAdvShopIconTV = (AlibabaImageView) findViewByID(R.id.v6_search_adv_shop_icon);
		searchAdvShopNameTV = (TextView) findViewByID(R.id.v6_search_adv_shop_name);
		searchAdvShopBtn = (TextView) findViewByID(R.id.v6_search_adv_shop_btn);

		searchAdvContentPic = (AlibabaImageView) findViewByID(R.id.v6_search_adv_content_pic);
		searchAdvContentText = (TextView) findViewByID(R.id.v6_search_adv_content_text);

		advQuickGridLayout = (GridLayout)findViewByID(R.id.v6_search_adv_quick);
		// Converts the 5dp gaps to pixels so spacing matches across screen densities.
		advQuickGridLayout.setVerticalSpace(DisplayUtil.dipToPixel(5f));
		advQuickGridLayout.setRowNum(4);
		advQuickGridLayout.setHorizontalSpace(DisplayUtil.dipToPixel(5f));

		// The button and the whole container share this listener, so tapping either one takes the
		// same landing path.
		searchAdvShopBtn.setOnClickListener(this);
		searchContainer = findViewByID(R.id.v6_search_adv_container);
		searchContainer.setOnClickListener(this);
	}

	public void setData(V6SearchAdvShop advancedShop) {
		// A null shop leaves every view and every cached URL as it was.
		if (advancedShop != null) {
			ImageService imageService = ServiceManager.get(ImageService.class);
			imageService.bindImage(searchAdvShopIconTV, advancedShop.logo);
			searchAdvShopNameTV.setText(advancedShop.company);
			landingUrl = advancedShop.landingUrl;
			eUrl = advancedShop.eurl;
			sessionId = advancedShop.sessionId;

			imageService.bindImage(searchAdvContentPic, advancedShop.creativeMainImage);
			searchAdvContentText.setText(advancedShop.description);

			// When the item list is empty the grid is left untouched, so an adapter from an
			// earlier call stays in place.
			if (!CollectionUtil.isEmpty(advancedShop.itemInfo)) {
				// Writes the shop's sessionId and eurl into each item object the shop holds, so
				// grid items carry the same tracking values as the card.
				for (V6SearchAdvShopItemInfo itemInfo : advancedShop.itemInfo) {
					itemInfo.sessionId = advancedShop.sessionId;
					itemInfo.eurl = advancedShop.eurl;
				}
				advQuickGridAdapter = new V6SearchAdvQuickGridAdapter(advancedShop.itemInfo);
				advQuickGridLayout.setAdapter(advQuickGridAdapter);
				advQuickGridAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Without a landing URL the click does nothing at all, and the eUrl is not requested
		// either.
		if (!TextUtils.isEmpty(landingUrl)) {

			if (!TextUtils.isEmpty(eUrl)) {
				// The eUrl is requested before navigating, and only when it is present.
				P4PHttpUtil.connectP4PUrl(eUrl);
			}

			String tempUrl = landingUrl;
			if (!TextUtils.isEmpty(sessionId)) {
				// Appended with "&" when landingUrl already has a query string, else with "?". For
				// example, "x?id=1" with session "s" becomes "x?id=1&tracelog=p4p&sessionid=s".
				tempUrl = landingUrl + (landingUrl.contains("?") ? "&" : "?") + "tracelog=p4p&sessionid=" + sessionId;
			}
			Nav.from(null).to(Uri.parse(tempUrl));
		}
	}
}
