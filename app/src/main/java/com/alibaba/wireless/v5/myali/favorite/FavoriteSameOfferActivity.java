/*
 * Shows offers similar to one offer named in the launch intent, fetched page by page from an mtop
 * same-offers API, and lets the user add or remove each listed offer from favorites.
 * createROCController builds the request from the intent's offerId, the last known location and
 * the device id, and initBinding maps intent extras onto the header views and each element of
 * "offers" onto a row layout. onPropertyListener handles close, row taps and favorite-button
 * clicks; favorite responses post toasts and flip the row's isSelected field, which the SELECTED
 * binding reads back. reLoadModel and loadMore page through the api's beginPage parameter.
 */
package com.alibaba.wireless.v5.myali.favorite;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.AbsROCModel;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.myali.favorite.model.FavoriteSameOfferModel;
import com.alibaba.wireless.v5.myali.favorite.mtop.FavoriteBO;
import com.alibaba.wireless.v5.request.V5RequestApi;

import java.util.HashSet;
import java.util.Set;

/**
 * 收藏夹同款商品页
 */
public class FavoriteSameOfferActivity extends FavoriteBaseMoreActivity implements IROCListener {

	/**
	 * Set only after a successful add, never after a delete; the close handler reads it to choose
	 * between opening FavoriteActivity and finishing.
	 */
	private boolean isDataChanged;

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void CardUp(boolean card) {
		super.CardUp(card);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLoadingStyle(2);
	}

	@Override
	protected ROCController createROCController(ROCViewBinder rocViewBinder) {
		// 请求同款api
		MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.1688.graphService.getSameOffers");
		// 使用高德定位更新一次位置
		LocateManager.getInstance(mActivity).updateLocateByAMapOnce();
		// Read right after asking for an update, so the request carries whatever getLastLocation
		// returns at this moment.
		LocateInfo locateInfo = LocateManager.getLastLocation();
		String offerId = getIntent().getStringExtra("offerId"); // 商品ID
		api.put("i2iOfferIds", offerId);
		api.put("centerLati", locateInfo.getLatitude());
		api.put("centerLongi", locateInfo.getLongtitude());
		api.put("deviceId", DeviceIDManager.getInstance().getDeviceID(AliBaseApplication.getInstance()));
		api.put("pageId", "");

		// reLoadModel and loadMore later cast this controller's model to ROCMtopModel and call
		// getApi() to change beginPage on the request.
		return new ROCController(this, R.layout.v5_myali_favorite_same_offer, new FavoriteSameOfferModel(api), rocViewBinder);
	}

