/*
 * Cell of type 4 (SHOP) carrying a list of offer summaries, which stays null until assigned.
 */
package favorite2;

import java.util.ArrayList;

import favorite.offers.OfferBasicInfo;

public final class ShopCell extends Cell
{
	public ArrayList<OfferBasicInfo> items;

	public ShopCell()
	{
		this.type = 4;
	}
}
