/*
 * A search bar view for the top of a home page, holding a scan button, a centre search box with a
 * rotating hot-word marquee, and a photo-search icon. Taps on the three children are routed by id
 * to navigation methods, while a tap on the bar's own background goes to an optional background
 * listener. Each navigation method first lets an optional Operate hook take over, then falls back
 * to links from the shared Config, and finally to a default URL. setSpmc derives per-action spm
 * values, and setWord derives tracking spms from the first hot word and sends exposure events
 * once.
 */
package com.alibaba.wireless.widget.title;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.DensityUtil;
import com.alibaba.wireless.widget.UrlQueryUtils;
import com.alibaba.wireless.widget.view.RedDot;

import app.nav2.NavRouter;

import java.util.HashMap;

/**
 * 首页顶部导航栏搜索条
 */
public class V10HomeSearchNavigatorMarquee extends BaseSearchNavigator implements View.OnClickListener {

	private String spmC = "";
	private String spmCnt = "";
	private String spmPhoto = "";
	private String spmSearch = "";
	private String spmScan = "";
	private String scanSpm = "";
	private String searchPhotoSpm = "";
	private String searchButtonSpm = "";
	private String spmWW = "";
	private String spmPicture = "";
	private boolean mPromotionState;
	private boolean isExposed;
	private String mQuantity = "";
	private String mLinkUrl = "";

	/**
	 * Static, so setConfig on any instance replaces the config that every instance reads in
	 * goToScan, gotoPhotoSearch, gotoInputSearch and setWord.
	 */
	public static Config config;

	private AlibabaImageView mScan;
	private AlibabaImageView mPhoto;
	public MarqueeTimerContainer mMarqueeTimerContainer;
	private View mSearch;
	private Operate mOperate;
	private SearchNavigator.OnSearchClickListener mSearchClick;
	private SearchNavigatorMarquee.OnSearchClickListener listener;

	private SearchNavigatorMarquee.OnSearchBgClickListener mBgClickListener;

	public V10HomeSearchNavigatorMarquee(Context context) {
		this(context, null, 0);
	}

	public V10HomeSearchNavigatorMarquee(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public V10HomeSearchNavigatorMarquee(@NonNull Context context, @Nullable AttributeSet attrs,
			@AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}


	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.v10_navigator_search_marquee, this);

