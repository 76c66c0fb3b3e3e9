/*
 * Handles a tap on the chat button of the offer detail bottom bar. It logs a click event, then
 * opens the chat page through NavRouter with a chat URL keyed by the seller's login id. The
 * offer's id, title, image, price, sales count and card type go along as Intent extras.
 */
package app.remind;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.ut.UTLog;

import app.detail4.DetailPageState;
import app.nav2.NavRouter;
import bottombar.BottomBarItem;
import barmodel.BarItemModel;

public final class ChatItem extends BottomBarItem {
  private static transient ISurgeon $surgeonFlag;

  @Override
  public final void onClick(View view, Context context, BottomBarModel bottomBarModel, BarItemModel barItemModel) {
    ISurgeon iSurgeon = $surgeonFlag;
    // Each InstrumentAPI.support check forwards the call to $surgeonFlag under the given key and
    // returns early, skipping the body below; a handler for key "1" skips even the click logging.
    if (InstrumentAPI.support(iSurgeon, "1")) {
      iSurgeon.surgeon$dispatch("1", new Object[]{this, view, context, bottomBarModel, barItemModel});
      return;
    }
    // A "negotiate" item logs bar_chat and any other type logs bar_chat_notify, both with the
    // page's offer key as the argument.
    if (barItemModel.type.equals("negotiate")) {
      UTLog.pageButtonClickExt("bar_chat", "offerId=" + this.pageState.getOfferKey());
    } else {
      UTLog.pageButtonClickExt("bar_chat_notify", "offerId=" + this.pageState.getOfferKey());
    }
    ISurgeon iSurgeon2 = $surgeonFlag;
    // Key "2" is checked after logging, so a handler here replaces only the navigation step.
    if (InstrumentAPI.support(iSurgeon2, "2")) {
      iSurgeon2.surgeon$dispatch("2", new Object[]{this, bottomBarModel});
      return;
    }
    String str = bottomBarModel.offerId;
    String str2 = bottomBarModel.loginId;
    String str3 = bottomBarModel.offerTitle;
    Intent intent = new Intent();
    // String.valueOf turns a null offerId into the text "null" rather than passing null.
    intent.putExtra("offerId", String.valueOf(str));
    intent.putExtra("offerTitle", str3);
    if (!TextUtils.isEmpty(bottomBarModel.defaultOfferImg)) {
      intent.putExtra("offerPicUrl", bottomBarModel.defaultOfferImg);
    }
    intent.putExtra("offerPrice", bottomBarModel.price);
    intent.putExtra("offerVolume", bottomBarModel.saledCount);
    intent.putExtra("referrer", "Offerdetail");
    intent.putExtra("offerCardType", this.type);
    String str4 = "http://im.example/chat?siteid=cnalichn&clientid=" + str2;
    // Coupon and seller ids are appended only for a non-empty jzCouponId; for loginId "abc" and
    // coupon "7" the query ends clientid=abc&couponId=7&sellerId= followed by userId.
    if (!TextUtils.isEmpty(bottomBarModel.jzCouponId)) {
      str4 = str4 + "&couponId=" + bottomBarModel.jzCouponId + "&sellerId=" + bottomBarModel.userId;
    }
    NavRouter.create(null).navigateWithIntent(Uri.parse(str4), intent);
  }

  public ChatItem(DetailPageState detailPageState) {
    super(detailPageState);
  }
}
