package binder;

import com.alibaba.wireless.favorite.support.LanneNorViewSync;

/**
 * The favorite pages' binder of this view class: the same attribute syncs as LanneNorViewSync.
 */
public class FavTagViewBinder extends LanneNorViewSync {
}
