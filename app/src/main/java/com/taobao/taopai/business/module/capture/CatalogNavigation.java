/*
 * Wraps a catalog and its root directory to track which downloadable item is currently selected
 * and which one is waiting to finish loading before it can be selected. Tapping an item goes
 * through tryActivate: an item with content becomes current at once, while one without content is
 * held as pending, asked to load, and watched through a property callback until its content
 * arrives. Only one item is pending at a time, and a newer tap replaces it. Each change of the
 * current item tells the parent directories of both the old and new items to refresh those rows,
 * then notifies observers of this object.
 */
package com.taobao.taopai.business.module.capture;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.Observable;

import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.dlc.CategoryDirectory;
import com.taobao.taopai.dlc.ContentItem;
import com.taobao.taopai.dlc.DownloadableContentCatalog;
import com.taobao.taopai.dlc.StyleContentDirectory;

public class CatalogNavigation extends BaseObservable {

    private final DownloadableContentCatalog catalog;

    private final CategoryDirectory root;

    private StyleContentDirectory currentDir;

    private ContentItem currentItem;

    /**
     * -1 means no item is selected; clearCurrent restores it.
     */
    private int currentIndex = -1;

    private StyleContentDirectory pendingDir;

    private ContentItem pendingItem;

    private int pendingIndex;

    public CatalogNavigation(DownloadableContentCatalog cat, CategoryDirectory cate) {
        catalog = cat;
        root = cate;
    }

    public boolean isCurrent(ContentItem item) {
        return currentItem == item;
    }

    @Bindable
    public PasterItemBean getCurrentMetadata() {
        return null != currentItem ? currentItem.getMetadata() : null;
    }

    public CategoryDirectory getRootNode() {
        return root;
    }

    /**
     * Drops both the current selection and any pending load. The old current row is still
     * refreshed, because setCurrent compares against the previous item.
     */
    public void clearCurrent() {
        setCurrent(null, null, -1);
        setPendingItem(null, null, -1);
    }

    /**
     * An item without content is only queued, so it becomes current later in onPendingItemChanged.
     * An item with content clears any pending one first, so an earlier slow download cannot later
     * replace this choice. Re-tapping the current item with a non-null itemId does nothing; with a
     * null itemId it reaches setCurrent, which returns early because the item is unchanged.
     */
    public void tryActivate(StyleContentDirectory parent, ContentItem item, int index) {
        if (!item.hasContent()) {
            setPendingItem(parent, item, index);
        } else if (!isCurrent(item) || item.getMetadata().itemId == null) {
            setPendingItem(null, null, -1);
            setCurrent(parent, item, index);
        }
    }

    private void setCurrent(StyleContentDirectory parent, ContentItem item, int index) {
        StyleContentDirectory oldParent = currentDir;
        ContentItem oldItem = currentItem;
        int oldIndex = currentIndex;

        // Re-selecting the same item, including null when nothing is selected, sends no row
        // refresh and no observer notification.
        if (oldItem == item) {
            return;
        }

        // set new state
        currentDir = parent;
        currentItem = item;
        currentIndex = index;

        // reset ui
        if (null != oldParent && null != oldItem) {
            oldParent.notifyChildChanged(oldItem, oldIndex);
        }
        if (null != currentDir && null != currentItem) {
            currentDir.notifyChildChanged(currentItem, currentIndex);
        }
        // notify observers
        notifyPropertyChanged(15);
    }

    /**
     * The callback is detached from the previous pending item, so its later changes are ignored.
     * The new item is attached before loadContent so that no change is missed.
     */
    private void setPendingItem(StyleContentDirectory parent, ContentItem item, int index) {
        if (null != pendingItem) {
            pendingItem.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        pendingDir = parent;
        pendingItem = item;
        pendingIndex = index;
        if (null != pendingItem) {
            pendingItem.addOnPropertyChangedCallback(onPropertyChanged);
            pendingItem.loadContent();
        }
    }

    private void onPendingItemChanged() {
        if (null == pendingItem) {
            return;
        }
        // Fires on any property change of the pending item, but acts only once it reports content.
        if (!pendingItem.hasContent()) {
            return;
        }
        // The fields are copied because setPendingItem clears them. The pending item is cleared
        // before setCurrent so that the callback is detached first.
        ContentItem item = pendingItem;
        StyleContentDirectory parent = pendingDir;
        int index = pendingIndex;
        setPendingItem(null, null, -1);
        setCurrent(parent, item, index);
    }

    private final Observable.OnPropertyChangedCallback onPropertyChanged = new Observable.OnPropertyChangedCallback() {

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            onPendingItemChanged();
        }

    };
}
