/*
 * Supplies the consign button of the detail page's bottom bar, which opens a consign link from the
 * button model. When the view is built and the page was opened with the query flag
 * "__showConsignPop__" set to "1", the link opens at once and the flag is removed from the
 * context's query map. A click asks a user without a session to log in; otherwise it opens the
 * link and records a click event. A static helper adds an offer to the consign list and shows the
 * server's outcome as a toast.
 */
package com.alibaba.wireless.detail_ng.components.bottombar.item.consign;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.detail_ng.components.bottombar.item.base.BaseUIOperateItem;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BaseItemModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.ButtonItemModel;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.context.DetailContextProvider;
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper;
import com.alibaba.wireless.detail_ng.utils.consign.AddConsignListEntity;
import com.alibaba.wireless.detail_ng.utils.consign.AddInConsignListResponse;
import com.alibaba.wireless.detail_ng.utils.consign.ConsignRequestCenter;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ConsignOperateItem extends BaseUIOperateItem {

    public static final String CONSIGN_PRICE_TIP_SP = "CONSIGN_PRICE_TIP_SP";
    public static final String CONSIGN_PRICE_TIP_SHOW_TIMES = "CONSIGN_PRICE_TIP_SHOW_TIMES";

    public ConsignOperateItem(DetailContext context) {
        super(context);
    }

    @Override
    public View createItemView(Context context, int operationItemIndex, BottomBarModel bottomBarModel, BaseItemModel itemModel, ViewGroup bottomBarParent, boolean oneFullWidthBtn) {
        if (itemModel instanceof ButtonItemModel) {
            ButtonItemModel rightBtnItemModel = (ButtonItemModel) itemModel;
            // The auto-open needs both a tip and a link; a button without a tip never auto-opens,
            // even when the flag is set.
            if (!TextUtils.isEmpty(rightBtnItemModel.tip) && !TextUtils.isEmpty(rightBtnItemModel.consignLinkUrl)) {
                // Only a context that provides a DetailContext can carry the query flag, so any
                // other context skips straight to normal view creation.
                if (context instanceof DetailContextProvider) {
                    Map<String, String> queryParams = ((DetailContextProvider) context).getDetailContext().getQueryParams();
                    if (queryParams != null) {
                        if ("1".equals(queryParams.get("__showConsignPop__"))) {
                            Navn.from().to(Uri.parse(handleConsignUrl(context, rightBtnItemModel.consignLinkUrl)));
                            // Removing the flag from the query map stops later rebuilds that read
                            // the same map from opening the link again.
                            queryParams.remove("__showConsignPop__");
                        }
                    }
                }
            }

        }
        // The base class builds the view in every case; the steps above only add the one-time
        // navigation.
        return super.createItemView(context, operationItemIndex, bottomBarModel, itemModel, bottomBarParent, oneFullWidthBtn);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, final BaseItemModel itemModel) {
        // An empty session id means no logged-in user. This branch only starts login and does not
        // navigate, so the user must tap again after logging in.
        if (TextUtils.isEmpty(LoginStorage.getInstance().getSid())) {
            AliMemberHelper.getService().login(true);
        } else {
            if (itemModel instanceof ButtonItemModel) {
                ButtonItemModel rightBtn = ((ButtonItemModel) itemModel);
                if (!TextUtils.isEmpty(rightBtn.consignLinkUrl)) {
                    Navn.from().to(Uri.parse(handleConsignUrl(context, rightBtn.consignLinkUrl)));
                    // The click event carries just the offer id, so the map is sized for one
                    // entry.
                    HashMap<String, String> args = new HashMap<>(1);
                    args.put("offerId", bottomBarModel.offerId);
                    DetailUTHelper.commitClickEvent(context, "bar_do_consign", args);
                }
            }
        }
    }

    @Override
    protected int textColor() {
        // Opaque ARGB colour for the button text, paired with the light background below.
        return 0xFFFF2900;
    }

    @Override
    protected int bgColor() {
        return 0xFFFCF1EE;
    }
    
    public static void addInConsignList(String offerId) {
        ConsignRequestCenter.addInConsignList(offerId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                // A null result, null response or null result code ends without any toast.
                if (netResult != null) {
                    AddInConsignListResponse response = (AddInConsignListResponse) netResult.getData();
                    AddConsignListEntity model = response != null ? response.getData() : null;
                    if (model != null && model.getResultCode() != null) {
                        // "0" shows a fixed success message, and "1" or "2" show the server's
                        // error message. Any other code shows nothing.
                        switch (model.getResultCode()) {
                            case "0":
                                ToastUtil.show(AppUtil.getApplication(), "添加成功");
                                break;
                            case "1":
                            case "2":
                                ToastUtil.show(AppUtil.getApplication(), model.getErrorMsg());
                                break;
                        }
                    }
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
    
    /**
     * Both navigation paths pass through here, and it returns the link unchanged.
     */
    private String handleConsignUrl(Context context, String consignUrl) {
        return consignUrl;
    }

}
