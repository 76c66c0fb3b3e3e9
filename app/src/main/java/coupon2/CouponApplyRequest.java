/*
 * Both coupon handlers build one of these per claim, fill it from a promotion item, and pass it
 * along with its class to the network client.
 */
package coupon2;

// 领券请求参数；各 set 方法不保存传入的值
public final class CouponApplyRequest {

    public CouponApplyRequest() {
    }

    public void setCouponId(long couponId) {
    }

    public void setCouponType(int couponType) {
    }

    public void setCreatorId(long creatorId) {
    }

    public void setBizId(String bizId) {
    }

    public void setCouponTagId(long couponTagId) {
    }

    public void setPromotionInfoType(String promotionInfoType) {
    }
}
