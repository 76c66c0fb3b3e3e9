package viewmodel;

import android.text.TextUtils;

import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.mvvm.support.ViewModel;
import com.alibaba.wireless.mvvm.support.extra.sdk.MVVMException;

import java.util.ArrayList;
import java.util.List;

import api.FavoriteApi;
import app.favorite.model.TagItem2;

/**
 * View model of the favorites test page: whether the list is in edit mode, the sort order, and the
 * tags selected in the filter panel. Cancelling a favorite goes to the favorites API off the main
 * thread.
 */
public class FavViewModel extends ViewModel {
    private final FilterState filterState = new FilterState();
    private boolean editMode;
    private String sortType;

    public FilterState getFilterState() {
        return filterState;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * With rangeAll the given tags become the whole selection (the panel's confirm); otherwise
     * each is added unless a tag of the same key is already selected.
     */
    public void selectTags(List<TagItem2> tags, boolean rangeAll) {
        if (rangeAll) {
            filterState.filterList.clear();
        }
        if (tags == null) {
            return;
        }
        for (TagItem2 tag : tags) {
            if (tag != null && filterState.indexOf(tag.key) < 0) {
                filterState.filterList.add(tag);
            }
        }
    }

    /** Drops the selected tag with the same key. */
    public void removeTag(TagItem2 tag) {
        if (tag == null) {
            return;
        }
        int index = filterState.indexOf(tag.key);
        if (index >= 0) {
            filterState.filterList.remove(index);
        }
    }

    public void cancelFavorite(final String offerId) {
        if (TextUtils.isEmpty(offerId)) {
            return;
        }
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                try {
                    FavoriteApi.getInstance().cancelFavorite(offerId);
                } catch (MVVMException e) {
                    // the item stays a favorite; the next load shows it again
                }
            }
        });
    }

    /** The tags selected in the filter panel, in selection order. */
    public static class FilterState {
        private final List<TagItem2> filterList = new ArrayList<>();

        public List<TagItem2> getFilterList() {
            return filterList;
        }

        private int indexOf(String key) {
            for (int i = 0; i < filterList.size(); i++) {
                if (TextUtils.equals(filterList.get(i).key, key)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
