/*
 * Groups extra resources for an offer: a list of banner entries, each pairing a link URL with an
 * image, plus one shop entry holding logo and image strings.
 */
package com.alibaba.wireless.search.dynamic.component.brand;

import java.util.List;

public class OfferExtResource{
	public List<BannerResource> banner;
	public ShopResource shop;
	
	public static class ShopResource{
		public String  shopLogo;
		public String  shopImage;
	}
	public  static class BannerResource{
		public  String bannerUrl; 
		public  String bannerImg; 
	}
}
