/*
 * Lists market cards near the device's last stored location, with a location label and a distance
 * on each row; each row's status decides what its button and requirement views get. The
 * coordinates go into the request once, when the controller is built, and rows bind from
 * model.cardList through the inherited listBinder. A tap reads the row's fields into a Bundle and
 * opens one of three screens depending on status. Paging does not advance: a reload sets page to
 * 1, and loadMore only shows a toast.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.locate.LocateInfo;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.v5.myali.cardcouponpackage.MarketCardDetailActivity;
import com.alibaba.wireless.v5.myali.cardcouponpackage.MarketCardInfoActivity;
import com.alibaba.wireless.v5.myali.cardcouponpackage.MarketCardReceiveActivity;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.NearByMarketCardModel;
import com.alibaba.wireless.v5.myali.cardcouponpackage.view.TextColorROCModelLogic;

public class NearByMarketCardFrag extends BaseMarketCardFrag {

	@Override
	protected ROCController createROCController(ROCViewBinder binder) {
		MtopApi api = MtopApiManager.instance().getMtopRequest(
				"mtop.1688.mobileVIPCardService.nearby");
		// Requests one location update, then reads the last stored location straight away. The
		// request carries those coordinates, and reLoadModel does not refresh them.
		LocateManager.getInstance(getActivity()).updateLocateByAMapOnce();
		LocateInfo info = LocateManager.getLastLocation();
		api.put("longitude", info.getLongtitude());
		api.put("latitude", info.getLatitude());
		return new ROCController(getActivity(),
				R.layout.v5_myali_card_getcard_list, new NearByMarketCardModel(
						api), binder);
	}

	@Override
	protected ROCViewBinder initBinding() {
		// Extends the base binder. listBinder is the inherited row binder that bindAdapterView
		// attaches to model.cardList below.
		ROCViewBinder binder = super.initBinding();
		binder.getAttributeBinder()
				.bindByLogic(R.id.v5_card_location, ROCBindContext.ATTRIBUTE.VISIBLE,
						new AbsROCModelLogic(ROCXPath.ROOT) {
							@Override
							public Object getValue(IROCModel model, int idx) {
								// Always 0 for the location label's VISIBLE attribute.
								return 0;
							}
						})
				.bindByLogic(R.id.v5_card_location,
						ROCBindContext.ATTRIBUTE.TEXT,
						new AbsROCModelLogic(ROCXPath.ROOT) {
							@Override
							public Object getValue(IROCModel model, int idx) {
								// Read at each evaluation, so the label follows the latest stored
								// location. District and street are joined after a leading space
								// only when both are non-null; otherwise the label shows 未知
								// (unknown).
								LocateInfo info = LocateManager
										.getLastLocation();
								return (info.getDistrict() != null
										&& info.getStreet() != null ? " "
										+ info.getDistrict() + info.getStreet()
										: "未知");
							}
						});

		listBinder
				.getAttributeBinder()
				.bindByLogic(R.id.v5_myali_card_distance, ROCBindContext.ATTRIBUTE.VISIBLE,
						new AbsROCModelLogic(ROCXPath.ROOT) {
							@Override
							public Object getValue(IROCModel model, int idx) {
								// Always 0 for the distance view's VISIBLE attribute.
								return 0;
							}
						})
				// siteInfo.distance
				.bindByLogic(
						R.id.v5_myali_card_distance,
						ROCBindContext.ATTRIBUTE.TEXT,
						new AbsROCModelLogic(new ROCXPath("siteInfo.distance")) {
							@Override
							public Object getValue(IROCModel model, int idx) {
								// Distances above 1000 are shown in whole km by integer division,
								// and everything else in m. For example, "1500" gives 1km and
								// "2999" gives 2km, while "1000" gives 1000m and "800" gives 800m.
								String distance = StringUtils.toString(model
										.getValueOfRow(idx, path));
								if (!TextUtils.isEmpty(distance)) {
									Integer tmp = Integer.valueOf(distance);
									if (tmp > 1000) {
										return "  到店距离约: " + tmp / 1000 + "km";
									}
								}
								return "  到店距离约: " + distance + "m";
							}
						})
				// status
				.bindByLogic(
						R.id.v5_myali_get_card_button,
						ROCBindContext.ATTRIBUTE.VISIBLE,
						new AbsROCModelLogic(new ROCXPath("status")) {
							@Override
							public Object getValue(IROCModel model, int idx) {
								// A status of 0 gives 0, and any other status, or an empty one,
								// gives 8.
								String status = StringUtils.toString(model
										.getValueOfRow(idx, path));
								if (!TextUtils.isEmpty(status)) {
									Integer tmp = Integer.valueOf(status);
									if (tmp == 0) {
										return 0;
									}
								}
								return 8;
							}
						})
				.bindByLogic(
						R.id.v5_myali_get_card_need,
						ROCBindContext.ATTRIBUTE.VISIBLE,
						new AbsROCModelLogic(new ROCXPath("status")) {
							@Override
							public Object getValue(IROCModel model, int idx) {
								// This is the reverse rule for the requirement view: a status of 0
								// or 1 gives 8, and any other or empty status gives 0. So status 0
								// gives button 0 and requirement 8, status 1 gives 8 for both, and
								// status 2 gives button 8 and requirement 0.
								String status = StringUtils.toString(model
										.getValueOfRow(idx, path));
								if (!TextUtils.isEmpty(status)) {
									Integer tmp = Integer.valueOf(status);
									if (tmp == 0 || tmp == 1) {
										return 8;
									}
								}
								return 0;
							}
						})
				.bindByLogic(
						R.id.v5_myali_get_card_need,
						ROCBindContext.ATTRIBUTE.COLOR,
						new TextColorROCModelLogic(new ROCXPath(
								"cardConfig.level")));

		binder.getAttributeBinder()
				.bindAdapterView(R.id.v5_myali_card_list_view,
						R.layout.v5_myali_card_market_item, "model.cardList",
						listBinder);
		return binder;
	}

	@Override
	public boolean onPropertyListener(int ViewId, ROCController controller,
			View view, int position, Object... params) {
		boolean result = false;
		switch (ViewId) {
		case R.id.v5_myali_get_card_button:
		case R.id.v5_myali_card_can:
			// Every field is read as a string from the tapped row before a screen is chosen.
			String status = StringUtils.toString(controller.getModel()
					.getValueOfRow(position, new ROCXPath("status")));
			String cardId = StringUtils.toString(controller.getModel()
					.getValueOfRow(position, new ROCXPath("cardId")));
			String siteId = StringUtils.toString(controller.getModel()
					.getValueOfRow(position, new ROCXPath("siteInfo.siteId")));
			String recvSVIP = StringUtils.toString(controller.getModel()
					.getValueOfRow(position, new ROCXPath("canRecvSVIP")));
			String cardName = StringUtils.toString(controller.getModel()
					.getValueOfRow(position,
							new ROCXPath("cardConfig.cardName")));
			String place = StringUtils.toString(controller.getModel()
					.getValueOfRow(position,
							new ROCXPath("siteInfo.siteName")));
			// Level is put in the bundle only when it parses as an integer; a missing or
			// non-numeric level is left out.
			Integer level = null;
			try {
				level = Integer.valueOf(StringUtils.toString(controller
						.getModel().getValueOfRow(position,
								new ROCXPath("cardConfig.level"))));
			} catch (NumberFormatException e) {
				// level stays null and is not put in the bundle
			}

			Bundle bundle = new Bundle();
			bundle.putString("status", status);
			bundle.putString("cardId", cardId);
			bundle.putString("siteId", siteId);
			bundle.putString("recvSVIP", recvSVIP);
			if (level != null) {
				bundle.putInt("level", level);
			}
			bundle.putString("cardName", cardName);
			bundle.putString("place", place);
			// Routing by status: 0 opens MarketCardInfoActivity with the full bundle, and 1 opens
			// MarketCardDetailActivity with only cardId. Any other number opens
			// MarketCardReceiveActivity with the bundle, while an empty status opens nothing and
			// returns false.
			if (!TextUtils.isEmpty(status)) {
				Integer tmp = Integer.valueOf(status);
				if (tmp == 0) {
					startActivity(new Intent(getActivity(),
							MarketCardInfoActivity.class).putExtras(bundle));
				} else if (tmp == 1) {
					startActivity(new Intent(getActivity(),
							MarketCardDetailActivity.class).putExtra("cardId",
							cardId));
				} else {
					startActivity(new Intent(getActivity(),
							MarketCardReceiveActivity.class).putExtras(bundle));
				}
				result = true;
			}
		}
		return result;
	}

	@Override
	public void reLoadModel() {
		ROCMtopModel model = (ROCMtopModel) controller.getModel();
		MtopApi mtopApi = model.getApi();
		// Resets the page key before the base reload. loadMore never advances it, so this list
		// stays on its first page.
		mtopApi.put("page", 1);
		super.reLoadModel();
	}

	@Override
	public void loadMore() {
		// TODO  去掉该接口的加载更多
        Toast.makeText(getActivity(), "亲，没有更多会员卡了", Toast.LENGTH_SHORT).show();
        // Ends the pull-to-refresh state, since no request is made that would complete it.
        mRocLayout.completePullToRefresh();
	}
}
