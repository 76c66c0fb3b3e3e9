package searchtrace;

import com.alibaba.wireless.search.aksearch.inputpage.model.SearchModel;

/**
 * What the search input page notes about the search under way: the model waiting to be searched,
 * whether the search runs on the hint (hot) word, and the last keyword searched.
 */
public final class SearchTrace {
    private static final SearchTrace INSTANCE = new SearchTrace();

    private SearchModel pendingModel;
    private boolean hintSearch;
    private String lastKeyword;

    private SearchTrace() {
    }

    public static SearchTrace get() {
        return INSTANCE;
    }

    public synchronized void setPendingModel(SearchModel model) {
        this.pendingModel = model;
    }

    public synchronized void setHintSearch(boolean hintSearch) {
        this.hintSearch = hintSearch;
    }

    public synchronized void recordKeyword(String keyword) {
        this.lastKeyword = keyword;
    }
}
