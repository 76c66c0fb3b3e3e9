package bottombar.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.model.IconItemModel;
import com.alibaba.wireless.nav.Navn;

import app.detail4.DetailPageState;
import barmodel.BarItemModel;

/**
 * The chat icon of the detail page's bottom bar: opens the chat with the seller, carrying the
 * offer (id, title, picture, price, sales) for the chat's offer card.
 */
public class IconClickHandler extends BottomBarItemView {
    private static final String CHAT_URL = "http://im.shop.example/chat";

    public IconClickHandler(DetailPageState detailPage) {
        super(detailPage);
    }

    /**
     * Does nothing without a "tempModel" object in the page data. A "yx" shop chats with its own
     * login id; a client id on the bar model overrides both.
     */
    @Override
    public void handleClick(View view, Context context, BottomBarModel bottomBarModel, BarItemModel itemModel) {
        JSONObject pageModel = detailContext.getModel();
        JSONObject tempModel = pageModel == null ? null : pageModel.getJSONObject("tempModel");
        if (tempModel == null) {
            return;
        }
        Intent intent = new Intent();
        String sellerId = tempModel.getString("sellerLoginId");
        intent.putExtra("offerId", detailContext.getOfferKey());
        intent.putExtra("offerTitle", tempModel.getString("offerTitle"));
        intent.putExtra("offerPicUrl", tempModel.getString("defaultOfferImg"));
        intent.putExtra("offerPrice", tempModel.getString("price"));
        intent.putExtra("offerVolume", tempModel.getString("saledCountStr"));
        intent.putExtra("referrer", "Offerdetail");
        intent.putExtra("offerCardType", type);
        intent.putExtra("categoryId", tempModel.getString("topCategoryId"));

        boolean yxShop = false;
        String clientId = sellerId;
        if (itemModel instanceof IconItemModel && "yx".equals(((IconItemModel) itemModel).businessType)) {
            yxShop = true;
            clientId = ((IconItemModel) itemModel).yxLoginId;
        }
        String barClientId = bottomBarModel == null ? null : bottomBarModel.clientId;
        String url = CHAT_URL + "?siteid=cnalichn&clientid="
                + Uri.encode(TextUtils.isEmpty(barClientId) ? clientId : barClientId);
        String couponId = tempModel.getString("jzCouponId");
        if (!TextUtils.isEmpty(couponId)) {
            url += "&couponId=" + Uri.encode(couponId);
        }
        String sellerUserId = tempModel.getString("sellerUserId");
        if (!TextUtils.isEmpty(sellerUserId)) {
            url += "&sellerId=" + Uri.encode(sellerUserId);
        }
        if (yxShop) {
            url += "&cbuPageShowType=yanxuan";
            url += "&sellerLoginId=" + Uri.encode(sellerId);
        }
        Navn.from().to(Uri.parse(url), intent);
    }
}
