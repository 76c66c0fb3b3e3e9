/*
 * Receives the async result of an accept-benefit request and, on success, marks the owning
 * component's coupon as received.
 */
package app.coupon.receive;

import com.alibaba.wireless.favorite.coupon.component.couponitem.CouponItemPOJO;
import com.alibaba.wireless.favorite.coupon.mtop.AcceptBenefitResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

/**
 * 接受额外权益,优惠券领取Listener
 */
public final class AcceptBenefitListener implements NetDataListener {

  public final ReceiveCouponComponent component;

  public AcceptBenefitListener(ReceiveCouponComponent data) {
    this.component = data;
  }

  @Override
  public void onProgress(String showMessage, int position, int total) {
  }

  @Override
  public void onDataArrive(final NetResult result) {

    AcceptBenefitResponse response = (AcceptBenefitResponse) result.data;
    if (response != null
      && response.getData() != null
      && "true".equals(response.getData().getResult())
      && ReceiveCouponComponent.
      getReceiveData(component) != null) {
      ((CouponItemPOJO) ReceiveCouponComponent.
        getCouponData(component)).setStatus("received");
    }
  }
}
