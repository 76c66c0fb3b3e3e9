package binder;

import com.alibaba.wireless.favorite.support.FavTitleLabelImageViewSync;

/**
 * The favorite pages' binder of this view class: the same attribute syncs as FavTitleLabelImageViewSync.
 */
public class FavTitleLabelImageViewBinder extends FavTitleLabelImageViewSync {
}
