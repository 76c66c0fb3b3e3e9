/*
 * Bottom-bar button that either opens a custom-design pop page or falls back to the quick-order
 * popup. When its view is created it sends an asynchronous gateway request, and
 * CustomDesignListener stores the returned URL in customDesignUrl. Clicks read that field, so a
 * click before the reply arrives, or after an empty reply, takes the order path. Opening the page
 * needs a logged-in member; otherwise the click only starts login.
 */
package app.remind;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.application.common.ApmFacade;
import barmodel.BarItemModel;
import bottombar.BottomBarItem;
import app.detail4.DetailPageState;
import app.order3.QuickOrderHelper;
import service.ServiceLocator;
import app.track.OfferDetailTracker;

import java.util.HashMap;

public final class CustomDesignAction extends BottomBarItem {

    /**
     * Written by CustomDesignListener on a non-empty reply; empty until then, which selects the
     * order fallback in onItemClick.
     */
    public String customDesignUrl = "";

    public CustomDesignAction(DetailPageState detailPage) {
        super(detailPage);
    }

    @Override
    public final void onItemClick(View view, Context ctx, BottomBarModel model, BarItemModel itemModel) {
        if (!TextUtils.isEmpty(customDesignUrl)) {
            try {
                if (!MemberServiceHolder.getInstance().isLogin()) {
                    MemberServiceHolder.getInstance().login(true);
                    return;
                }
                Activity activity = ApmFacade.getTopActivity();
                // Prefers the click context when it is an Activity, otherwise the top activity
                // from ApmFacade; any exception while building or starting the window is caught
                // and the method still returns.
                PopPageWindow.newInstance((ctx instanceof Activity) ? (Activity) ctx : activity, customDesignUrl).start();

            } catch (Exception e) {
            }
            return;
        }
        // Fallback path: order popup with an empty tracking id, then a click event carrying the
        // offer key.
        QuickOrderHelper.INSTANCE.showSkuOrderPopup(detailPage, itemModel.type, "");
        HashMap map = new HashMap<String, String>(1);
        map.put("offerId", detailPage.getOfferKey());
        OfferDetailTracker.trackClickWithArgs(ctx, "/1688.od_offerdetail.bottom_bar.order", map);
    }


    @Override
    public final View createItemView(Context ctx, int position, BottomBarModel model, final BarItemModel itemModel, ViewGroup parent, boolean checkIcon) {

        // Prefetch the custom design flow URL for this offer.
        MtopApi api = new MtopApi();
        api.API_NAME = "mtop.mbox.fc.common.gateway";
        api.VERSION = "2.0";
        api.put("fcGroup", "cbu-seller-fc");
        api.put("fcName", "zgc-out-scene");
        api.put("serviceName", "getOfferCustomDesignFlowUrl");
        JSONObject slogan = new JSONObject();
        slogan.put("offerId", detailPage.getOfferKey());
        api.put("params", slogan);
        NetRequest getSlogan = new NetRequest(api, POJOResponse.class);
        NetService dd = ServiceLocator.get(NetService.class);
        // The request is asynchronous, so the view below is returned before customDesignUrl is
        // known; each createItemView call sends another request.
        dd.asynConnect(getSlogan, new CustomDesignListener(this));

        return super.createItemView(ctx, position, model, itemModel, parent, checkIcon);
    }

}
