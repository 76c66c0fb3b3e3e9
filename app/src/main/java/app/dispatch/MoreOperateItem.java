package app.dispatch;

/**
 * One entry of an order's "more" menu, as the order list gives it: name is the text shown
 * (content), url the action to open, type the operation's key (used in the click tracking and to
 * recognise add-to-cart), and orderId the order it acts on ("" when the entry names none).
 */
public final class MoreOperateItem {
    public final String name;
    public final String url;
    public final String type;
    public final String orderId;

    public MoreOperateItem(String content, String action, String key, String orderId) {
        this.name = content == null ? "" : content;
        this.url = action == null ? "" : action;
        this.type = key == null ? "" : key;
        this.orderId = orderId == null ? "" : orderId;
    }
}
