package sellerbridge;

/** Posted after the seller's data changed, so seller pages refresh. */
public class SellerRefreshEvent {
}
