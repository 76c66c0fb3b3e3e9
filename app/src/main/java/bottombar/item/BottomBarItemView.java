package bottombar.item;

import app.detail4.DetailPageState;
import bottombar.BottomBarItem2;

/**
 * An icon of the bottom bar's left group (cart, contact the seller): the default icon over its
 * caption, which subclasses decorate (a cart count) and whose click they handle.
 */
public abstract class BottomBarItemView extends BottomBarItem2 {
    public BottomBarItemView(DetailPageState detailPage) {
        super(detailPage);
    }
}
