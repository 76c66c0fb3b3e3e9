/*
 * Click listener bound to one HalfZuHuoRegionBar that forwards thumbnail clicks, with the clicked
 * holder, to onThumbnailClick.
 */
package com.alibaba.wireless.divine_imagesearch.halfsimilar.view;

public final class RegionBarClickListener implements HalfItemClickListener {
public final HalfZuHuoRegionBar regionBar;

public RegionBarClickListener(HalfZuHuoRegionBar regionBar) {
    super();
    this.regionBar = regionBar;
}

@Override
public final void onClick(HalfThumbnailViewHolder holder) {
    HalfZuHuoRegionBar$halfRegionBarAdapter$2.onThumbnailClick(this.regionBar, holder);
    }
    }
