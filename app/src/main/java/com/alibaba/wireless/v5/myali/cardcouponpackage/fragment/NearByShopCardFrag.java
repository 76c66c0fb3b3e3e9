/*
 * Shows a list of shops near the user's last known location, plus the place name of that location,
 * and loads them page by page from the getHostsInfoBySearch mtop API. createROCController builds
 * the request from the user id, the last location's longitude and latitude and a fixed search key.
 * initBinding maps the response's resultList to the list view and the location to the
 * v5_card_location label. The paging state lives in the request's pageNum parameter: reLoadModel
 * resets it to 1 and loadMore raises it by one before calling BaseCardFrag. Taps on a row's card
 * button or card view open the shop card page.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.fragment;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.v5.myali.cardcouponpackage.CardUtil;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.SearchShopCardModel;

/**
 * 周边商家列表
 */
public class NearByShopCardFrag extends BaseCardFrag implements IROCListener {

    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.1688.relation.acrmMtopSearchSerivce.getHostsInfoBySearch");
        // Asks for a new location fix; the coordinates put below come from getLastLocation, not
        // from the return of this call.
        LocateManager.getInstance(getActivity()).updateLocateByAMapOnce();
        LocateManager.getLastLocation();
        api.put("userId", LoginStorage.getInstance().getUserId());
        api.put("longi", LocateManager.getLastLocation().getLongtitude());
        api.put("lati", LocateManager.getLastLocation().getLatitude());
        // The search key is fixed here, unlike SearchShopCardFrag, which fills key from the typed
        // keyword.
        api.put("key", "卡");
        return new ROCController(getActivity(), R.layout.v5_myali_card_getcard_list, new SearchShopCardModel(api), binder);
    }

    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder binder = new ROCViewBinder(this);
        binder.getAttributeBinder().bindByLogic(R.id.v5_card_location, ROCBindContext.ATTRIBUTE.VISIBLE, new AbsROCModelLogic(ROCXPath.ROOT) {
            @Override
            public Object getValue(IROCModel model, int rowNum) {
                return View.VISIBLE;
            }
        })

                .bindByLogic(R.id.v5_card_location, ROCBindContext.ATTRIBUTE.TEXT, new AbsROCModelLogic(ROCXPath.ROOT) {
                    @Override
                    public Object getValue(IROCModel model, int rowNum) {

                        // Both district and street must be present; a value that is empty or the
                        // literal text "null" (see isEmpty) makes the label fall back to the
                        // unknown text.
                        if (!isEmpty(LocateManager.getLastLocation().getDistrict()) && !isEmpty(LocateManager.getLastLocation().getStreet())) {
                            // With district "Xihu" and street "Wensan Rd" this gives " XihuWensan
                            // Rd", with a leading space and no separator between the two parts.
                            return " " + LocateManager.getLastLocation().getDistrict() + LocateManager.getLastLocation().getStreet();
                        } else {
                            return "未知";
                        }
                    }
                });
        ROCViewBinder listBinder = new ROCViewBinder(this);
        binder.getAttributeBinder().bindAdapterView(R.id.v5_myali_card_list_view, R.layout.v5_myali_card_shop_item, "resultList", listBinder);


        return binder;
    }

    /**
     * Also counts the literal string "null" as empty, so a location field holding that text is
     * never shown as a place name.
     */
    private boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    @Override
    public boolean onPropertyListener(int id, ROCController controller, View view, int rowIndex, Object... params) {
        switch (id) {
            case R.id.v5_myali_get_card_button:
            case R.id.v5_myali_card_can:
                CardUtil.GotoShopCardPage(getActivity(), controller, rowIndex);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void reLoadModel() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi mtopApi = model.getApi();
        mtopApi.put("pageNum", 1);//重置当前页码
        super.reLoadModel();
    }

    @Override
    public void loadMore() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi mtopApi = model.getApi();
        // If pageNum was never set, for example when loadMore runs before any reLoadModel, it
        // stays absent and the next request goes out without a page number.
        Integer page = (Integer) mtopApi.get("pageNum");
        if (page != null) {
            mtopApi.put("pageNum", page + 1);//当前页码+1
        }
        // Matches the resultList path bound to the list view in initBinding.
        ROCXPath listXPath = new ROCXPath("resultList");
        super.loadMore(listXPath);

    }
}
