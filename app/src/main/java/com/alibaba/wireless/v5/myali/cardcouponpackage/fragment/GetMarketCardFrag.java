/*
 * Shows a list of market cards loaded through the listUnrecvedVIPCards Mtop API, using the shared
 * row bindings plus one extra text colour and binding the list view to "model.cards". Paging is
 * kept in the API's "page" parameter: pull-down resets it to 1 before reloading, and pull-up adds
 * one before loading more into the card list. A tap on a card's button or its background reads
 * that row's fields and opens one of three activities depending on the row's numeric status, or
 * shows a toast for other statuses.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext.ATTRIBUTE;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.library.ioc.mvc.model.logic.AbsROCModelLogic;
import com.alibaba.wireless.library.ioc.mvc.util.StringUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.v5.myali.cardcouponpackage.MarketCardDetailActivity;
import com.alibaba.wireless.v5.myali.cardcouponpackage.MarketCardInfoActivity;
import com.alibaba.wireless.v5.myali.cardcouponpackage.MarketCardReceiveActivity;
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.GetMarketCardModel;
import com.alibaba.wireless.v5.myali.cardcouponpackage.view.TextColorROCModelLogic;

public class GetMarketCardFrag extends BaseMarketCardFrag {

    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        // The API object is built once per controller; the paging methods below change its "page"
        // parameter in place through the model.
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.1688.mobileVIPCardService.listUnrecvedVIPCards");
        return new ROCController(this.getActivity(), R.layout.v5_myali_card_getcard_list, new GetMarketCardModel(api), binder);
    }

    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder binder = super.initBinding();

        // The VISIBLE attribute of v5_card_recommend receives 0 for any model, so it does not
        // depend on the loaded data.
        binder.getAttributeBinder().bindByLogic(R.id.v5_card_recommend, ATTRIBUTE.VISIBLE,
                new AbsROCModelLogic(ROCXPath.ROOT) {
                    @Override
                    public Object getValue(IROCModel model, int index) {
                        return 0;
                    }
                });

        listBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_get_card_need,
                ATTRIBUTE.COLOR, new TextColorROCModelLogic(
                        new ROCXPath("cardConfig.level")));
        // Each element under "model.cards" is inflated with the item layout and bound by
        // listBinder, so the index passed to the row logic and to onPropertyListener is the card's
        // position in that list.
        binder.getAttributeBinder().bindAdapterView(R.id.v5_myali_card_list_view, R.layout.v5_myali_card_market_item,
                "model.cards", listBinder);
        return binder;
    }

    @Override
    public boolean onPropertyListener(int actionId, ROCController controller, View v, int index, Object... data) {
        boolean result = false;
        switch (actionId) {
            case R.id.v5_myali_get_card_button:
            case R.id.v5_myali_card_can:
                // All values come from the tapped row, so the bundle describes the card at index.
                String status = StringUtils.toString(controller.getModel().getValueOfRow(index, new ROCXPath("status")));
                String cardId = StringUtils.toString(controller.getModel().getValueOfRow(index, new ROCXPath("cardId")));
                String siteId = StringUtils.toString(controller.getModel().getValueOfRow(index, new ROCXPath("siteInfo.siteId")));
                String recvSVIP = StringUtils.toString(controller.getModel().getValueOfRow(index, new ROCXPath("canRecvSVIP")));
                String cardName = StringUtils.toString(controller.getModel().getValueOfRow(index, new ROCXPath("cardConfig.cardName")));
                String place = StringUtils.toString(controller.getModel().getValueOfRow(index, new ROCXPath("siteInfo.siteName")));
                // Level is put in the bundle only when it parses as an integer; a missing or
                // non-numeric level is left out.
                Integer level = null;
                try {
                    level = Integer.valueOf(StringUtils.toString(controller.getModel()
                            .getValueOfRow(index, new ROCXPath("cardConfig.level"))));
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

                // A missing or empty status means no navigation and no toast.
                if (!TextUtils.isEmpty(status)) {
                    // Example: status "1" opens the detail activity with only cardId, "0" opens
                    // the info activity and "-1" the receive activity, both with the full bundle;
                    // "-2" or "3" shows a toast.
                    Integer NUM = Integer.valueOf(status);
                    if (NUM == 0) {
                        Intent intent = new Intent(getActivity(), MarketCardInfoActivity.class).putExtras(bundle);
                        startActivity(intent);
                        result = true;

                    } else if (NUM == 1) {
                        Intent intent = new Intent(getActivity(), MarketCardDetailActivity.class).putExtra("cardId", cardId);
                        startActivity(intent);
                        result = true;

                    } else if (NUM == -1) {
                        Intent intent = new Intent(getActivity(), MarketCardReceiveActivity.class).putExtras(bundle);
                        startActivity(intent);
                        result = true;

                    } else if (NUM == -2) {
                        Toast.makeText(getActivity(), "card status is illegal, -2 is an unrespected card status", Toast.LENGTH_SHORT).show();
                        result = false;

                    } else {
                        Toast.makeText(getActivity(), "card status is illegal, " + NUM + " is an unrespected card status", Toast.LENGTH_SHORT).show();
                        result = false;

                    }
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void reLoadModel() {
        // Setting page 1 before delegating makes a pull-down start again from the first page even
        // after several load-more calls.
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi api = model.getApi();
        api.put("page", 1);
        super.reLoadModel();
    }

    @Override
    public void loadMore() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi api = model.getApi();
        // Example: a page of 2 becomes 3 before the request; if no page was ever set, the
        // parameter is left alone and the request goes out with the API's current parameters.
        Integer page = (Integer) api.get("page");
        if (page != null) {
            api.put("page", page + 1);
        }

        // The path handed to the base loadMore points the new page's results at the card list
        // rather than the model root.
        ROCXPath xPath = new ROCXPath("model.cards");
        super.loadMore(xPath);
    }

}