	@Override
	protected ROCViewBinder initBinding() {
		// binder drives the header views; sameOfferBinder, built below, drives each list row and
		// is attached through bindAdapterView at the end.
		final ROCViewBinder binder = new ROCViewBinder(this);
		binder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_title_tv, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(ROCXPath.ROOT) {
			@Override
			public Object getValue(IROCModel model, int row) {
				String offerName = getIntent().getStringExtra("offerName");
				if (offerName == null) {
					offerName = "标题";
				}
				return offerName;
			}
		});
		// 价格，fromPurchase 时不显示该字段
		binder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_detail_price, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(ROCXPath.ROOT) {
			@Override
			public Object getValue(IROCModel model, int row) {
				String offerPrice = getIntent().getStringExtra("offerPrice");
				return offerPrice == null ? "\uffe50.00" : "\uffe5" + offerPrice;
			}
		});
		binder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_detail_price, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(ROCXPath.ROOT) {

			@Override
			public Object getValue(IROCModel model, int row) {
				boolean fromPurchase = getIntent().getBooleanExtra("fromPurchase", false);
				return (Object) (fromPurchase ? View.GONE : View.VISIBLE);
			}
		});
		// 运费，fromPurchase 时不显示该字段
		binder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_same_offer_txt, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("freight")) {
			@Override
			public Object getValue(IROCModel model, int row) {
				boolean fromPurchase = getIntent().getBooleanExtra("fromPurchase", false);
				return (Object) (fromPurchase ? View.GONE : View.VISIBLE);
			}
		});
		// 头像
		binder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_head_iv, ROCBindContext.ATTRIBUTE.SRC, new AbsROCModelLogic(ROCXPath.ROOT) {
			@Override
			public Object getValue(IROCModel model, int row) {
				String value = getIntent().getStringExtra("headUrl");
				return value;
			}
		});

		// 列表背景，fromPurchase 时白色，否则灰色
		binder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_same_offer_listview, ROCBindContext.ATTRIBUTE.BACKGROUND, new AbsROCModelLogic(new ROCXPath("offerTags.0.styleId")) {
			@Override
			public Object getValue(IROCModel model, int row) {
				boolean fromPurchase = getIntent().getBooleanExtra("fromPurchase", false);
				// The value is "color" plus the signed int from Color.parseColor: #FFFFFF gives
				// "color-1" and #F5F5F5 gives "color-657931".
				return "color" + (fromPurchase ? Color.parseColor("#FFFFFF") : Color.parseColor("#F5F5F5"));
			}
		});

		ROCViewBinder sameOfferBinder = new ROCViewBinder(this);
		// 运费
		sameOfferBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_freight, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("freight")) {
			@Override
			public Object getValue(IROCModel model, int row) {
				String freight = (String) model.getValueOfRow(row, path);
				// INVISIBLE rather than GONE, so a row without freight keeps the space of the
				// freight text.
				return freight != null ? View.VISIBLE : View.INVISIBLE;
			}
		});

		// 标签1背景
		sameOfferBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_privilege1, ROCBindContext.ATTRIBUTE.BACKGROUND, new AbsROCModelLogic(new ROCXPath("offerTags.0.styleId")) {
			@Override
			public Object getValue(IROCModel model, int row) {
				String background = (String) model.getValueOfRow(row, path);
				// styleId from the row is appended as-is; a missing tag falls back to "color0".
				return background == null ? "color0" : "color" + background;
			}
		});

		// 标签1文字
		sameOfferBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_privilege1, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("offerTags.0.name")) {
			@Override
			public Object getValue(IROCModel model, int row) {
				String text = (String) model.getValueOfRow(row, path);
				return text;
			}
		});
		// 标签2背景
		sameOfferBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_privilege2, ROCBindContext.ATTRIBUTE.BACKGROUND, new AbsROCModelLogic(new ROCXPath("offerTags.1.styleId")) {
			@Override
			public Object getValue(IROCModel model, int row) {
				String text = (String) model.getValueOfRow(row, path);
				return text == null ? "color0" : "color" + text;
			}
		});
		// 标签2文字
		sameOfferBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_privilege2, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("offerTags.1.name")) {
			@Override
			public Object getValue(IROCModel model, int row) {
				String text = (String) model.getValueOfRow(row, path);
				return text;
			}
		});
		// 商品列表Item的背景
		sameOfferBinder.getAttributeBinder().bindByLogic(R.id.same_offer_item_container, ROCBindContext.ATTRIBUTE.BACKGROUND, new AbsROCModelLogic(new ROCXPath("offerTags.0.styleId")) {
			@Override
			public Object getValue(IROCModel model, int row) {
				boolean fromPurchase = getIntent().getBooleanExtra("fromPurchase", false);
				return "color" + (fromPurchase ? Color.parseColor("#FFFFFF") : Color.parseColor("#F5F5F5"));
			}
		});
		// 收藏按钮
		sameOfferBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_collect_btn, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(new ROCXPath("freight")) {
			@Override
			public Object getValue(IROCModel model, int row) {
				boolean fromPurchase = getIntent().getBooleanExtra("fromPurchase", false);
				return (Object) (!fromPurchase ? View.VISIBLE : View.GONE);
			}
		});

		// Reads the row's isSelected field, which setSelected writes as the string "true" or
		// "false".
		sameOfferBinder.getAttributeBinder().bind(R.id.v5_myali_favorite_collect_btn, ROCBindContext.ATTRIBUTE.SELECTED, "isSelected");

		sameOfferBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_favorite_freight, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(new ROCXPath("freight")) {
			@Override
			public Object getValue(IROCModel model, int row) {
				String freight = (String) model.getValueOfRow(row, path);
				int freightInt = 0;
				if (freight != null) {
					// Integer division drops the remainder: "1250" becomes 12, giving " | 运费12元起".
					// A non-numeric string throws NumberFormatException. A null freight yields 0,
					// but the visibility binding above hides the view in that case.
					freightInt = Integer.valueOf(freight) / 100;
				}
				return " | 运费" + String.valueOf(freightInt) + "元起";
			}
		});

		// Each element of the model's "offers" array is rendered with the item layout, and its
		// index is the row passed to sameOfferBinder's logic.
		binder.getAttributeBinder().bindAdapterView(R.id.v5_myali_favorite_same_offer_listview, R.layout.v5_myali_favorite_same_offer_item, "offers", sameOfferBinder);
		return binder;
	}

	@Override
	public boolean onPropertyListener(int propertyId, ROCController controller, final View propertyView, final int idx, Object... args1) {
		// The add and delete callbacks are built on every call but only used by the collect-button
		// case; both capture idx so the response updates the row that was clicked.
		final NetDataListener addCallback = new NetDataListener() {

			@Override
			public void onProgress(String desc, int size, int total) {
			}

			@Override
			public void onDataArrive(NetResult netResult) {
				// A null result shows a server-error toast and leaves the row's selection
				// unchanged.
				if (netResult == null) {
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "服务器错误", Toast.LENGTH_SHORT).show();
						}
					});
				} else if (netResult.errCode.equals("STORAGE_HAS_FULL")) {
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "收藏夹数量已达上限", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					isDataChanged = true;
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "收藏成功", Toast.LENGTH_SHORT).show();
							setSelected(true, idx);
						}
					});

				}
			}
		};
		final NetDataListener delCallback = new NetDataListener() {

			@Override
			public void onProgress(String desc, int size, int total) {
			}

			@Override
			public void onDataArrive(NetResult netResult) {

				if (netResult == null) {
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "服务器错误", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					Handler_.getInstance().post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "取消收藏成功", Toast.LENGTH_SHORT).show();
							setSelected(false, idx);
						}
					});
				}

			}
		};

		switch (propertyId) {
		case R.id.v5_myali_favorite_close_iv:
		case R.id.v5_myali_favorite_close_iv_hot_area:
			String fromActivity = getIntent().getStringExtra("fromActivity");
			// Goes back to FavoriteActivity only when an add succeeded and the caller passed
			// "FavoriteActivity" as fromActivity; this branch starts that activity without
			// finishing this one.
			if (isDataChanged && fromActivity != null && fromActivity.equals("FavoriteActivity")) {
				Intent intent = new Intent(this, FavoriteActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		case R.id.v5_myali_favorite_same_offer_listview:
			// Only four-argument events are handled; args1[1] is the list position, so position 3
			// reads "offers.3.id" from the model.
			if (args1.length == 4) {
				int position = (Integer) args1[1];
				String idPath = "offers." + position + ".id";
				String offerId = (String) (controller.getModel().getValue(new ROCXPath(idPath)));
				Nav.from(mActivity).to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s#wing", offerId)));
			}
			break;
		case R.id.v5_myali_favorite_collect_btn:
			// The button's current selected state picks the action: selected removes the offer,
			// unselected adds it. Either way the row's "id" string is parsed to a long.
			if (propertyView.isSelected()) {
				long addContentId = Long.valueOf((String) controller.getModel().getValueOfRow(idx, new ROCXPath("id")));
				Set<Long> delContentIds = new HashSet<Long>();
				// deleteFavorite takes a set of ids, here holding just the one offer.
				delContentIds.add(addContentId);

				FavoriteBO.deleteFavorite("OFFER_SALE", delContentIds, delCallback);
			} else {
				FavoriteBO.addFavoriteOffer("OFFER_SALE", Long.valueOf((String) controller.getModel().getValueOfRow(idx, new ROCXPath("id"))), addCallback);
			}

		// The collect case has no break and falls into default, which only breaks.
		default:
			break;
		}
		return false;
	}

	@Override
	public void loadModel() {
		super.loadModel();
	}

	@Override
	public void reLoadModel() {
		// A refresh restarts paging at page 1 before the base class reloads.
		ROCMtopModel model = (ROCMtopModel) controller.getModel();
		MtopApi api = model.getApi();
		api.put("beginPage", 1);
		super.reLoadModel();
	}

	@Override
	public void loadMore() {
		ROCMtopModel model = (ROCMtopModel) controller.getModel();
		MtopApi api = model.getApi();
		// beginPage is the page last requested.
		Integer contentPage = (Integer) api.get("beginPage");
		// Without a non-empty "found" field, load more only ends the pull-to-refresh.
		String foundStr = (String) model.getValue(new ROCXPath("found"));
		// 加载更多时，如果没有found这个字段，则默认没数据了
		if (!TextUtils.isEmpty(foundStr)) {
			int found = Integer.parseInt((String) model.getValue(new ROCXPath("found")));
			// Paging assumes 10 offers per page: found = 25 gives 2.5 pages, so beginPage 2
			// requests page 3, and beginPage 3 stops with the no-more-data toast.
			double pages = found / 10.0;
			if (contentPage < pages) {
				if (contentPage != null) {
					api.put("beginPage", contentPage + 1);
				}
				ROCXPath dataPath = new ROCXPath("offers");
				// The base loader gets the "offers" path so the new page is handled under that
				// array.
				super.loadMore(dataPath);
			} else {// 没有更多数据了
				Toast.makeText(mActivity, "没有更多数据了", Toast.LENGTH_SHORT).show();
				mRocLayout.completePullToRefresh();
			}
		} else {
			// Without a non-empty "found" field, load more only ends the pull-to-refresh, with no
			// toast.
			mRocLayout.completePullToRefresh();
		}
	}

	@Override
	public boolean onLoadSuccessButNoData() {
		// Without fromPurchase the base class decides; with it, emptiness is judged only from the
		// "offers" value.
		boolean fromPurchase = getIntent().getBooleanExtra("fromPurchase", false);
		if (!fromPurchase) {
			return super.onLoadSuccessButNoData();
		}
		Object value = controller.getModel().getValue(new ROCXPath("offers"));
		if (value != null) {
			// A missing "offers" value or an empty JSONArray counts as no data; a non-array value
			// counts as data.
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				return array == null || array.size() == 0;
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * Writes isSelected onto the offer at idx in the model's "offers" array, then notifies from
	 * the root so every binding, including the button's SELECTED state, re-reads the model. Models
	 * that are not AbsROCModel are left untouched.
	 */
	private void setSelected(boolean isSelected, int idx) {
		IROCModel model = controller.getModel();
		if (model instanceof AbsROCModel) {
			AbsROCModel mmodel = (AbsROCModel) model;
			JSONArray offers = (JSONArray) mmodel.getValue(new ROCXPath("offers"));
			for (int i = 0; i < offers.size(); i++) {
				JSONObject offer = offers.getJSONObject(idx);

				if (isSelected) {
					offer.put("isSelected", "true");
				} else {
					offer.put("isSelected", "false");
				}

			}
			// Without this notification the button would keep its old selected state, and the next
			// click would send the opposite request.
			mmodel.notifyChanged(ROCXPath.ROOT);
		}
	}
}
