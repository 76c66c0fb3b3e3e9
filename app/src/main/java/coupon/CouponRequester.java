/*
 * Sends a coupon-claim request built from a CouponDisplayInfo and turns the reply into success or
 * error calls. requestCoupon copies the seller id, coupon id, type and two biz fields into a
 * GetCouponRequest, then hands it to the shared NetClient asynchronously. CouponCallback maps each
 * completion to one of onSuccess or showError: a true status succeeds, a false status forwards the
 * server's message and code, and null data, no data or no network all report the same fixed
 * message with an empty code.
 */
package coupon;

import com.alibaba.wireless.divine_purchase.detail.activity.CouponReceiveCallback;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponRequest;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponse;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponseData;
import com.alibaba.wireless.divine_purchase.detail.netdata.coupon.GetCouponResponseModel;
import com.alibaba.wireless.divine_purchase.detail.netdata.offerdatanet.CouponDisplayInfo;
import com.alibaba.wireless.net.NetClient;
import com.alibaba.wireless.util.UiRequestListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public final class CouponRequester {
   /**
    * A single client is created per requester and reused by every requestCoupon call.
    */
   public final NetClient client = new NetClient();

   public final void requestCoupon(CouponDisplayInfo displayInfo, CouponReceiveCallback callback) {
      GetCouponRequest request = new GetCouponRequest();
      // The seller id is taken from the display info's user id.
      request.setSellerId(displayInfo.getUserId());
      request.setCouponId(displayInfo.getCouponId());
      request.setCouponType(displayInfo.getType());
      request.bizCouponType = displayInfo.bizCouponType;
      request.bizExtensionParam = displayInfo.bizExtensionParam;
      // This call returns at once; the reply is parsed as GetCouponResponse and delivered to
      // callback later.
      this.client.asyncConnect(request, GetCouponResponse.class, callback);
   }

   public abstract static class CouponCallback extends UiRequestListener {
      public abstract void onSuccess();

      public abstract void showError(String message, String code);

      @Override
      public final void onUIDataArrive(Object arrivePageUniqueKey, IMTOPDataObject result) {
         // A null result passes this cast and is then caught by the null check below.
         GetCouponResponseData data = (GetCouponResponseData)result;
         if (data == null || data.getModel() == null) {
            this.showError("网络不给力", "");
            return;
         }
         GetCouponResponseModel model = data.getModel();
         // Only a true status counts as success; otherwise the model's message and code are passed
         // unchanged, even if either is empty.
         if (model.isStatus()) {
            this.onSuccess();
         } else {
            this.showError(model.getMessage(), model.getCode());
         }
      }

      @Override
      public final void onUINoData() {
         this.showError("网络不给力", "");
      }

      @Override
      public final void onUIProgress(Object key, String message, int progress, int total) {
         // progress updates are ignored
      }

      /**
       * No network ends in the same fixed message and empty code as missing data, so showError
       * cannot tell these two cases apart.
       */
      @Override
      public final void onUINoNet() {
         this.showError("网络不给力", "");
      }
   }
}
