/*
 * Shows a paging banner of cards built from HomeBannerPOJO data and logs exposure events for it
 * through UTLog. transferData converts the raw data and stamps each item with the component's
 * spmc. createView wires the banner with a CardTransformer and a page listener. exposeComponent
 * and exposeCard log the whole component and single cards, skipping anything already marked
 * exposed. The type field, set at construction, picks the layout and whether the banner gets
 * rounded corners, and each method first lets $surgeonFlag handle its id through surgeon$dispatch
 * when InstrumentAPI.support says so.
 */
package com.alibaba.wireless.category.component.banner;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.valdenor.component.banner.MemberCategoryBanner;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.LoopViewPager;

import java.util.HashMap;

public class BannerComponent extends BaseMVVMComponent<HomeBannerPOJO> {
	private static transient ISurgeon $surgeonFlag;

	/**
	 * TYPE_OLD is the default for the one-argument constructor; any type other than TYPE_NEW is
	 * treated like the old layout.
	 */
	public final static int TYPE_OLD = 1;
	public final static int TYPE_NEW = 2;

	private int type = TYPE_OLD;

	public BannerComponent(Context context) {
		super(context);
	}

	public BannerComponent(Context context, int type) {
		super(context);
		this.type = type;
	}

	@Override
	public Class<HomeBannerPOJO> getTransferClass() {
		if (InstrumentAPI.support($surgeonFlag, "1")) {
			return (Class) $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
		}
		return HomeBannerPOJO.class;
	}

	@Override
	public HomeBannerPOJO transferData(Object data, Class<HomeBannerPOJO> pojoClass) {
		if (InstrumentAPI.support($surgeonFlag, "2")) {
			return (HomeBannerPOJO) $surgeonFlag.surgeon$dispatch("2",new Object[]{this, data, pojoClass});
		}
		HomeBannerPOJO pojo = super.transferData(data, pojoClass);

		// Items are tagged only when a component, data and a non-empty list exist; an empty or
		// missing list is returned untouched.
		if (mRocComponent != null && pojo != null && pojo.list != null && pojo.list.size() > 0) {
			for (BannerItemPOJO bannerItemPOJO : pojo.list) {
				bannerItemPOJO.updateSpm(mRocComponent.getSpmc());
			}
		}
		return pojo;
	}

