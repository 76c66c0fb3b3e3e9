/*
 * Plain holder for one offer's image, name, price, link and status.
 */
package favorite.offers;

public final class OfferBasicInfo {
    public String imageUrl;

    public String name;

    public String price;

    public String url;
    public int status;
}
