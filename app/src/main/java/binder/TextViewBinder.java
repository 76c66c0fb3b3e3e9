package binder;

import com.alibaba.wireless.favorite.support.TTextViewSync;

/**
 * The favorite pages' binder of this view class: the same attribute syncs as TTextViewSync.
 */
public class TextViewBinder extends TTextViewSync {
}
