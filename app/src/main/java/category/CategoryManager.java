package category;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.divine_imagesearch.result.component.category.model.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of the current image-search result page, shared by the category bar's binds so
 * that a bind with one category only checks it among those stored; and the tracking info of the
 * first bind, which every later click carries. The page clears it when it closes.
 */
public final class CategoryManager {
    private static final CategoryManager INSTANCE = new CategoryManager();

    private final List<CategoryItem> categoryItems = new ArrayList<>();
    private JSONObject trackInfo;

    private CategoryManager() {
    }

    public static CategoryManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the stored categories. */
    public synchronized void setCategoryItems(List<CategoryItem> items) {
        categoryItems.clear();
        if (items != null) {
            categoryItems.addAll(items);
        }
    }

    /** The stored categories (the list itself: a bind checks and unchecks its items). */
    public synchronized List<CategoryItem> getCategoryItems() {
        return categoryItems;
    }

    public synchronized JSONObject getTrackInfo() {
        return trackInfo;
    }

    public synchronized void setTrackInfo(JSONObject trackInfo) {
        this.trackInfo = trackInfo;
    }

    public synchronized void clear() {
        categoryItems.clear();
        trackInfo = null;
    }
}
