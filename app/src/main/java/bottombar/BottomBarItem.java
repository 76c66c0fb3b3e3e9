package bottombar;

import app.detail4.DetailPageState;

/**
 * A bottom bar item of the detail page that the bar's factory builds by type (buttons such as add
 * to cart, order, remind, and the chat and phone components); what it does is BottomBarItem2's,
 * and each subclass sets its own view or click.
 */
public abstract class BottomBarItem extends BottomBarItem2 {
    public BottomBarItem(DetailPageState detailPage) {
        super(detailPage);
    }
}
