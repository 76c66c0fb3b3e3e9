package bottombar.item;

import app.detail4.DetailPageState;

/**
 * The shop icon of the detail page's bottom bar: a tap opens the icon's link, the seller's shop,
 * as every bottom bar entry does.
 */
public class ShopIconAction extends BottomBarItemView {
    public ShopIconAction(DetailPageState detailPage) {
        super(detailPage);
    }
}
