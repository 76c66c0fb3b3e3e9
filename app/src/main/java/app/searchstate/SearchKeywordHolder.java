package app.searchstate;

/** The keyword the user searched for last, for the tracking of what follows from the search. */
public final class SearchKeywordHolder {
    private static final SearchKeywordHolder INSTANCE = new SearchKeywordHolder();

    private volatile String keyword;

    private SearchKeywordHolder() {
    }

    public static SearchKeywordHolder getInstance() {
        return INSTANCE;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void clear() {
        keyword = null;
    }
}
