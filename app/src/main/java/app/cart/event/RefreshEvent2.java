package app.cart.event;

/**
 * Posted on the event bus when a customised purchase page asks the purchase list to refresh at
 * once; type is the purchase type ("purchaseType") whose list is to be reloaded.
 */
public final class RefreshEvent2 {
    public final String type;

    public RefreshEvent2(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