		// Padding is 9dp left and right, none on top and 5dp at the bottom.
		this.setPadding(DensityUtil.dipToPixel(9.0f), DensityUtil.dipToPixel(0.0f), DensityUtil.dipToPixel(9.0f),
				DensityUtil.dipToPixel(5.0f));
		// The background listener only receives taps that no child consumes, because the scan,
		// search and photo views register their own listeners below.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBgClickListener != null) {
					mBgClickListener.onSearchBgClick();
				}
			}
		});
		/**
		 * 详细参考 v10_navigator_search_marquee.xml
		 * 1.扫码按钮
		 * 2.搜索框
		 * 3.拍照图标
		 */
		mScan = (AlibabaImageView) findViewById(R.id.search_navigator_scan);
		mScan.setOnClickListener(this);

		mSearch = findViewById(R.id.search_navigator_center_search);
		mSearch.setOnClickListener(this);

		mPhoto = (AlibabaImageView) findViewById(R.id.search_navigator_center_photo_search);
		mPhoto.setOnClickListener(this);


		mMarqueeTimerContainer = (MarqueeTimerContainer) findViewById(R.id.marqueetimercontainer);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setmBgClickListener(SearchNavigatorMarquee.OnSearchBgClickListener mBgClickListener) {
		this.mBgClickListener = mBgClickListener;
	}

	@Override
	public void onClick(final View v) {
		// Dispatch is by view id, so an id missing from these three branches does nothing.
		if (v.getId() == R.id.search_navigator_scan) {
			goToScan();
		} else if (v.getId() == R.id.search_navigator_center_photo_search) {
			gotoPhotoSearch();
		} else if (v.getId() == R.id.search_navigator_center_search) {
			gotoSearchResult();
		}
	}

	public boolean isExposed() {
		return isExposed;
	}

	public void setExposed(boolean exposed) {
		isExposed = exposed;
	}

	public void setConfig(Config config) {
		this.config = config;
		// Quantity is only pushed when searchItem is present, but the container always receives
		// the config, even when it is null.
		if (config != null && config.searchItem != null) {
			setQuantity(config.getQuantity());
		}
		if (mMarqueeTimerContainer != null) {
			mMarqueeTimerContainer.setConfig(config);
		}
	}

	public void setOperate(Operate operate) {
		mOperate = operate;
	}

	public void setWhiteStyle(boolean isWhiteStyle) {
		if (isWhiteStyle) {
			this.setBackground(getResources().getDrawable(R.drawable.navigator_search_bg_dacu));
		} else {
			this.setBackground(getResources().getDrawable(R.drawable.navigator_search_bg_daily));
		}
	}

	/**
	 * Keeps the first three dot-separated segments, each followed by a dot, and only when there
	 * are at least four. For example, "a.b.c.d" gives "a.b.c.", so appending "scan" gives
	 * "a.b.c.scan". "a.b.c" gives "", which leaves the bare suffix.
	 */
	private String getSpmABC(String spmCtn) {
		String[] split = spmCtn.split("\\.");
		StringBuilder stringBuilder = new StringBuilder();
		if (split.length >= 4) {
			for (int i = 0; i < split.length && i < 3; i++) {
				stringBuilder.append(split[i]);
				if (i == split.length - 1) {
					continue;
				} else {
					stringBuilder.append(".");
				}
			}
		}
		return stringBuilder.toString();
	}

	private void setSpmCnt(JSONArray arrays) {
		// The spm values are computed only while spmCnt is still empty. If the lookup finds no
		// "spm-cnt", the block runs again on the next setWord call. A non-null array must hold a
		// JSONObject at index 0.
		if (spmCnt.length() == 0) {
			JSONObject o1 = arrays != null ? (JSONObject) arrays.get(0) : null;
			JSONObject trackInfo = o1 != null ? o1.getJSONObject("trackInfo") : null;
			JSONObject uiTrackInfo = trackInfo != null ? trackInfo.getJSONObject("uiTrackInfo") : null;
			JSONObject o = uiTrackInfo != null ? uiTrackInfo.getJSONObject("home_search_hot_a_word_click") : null;
			JSONObject args = o != null ? o.getJSONObject("args") : null;
			if (args != null && args.get("spm-cnt") != null) {
				spmCnt = (String) args.get("spm-cnt");
			}

			String abc = getSpmABC(spmCnt);
			searchButtonSpm = abc + "searchbutton";
			scanSpm = abc + "scan";
			searchPhotoSpm = abc + "searchphoto";
		}

		// Three exposure events are sent at most once until setExposed(false) clears the flag. The
		// spms computed above are used, so this step must come after them.
		if (!isExposed) {
			HashMap<String, String> param1 = new HashMap<String, String>();
			param1.put("spm-cnt", searchPhotoSpm);
			DataTrack.getInstance().viewExpose("", "homepage_imagesearch_expose", 0, param1);

			HashMap<String, String> param2 = new HashMap<String, String>();
			param2.put("spm-cnt", scanSpm);
			DataTrack.getInstance().viewExpose("", "homepage_scan_expose", 0, param2);

			HashMap<String, String> param = new HashMap<String, String>();
			param.put("spm-cnt", searchButtonSpm);
			DataTrack.getInstance().viewExpose("", "homepage_searchbutton_expose", 0, param);

			isExposed = true;
		}
	}


	/**
	 * 搜索按钮、跳入搜索结果页
	 */
	public void gotoSearchResult() {

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("spm-cnt", searchButtonSpm);
		DataTrack.getInstance().viewClick("", "homepage_searchbutton_click", param);

		// A hot-word URL opens the result page, and an empty one falls back to the keyword input
		// page. The search callback fires in both cases, after navigation.
		String url = HotWordHolder.getInstance().buildUrl();
		if (!TextUtils.isEmpty(url)) {
			String spmCnt = SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(), "", 0).get("spm-cnt");
			if (TextUtils.isEmpty(spmCnt)) {
				NavRouter.create(null)
						.navigate(Uri.parse(url));
			} else {
				// When the current page's spm-cnt has at least two segments, its second segment is
				// written into spm segment 1 of the URL and "searchbutton" into segment 3. For
				// example, page spm "x.y.z" gives B = "y". Otherwise the URL opens unchanged.
				String[] split = spmCnt.split("\\.");
				if (split.length < 2) {
					NavRouter.create(null)
							.navigate(Uri.parse(url));
				} else {
					String B = split[1];

					url = SpmHelper.setSpmSegment(1, url, B);
					url = SpmHelper.setSpmSegment(3, url, "searchbutton");
					NavRouter.create(null)
							.navigate(Uri.parse(url));
				}
			}
		} else {
			gotoInputSearch();
		}

		if (mSearchClick != null) {
			mSearchClick.onSearchClick(HotWordHolder.getInstance().toJson());
		}
	}


	/**
	 * 扫码
	 */
	private void goToScan() {
		// An Operate hook that returns true has handled the tap itself, so neither the configured
		// link nor the default scan page is opened.
		if (mOperate != null && mOperate.customToScan()) {
			return;
		}

		// A configured scan link takes priority over the default page, which carries the spmScan
		// derived in setSpmc.
		if (config != null && !TextUtils.isEmpty(config.scanLink)) {
			Navn.from(getContext()).to(Uri.parse(config.scanLink));
			UTLog.pageButtonClick("search_scan");
			return;
		}

		UTLog.pageButtonClick("search_scan");
		String scanUrl = SpmHelper.setSpmParam("http://scan.m.market.example/index.htm", spmScan);
		Navn.from(getContext()).to(Uri.parse(scanUrl));

	}

	/**
	 * 图搜
	 */
	private void gotoPhotoSearch() {
		// The click is logged before the Operate hook runs, so it is recorded even when the hook
		// takes over. goToScan logs only after its hook declines.
		UTLog.pageButtonClick("search_pic_takephoto");
		if (mOperate != null && mOperate.customPhotoSearch()) {
			return;
		}

		if (config != null && !TextUtils.isEmpty(config.photoSearchLink)) {
			Navn.from(getContext()).to(Uri.parse(config.photoSearchLink));
			return;
		}

		String photoUrl = SpmHelper.setSpmParam("http://photosearch.1688.com/index.htm", spmPhoto);
		NavRouter.create(null)
				.navigate(Uri.parse(photoUrl));
	}

	/**
	 * 进入图搜活动
	 */
	private void goToActive() {
		UTLog.pageButtonClick("search_pic_activity");
		if (config != null && !TextUtils.isEmpty(config.activityMarketingLink)) {
			Navn.from(getContext()).to(Uri.parse(config.activityMarketingLink));
		}
	}

	/**
	 * 进入输入关键词
	 */
	private void gotoInputSearch() {
		if (mOperate != null && mOperate.customSearch()) {
			return;
		}

		// A configured input URL is opened directly, and its own showAnim parameter decides the
		// transition.
		if (config != null && !TextUtils.isEmpty(config.getSearchInputUrl())) {
			Navn.from(getContext()).to(Uri.parse(config.getSearchInputUrl()));
			doIfCloseAnim(config.getSearchInputUrl());
			return;
		}


		Intent intent = new Intent();
		intent.putExtra("from_home_searchbar", true);
		// 加载热词接口返回的搜索跳转链接
		String hotWordUrl = HotWordHolder.getInstance().getLinkUrl();
		String url;
		// The hot-word link keeps its own spm, with its last segment set to "search". Without a
		// link, the plain input page is opened and carries no spm.
		if (!TextUtils.isEmpty(hotWordUrl)) {
			// The hot-word link keeps its own spm, its last segment set to "search". Without a link, the
			// plain input page is opened and carries no spm.
			String bid = UrlQueryUtils.getQueryParam(hotWordUrl, "spm");
			String replaceBid = SpmHelper.replaceLastSegment(bid, "search");
			url = UrlQueryUtils.replaceQueryParam(hotWordUrl, "spm", replaceBid);
		} else {
			url = "http://search.m.market.example/input/index.htm";
		}
		NavRouter.create(null)
				.navigate(Uri.parse(url));

		// The transition check here runs on the default input URL built with spmSearch, not on the
		// URL that was just opened.
		String inputUrl = SpmHelper.setSpmParam("http://search.m.market.example/input/index.htm", spmSearch);
		doIfCloseAnim(inputUrl);


	}

	/**
	 * The transition is disabled only when showAnim is present and is not "true" in any letter
	 * case. For example, "showAnim=false" calls overridePendingTransition(0, 0), while a missing
	 * parameter keeps the default animation. A non-Activity context is ignored.
	 */
	private void doIfCloseAnim(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		String queryParameter = Uri.parse(url)
				.getQueryParameter("showAnim");
		if (!TextUtils.isEmpty(queryParameter) && !"true".equalsIgnoreCase(queryParameter)) {
			if (getContext() instanceof Activity) {
				((Activity) getContext()).overridePendingTransition(0, 0);
			}
		}
	}

	/**
	 * 增加参数spm信息
	 */
	public void setSpmc(String spmc) {
		// Each action's spm is the given spm with its last segment set to a fixed D value. The scan and photo
		// defaults use these, and the input path uses spmSearch.
		this.spmC = spmc;
		this.spmSearch = SpmHelper.replaceLastSegment(spmc, "search");
		this.spmPhoto = SpmHelper.replaceLastSegment(spmc, "tusou");
		this.spmScan = SpmHelper.replaceLastSegment(spmc, "saoma");
		this.spmWW = SpmHelper.replaceLastSegment(spmc, "wangwang");
		this.spmPicture = SpmHelper.replaceLastSegment(spmc, "picture");
	}


	/**
	 * 旺旺图标切换
	 */
	public void prepareWWIcon(boolean isPromotion) {
		// The flag is stored, but changeIcon always calls setIconRed on the container, whatever
		// the value.
		mPromotionState = isPromotion;
		changeIcon();
	}

	/**
	 * 旺旺图标置红
	 */
	private void changeIcon() {
		mMarqueeTimerContainer.setIconRed();

	}

	public void setListener(SearchNavigatorMarquee.OnSearchClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置轮播动画参数
	 *
	 * @param arrays (array 必须)
	 */
	public void setWord(JSONArray arrays) {
		// A new adapter is built on every call. setSpmCnt runs first so the tracking spms and
		// exposure events exist before the marquee shows the words. The adapter takes the static
		// config, and the click listener only if one has been set.
		HotWordMarquee adapter = new HotWordMarquee();
		setSpmCnt(arrays);
		adapter.setConfig(config);
		adapter.setItems(arrays);
		if (listener != null) {
			adapter.setSearchClickListener(listener);
		}
		mMarqueeTimerContainer.setMarqueeAdapter(adapter);
	}

	public void stopAnimator() {
		// The marquee is slowed by setting the largest int interval rather than by a stop call.
		// mMarqueeTimerContainer must have been inflated, as init does.
		mMarqueeTimerContainer.setTimeInterval(Integer.MAX_VALUE);
	}


	public void setQuantity(String string) {
	}


	public void setLinkUrl(String linkUrl) {
		// Setting the same URL again returns early. A new value is stored, but this class does not
		// read mLinkUrl when it navigates.
		if (mLinkUrl.equals(linkUrl)) {
			return;
		}
		this.mLinkUrl = linkUrl;
	}

	public void changeAllIconState(boolean multiState) {
		// Only the search and photo views take the selected state. updateScanState ignores its
		// argument and just makes the scan button visible.
		updateScanState(multiState);
		updateSearchState(multiState);
		updatePhotoState(multiState);

	}

	public void updateScanState(boolean isSelected) {
		mScan.setVisibility(VISIBLE);
	}

	public void updateSearchState(boolean isSelected) {
		mSearch.setSelected(isSelected);
	}

	public void updatePhotoState(boolean isSelected) {
		mPhoto.setSelected(isSelected);
	}


	public void showPhotoSearch() {
		mPhoto.setVisibility(VISIBLE);
	}

	public void hidePhotoSearch() {
		mPhoto.setVisibility(GONE);
	}


	@Override
	public RedDot getmWWReddot() {
		// No red dot is provided for this bar, so callers receive null.
		return null;
	}

	@Override
	public void setReddotNumSize(int reddotNumSize) {
	}

	@Override
	public void bindSearchLogo(String logo) {
	}

	@Override
	public void setSearchBackground(Drawable bg) {

	}

	@Override
	public void setWWIconDrawable(StateListDrawable wwIcon) {

	}

	@Override
	public void setPhotoIconDrawable(StateListDrawable photoIcon) {
		mPhoto.setVisibility(VISIBLE);
		updateIconDrawable(mPhoto, photoIcon);
	}

	@Override
	public void setScanIconDrawable(StateListDrawable scanIcon) {
		mScan.setVisibility(VISIBLE);
		updateIconDrawable(mScan, scanIcon);
	}

	@Override
	public void setSearchIconDrawable(StateListDrawable searchIcon) {
		mSearch.setVisibility(VISIBLE);
	}

	/**
	 * The selected flag is read before the drawable is swapped and then set again, so a
	 * StateListDrawable starts in the same selected or normal state the view had.
	 */
	private void updateIconDrawable(ImageView imageView, StateListDrawable drawable) {
		boolean selected = imageView.isSelected();
		imageView.setImageDrawable(drawable);
		imageView.setSelected(selected);
	}

	public void setmSearchClick(SearchNavigator.OnSearchClickListener mSearchClick) {
		this.mSearchClick = mSearchClick;
	}


	public interface OnSearchClickListener {
		/**
		 * 点击搜索
		 *
		 * @param keyword
		 */
		void onSearchClick(JSONObject keyword);
	}

	public interface OnSearchBgClickListener {
		void onSearchBgClick();
	}


	/**
	 * Each method returns true when the caller has handled the tap itself, which makes the
	 * matching goTo method return before any default navigation.
	 */
	public interface Operate {
		/**
		 * 自定义点击搜索
		 *
		 * @return True 表示自定义跳转 | False 表示使用原逻辑进行跳转
		 */
		boolean customSearch();

		/**
		 * 自定义拍照图搜
		 *
		 * @return True 表示自定义跳转 | False 表示使用原逻辑进行跳转
		 */
		boolean customPhotoSearch();

		/**
		 * 自定义扫一扫
		 *
		 * @return True 表示自定义跳转 | False 表示使用原逻辑进行跳转
		 */
		boolean customToScan();
	}


}
