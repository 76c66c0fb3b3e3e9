package event;

/** Posted on the EventBus after a user action on an order succeeded: the order's id. */
public class OrderIdEvent {
    public final String orderId;

    public OrderIdEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
