package popevent;

/**
 * Posted on the event bus about the coupon pop-up of the offer detail page; the interactive
 * coupon handler listens for it while its pop-up is shown.
 */
public class CouponPopEvent {
}
