/*
 * Renders one coupon item bound to CouponItemPOJO data and lets the user accept it. A main-thread
 * "$onAccept" click sends an AcceptBenefitRequest for the item id, and its AcceptBenefitListener
 * sets the status to "received" on success. The click itself is logged for tracking, and the
 * exposure is logged once per component.
 */
package app.coupon.receive;

import android.content.Context;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.coupon.component.couponitem.CouponItemPOJO;
import com.alibaba.wireless.favorite.coupon.ut.UTConfig;
import com.alibaba.wireless.favorite.coupon.mtop.AcceptBenefitRequest;
import com.alibaba.wireless.favorite.coupon.mtop.AcceptBenefitResponse;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.roc.data.ComponentData;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

import ut.ViewClickEvent;

/**
 * 优惠券领取
 */

public final class ReceiveCouponComponent


  extends BaseMVVMComponent<CouponItemPOJO> {

  public ReceiveCouponComponent(Context context) {
    super(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_fav_coupon_item;
  }

  @Override
  public Class<CouponItemPOJO> getTransferClass() {
    return CouponItemPOJO.class;
  }

  @Subscribe(threadMode = ThreadMode.MainThread)
  public void onEvent(ViewClickEvent event) {
    if ("$onAccept".equals(event.getAction())) {
      AcceptBenefitRequest request = new AcceptBenefitRequest();
      request.invitationId = Long.parseLong(mData.id);
      NetClient netClient = new NetClient();
      netClient.asyncConnect(request, AcceptBenefitResponse.class,
        new AcceptBenefitListener(this));

      UTLog.pageButtonClickExt(UTConfig.UT_TAG + "_ReceiveRights_Coupon", getTrackParams());
    }
  }

  public HashMap<String, String> getTrackParams() {
    // These tracking parameters are shared by the click and exposure logs, and each value is read
    // from mData at call time.
    HashMap<String, String> maps = new HashMap<>();
    maps.put("buyerId", UserInfoManager.getInstance().getLoginId());
    maps.put("invitationId", mData.id);
    maps.put("couponId", mData.itemId);
    maps.put("status", mData.getStatus());
    return maps;
  }

  @Override
  public void exposeComponent() {
    // The isExposed flag stops repeated calls from logging the exposure more than once.
    if (!isExposed()) {
      UTLog.viewExpose(UTConfig.UT_TAG + "_ReceiveRights_Coupon", getTrackParams());
      isExposed(true);
    }
  }

  /**
   * Both static accessors return the same mData, which the listener reaches through them.
   */
  public static ComponentData getReceiveData(ReceiveCouponComponent component) {
    return component.mData;
  }

  public static ComponentData getCouponData(ReceiveCouponComponent component) {
    return component.mData;
  }
}
