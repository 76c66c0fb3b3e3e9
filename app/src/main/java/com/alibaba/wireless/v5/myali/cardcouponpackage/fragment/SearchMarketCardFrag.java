/*
 * Searches market VIP cards by site name with the mobileVIPCardService.search mtop API and lists
 * them. Each row is styled by its card level, and a tap opens one of three activities depending on
 * the card's status. The current mSearchKeyword is written into siteName when the controller is
 * built and again on every loadModel and reLoadModel, so a keyword that changes later is used by
 * the next load. Paging uses the page parameter: reLoadModel resets it to 1, and loadMore raises
 * it by one before asking BaseCardFrag to extend model.cardList. An empty-view layout is attached
 * to the list and shows when no cards come back.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.ROCBindContext;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCController;
import com.alibaba.wireless.library.ioc.mvc.binder.ROCViewBinder;
import com.alibaba.wireless.library.ioc.mvc.core.IROCListener;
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
import com.alibaba.wireless.v5.myali.cardcouponpackage.model.SearchMarketCardModel;
import com.alibaba.wireless.v5.myali.cardcouponpackage.view.TextColorROCModelLogic;

public class SearchMarketCardFrag extends BaseCardFrag implements IROCListener {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after super.onActivityCreated and looks both views up in the activity, so the
        // search list layout must already be attached there by then.
        LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(R.id.v5_myali_card_list_view_nodata);
        ListView listView = (ListView) getActivity().findViewById(R.id.v5_myali_card_list_view);
        listView.setEmptyView(linearLayout);
    }

    @Override
    protected ROCController createROCController(ROCViewBinder binder) {
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.1688.mobileVIPCardService.search");
        api.put("siteName", mSearchKeyword);
        return new ROCController(getActivity(), R.layout.v5_myali_card_search_list, new SearchMarketCardModel(api), binder);
    }

    @Override
    protected ROCViewBinder initBinding() {
        ROCViewBinder binder = new ROCViewBinder(this);

        ROCViewBinder listBinder = new ROCViewBinder(this);
        // Row-level rules: the background picked here and the five TextColorROCModelLogic color
        // rules chained below all read the same cardConfig.level, so text colors follow the same
        // level as the background.
        listBinder.getAttributeBinder().bindByLogic(R.id.v5_myali_card_can, ROCBindContext.ATTRIBUTE.BACKGROUND, new AbsROCModelLogic(new ROCXPath("cardConfig.level")) {

            @Override
            public Object getValue(IROCModel model, int rowNum) {
                // Assumes cardConfig.level holds numeric text; levels 5 and 4 each get their own
                // background, and every other level shares the third one.
                Integer level = Integer.valueOf(StringUtils.toString(model.getValueOfRow(rowNum, path)));

                return level == 5 ? "local2130838678" : level == 4 ? "local2130838677" : "local2130838676";
            }
        }).bindByLogic(R.id.v5_myali_card_rebate_level, ROCBindContext.ATTRIBUTE.RATE, new AbsROCModelLogic(new ROCXPath("cardConfig.rebateLevel")) {

            @Override
            public Object getValue(IROCModel model, int rowNum) {
                String vip = StringUtils.toString(model.getValueOfRow(rowNum, path));
                // rebateLevel is divided by ten for the rating view, so "35" becomes 3.5, and an
                // empty value gives 0. The (Object) cast stops the conditional from promoting 0 to
                // a float, so the empty case yields an Integer.
                return TextUtils.isEmpty(vip) ? (Object) 0 : Float.valueOf(vip) / 10f;
            }
        }).bindByLogic(R.id.v5_myali_card_place_name, ROCBindContext.ATTRIBUTE.COLOR, new TextColorROCModelLogic(new ROCXPath("cardConfig.level")))
                .bindByLogic(R.id.v5_myali_card_name, ROCBindContext.ATTRIBUTE.COLOR, new TextColorROCModelLogic(new ROCXPath("cardConfig.level")))
                .bindByLogic(R.id.v5_myali_card_level, ROCBindContext.ATTRIBUTE.COLOR, new TextColorROCModelLogic(new ROCXPath("cardConfig.level")))
                .bindByLogic(R.id.v5_myali_card_rebate, ROCBindContext.ATTRIBUTE.COLOR, new TextColorROCModelLogic(new ROCXPath("cardConfig.level")))
                .bindByLogic(R.id.v5_myali_get_card_need, ROCBindContext.ATTRIBUTE.COLOR, new TextColorROCModelLogic(new ROCXPath("cardConfig.level")));

        // Rows come from model.cardList, the same path loadMore passes on, and each row is bound
        // with listBinder.
        binder.getAttributeBinder().bindAdapterView(R.id.v5_myali_card_list_view, R.layout.v5_myali_card_market_item, "model.cardList", listBinder);

        return binder;
    }

    @Override
    public boolean onPropertyListener(int id, ROCController controller, View view, int rowIndex, Object... params) {
        switch (id) {
            case R.id.v5_myali_get_card_button:
            case R.id.v5_myali_card_can: {
                // Both ids share this handling; every row field is read back as text before it
                // goes into the bundle.
                String status = StringUtils.toString(controller.getModel().getValueOfRow(rowIndex, new ROCXPath("status")));
                String cardId = StringUtils.toString(controller.getModel().getValueOfRow(rowIndex, new ROCXPath("cardId")));
                String siteId = StringUtils.toString(controller.getModel().getValueOfRow(rowIndex, new ROCXPath("siteInfo.siteId")));
                String recvSVIP = StringUtils.toString(controller.getModel().getValueOfRow(rowIndex, new ROCXPath("canRecvSVIP")));

                String cardName = StringUtils.toString(controller.getModel().getValueOfRow(rowIndex, new ROCXPath("cardConfig.cardName")));
                String placeName = StringUtils.toString(controller.getModel().getValueOfRow(rowIndex, new ROCXPath("siteInfo.siteName")));
                // This parse runs before the status check, so cardConfig.level must be numeric
                // text even for a row whose status is empty.
                Integer level = Integer.valueOf(
                        StringUtils.toString(controller.getModel().getValueOfRow(rowIndex, new ROCXPath("cardConfig.level"))
                        ));

                Bundle bundle = new Bundle();
                bundle.putString("status", status);
                bundle.putString("cardId", cardId);
                bundle.putString("siteId", siteId);
                bundle.putString("recvSVIP", recvSVIP);
                bundle.putInt("level", level);
                bundle.putString("cardName", cardName);
                bundle.putString("place", placeName);

                // An empty status skips navigation and falls through to return false, which leaves
                // the tap unhandled.
                if (!TextUtils.isEmpty(status)) {
                    Integer s = Integer.valueOf(status);

                    // Status 0 opens the info screen with the full bundle.
                    if (s == 0) {
                        startActivity(new Intent(getActivity(), MarketCardInfoActivity.class).putExtras(bundle));
                        return true;
                    }
                    // Status 1 opens the detail screen with only cardId; any other value, such as
                    // 2, opens the receive screen with the full bundle.
                    if (s == 1) {
                        startActivity(new Intent(getActivity(), MarketCardDetailActivity.class).putExtra("cardId", cardId));
                    } else {
                        startActivity(new Intent(getActivity(), MarketCardReceiveActivity.class).putExtras(bundle));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void reLoadModel() {
        // Does nothing while controller is null; loadModel and loadMore have no such check and
        // expect controller to be set.
        if (null != controller) {
            ROCMtopModel model = (ROCMtopModel) controller.getModel();
            // Refreshes siteName so the reload uses the current keyword, then restarts from page
            // 1.
            model.updateApiPara("siteName", mSearchKeyword);
            MtopApi mtopApi = model.getApi();
            mtopApi.put("page", 1);//重置当前页码
            super.reLoadModel();
        }
    }

    @Override
    public void loadMore() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        MtopApi mtopApi = model.getApi();
        // If page was never set, for example when no reLoadModel has run yet, it stays absent and
        // the next request carries no page.
        Integer page = (Integer) mtopApi.get("page");
        if (page != null) {
            mtopApi.put("page", page + 1);//当前页码+1
        }
        ROCXPath listXPath = new ROCXPath("model.cardList");
        super.loadMore(listXPath);
    }

    @Override
    public void loadModel() {
        ROCMtopModel model = (ROCMtopModel) controller.getModel();
        // Writes the current keyword into the request before each load, because
        // createROCController only captured the keyword at the time it was built.
        model.updateApiPara("siteName", mSearchKeyword);
        super.loadModel();
    }
}