	@Override
	public View createView() {
		if (InstrumentAPI.support($surgeonFlag, "3")) {
			return (View) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});
		}
		View view = super.createView();
		Banner banner = view.findViewById(R.id.bral_target);
		// For the new type the outline is a rectangle of the view's size with a 12-pixel corner
		// radius, and clipping to it rounds the banner corners.
		if (type == TYPE_NEW) {
			banner.setOutlineProvider(new ViewOutlineProvider() {
				private static transient ISurgeon $surgeonFlag;

				public void getOutline(View view, Outline outline) {
					if (InstrumentAPI.support($surgeonFlag, "1")) {
						$surgeonFlag.surgeon$dispatch("1",new Object[]{this, view, outline});
						return;
					}
					outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 12.0f);
				}
			});
			banner.setClipToOutline(true);
		}
		if (banner != null) {
			// Promotion mode is on only when the style value is exactly "1".
			if (banner instanceof MemberCategoryBanner) {
				((MemberCategoryBanner) banner).setPromotion("1".equals(getStyle(PROMOTION_KEY)));
			}
			// With scale 0.9, pages shrink to as little as 90 percent as they slide out to the
			// left.
			banner.setPageTransformer(false, new CardTransformer(0.9f));
			banner.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
				private static transient ISurgeon $surgeonFlag;

				public void onPageScrollStateChanged(int i) {
					if (InstrumentAPI.support($surgeonFlag, "3")) {
						$surgeonFlag.surgeon$dispatch("3",new Object[]{this, new Integer(i)});
					}
				}

				public void onPageScrolled(int i, float v, int i1) {
					if (InstrumentAPI.support($surgeonFlag, "1")) {
						$surgeonFlag.surgeon$dispatch("1",new Object[]{this, new Integer(i), new Float(v), new Integer(i1)});
					}
				}

				public void onPageSelected(int i) {
					if (InstrumentAPI.support($surgeonFlag, "2")) {
						$surgeonFlag.surgeon$dispatch("2",new Object[]{this, new Integer(i)});
						return;
					}
					// Each newly selected page triggers an exposure for the card at that index;
					// the scroll callbacks do nothing unless dispatched.
					exposeCard(i);
				}
			});
		}
		return view;
	}

	@Override
	public int getLayoutId() {
		if (InstrumentAPI.support($surgeonFlag, "4")) {
			return ((Integer) $surgeonFlag.surgeon$dispatch("4",new Object[]{this})).intValue();
		}
		// Example: type 2 inflates category_banner_compoment_new, while 1 or any other number
		// inflates category_banner_component.
		return type == TYPE_NEW ? R.layout.category_banner_compoment_new : R.layout.category_banner_component;
	}

	@Override
	public void exposeComponent() {
		if (InstrumentAPI.support($surgeonFlag, "5")) {
			$surgeonFlag.surgeon$dispatch("5",new Object[]{this});
			return;
		}
		// Logging needs a component, data and a non-empty spmc; the component is marked exposed
		// only after a log, so a call made while spmc is empty can be repeated later.
		if (mRocComponent != null && !isExposed() && mData != null) {
			String spm = mRocComponent.getSpmc();
			if (!TextUtils.isEmpty(spm)) {
				HashMap<String, String> params = new HashMap<String, String>();
				StringBuilder exposeDatas = new StringBuilder();
				if (mData.list != null) {
					for (int i = 0; i < mData.list.size(); i++) {
						BannerItemPOJO bannerItemDel = mData.list.get(i);
						if (!TextUtils.isEmpty(bannerItemDel.expo_data)) {
							// Non-empty expo_data values are joined with "@@", skipping empty
							// ones; for example, items "a", "", "b" give "a@@b". If none are
							// non-empty, the expo_data parameter is left out.
							if (exposeDatas.length() > 0) {
								exposeDatas.append("@@");
							}
							exposeDatas.append(bannerItemDel.expo_data);
						}
					}
				}
				final String exposeData = exposeDatas.toString();
				if (!TextUtils.isEmpty(exposeData)) {
					params.put("expo_data", exposeData);
				}

				final String traceId = traceId();
				// A non-empty traceId takes the place of spm as the first argument; spm is always
				// the second.
				UTLog.viewExposeWithSpm(TextUtils.isEmpty(traceId) ? spm : traceId, spm, params);
				isExposed(true);
			}
		}
	}

	@Override
	public void onDataLoaded() {
		if (InstrumentAPI.support($surgeonFlag, "6")) {
			$surgeonFlag.surgeon$dispatch("6",new Object[]{this});
			return;
		}
		super.onDataLoaded();
	}

	private void exposeCard(int position){
		if (InstrumentAPI.support($surgeonFlag, "7")) {
			$surgeonFlag.surgeon$dispatch("7",new Object[]{this, new Integer(position)});
			return;
		}
		// The page position is used directly as an index into the list. The card's spm is read
		// from its linkUrl; a link with no spm logs nothing and leaves the card unexposed, so it
		// is tried again the next time that page is selected.
		if (mData != null && mData.list != null) {
			BannerItemPOJO items = mData.list.get(position);
			if(items != null && !items.isExposed() && items.linkUrl != null){
				String spm = SpmUtil.getSpmInUrl(items.linkUrl);
				if(!TextUtils.isEmpty(spm)){
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("expo_data", items.expo_data);
					UTLog.viewExposeWithSpm(spm, spm, params);
					items.isExposed(true);
				}
			}
		}
	}


	/**
	 * A style value of "1" turns on promotion mode for a MemberCategoryBanner.
	 */
	private static final String PROMOTION_KEY = "promotionStyle";
}
