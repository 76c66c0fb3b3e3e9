package barmodel;

/**
 * One entry of the detail page's bottom bar, as the server describes it: its type names the item
 * ("cart", "addCart", "remind", ...) that the bar builds for it. Icons (IconItemModel) and buttons
 * (ButtonItemModel) add what they show.
 */
public class BarItemModel {
    public String type;
}
