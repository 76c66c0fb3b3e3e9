package tk0;

/** Posted after an offer was removed from the user's favourites. */
public class CancelFavoriteEvent {
    public final String offerId;

    public CancelFavoriteEvent(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferId() {
        return offerId;
    }
}
